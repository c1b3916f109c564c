package com.google.firebase.messaging;

/** Stand-in for Firebase's message (Firebase is not served here). */
public class RemoteMessage {
    private final Notification notification;

    /**
     * Takes a notification directly; Firebase's real constructor takes a Bundle.
     */
    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
