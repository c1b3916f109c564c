/*
 * Runs under Robolectric with the stub UnityPlayer to check three things: the Firebase messaging
 * service shows each notification message, it passes new tokens to the game, and Unity2Android
 * dispatches actions by registered name. startUnity sets the current activity and calls init
 * before building the service, so notificationManager exists when messages arrive.
 */
package com.valmetia.unityinteraction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class Unity2AndroidTest {
    private YycdFirebaseMessagingService service;
    private ShadowNotificationManager shown;
    /**
     * Collects each Login call's name and json; its length is the action's return value.
     */
    private final StringBuilder got = new StringBuilder();

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        Unity2Android.init();
        shown = shadowOf(Unity2Android.notificationManager);
        service = Robolectric.setupService(YycdFirebaseMessagingService.class);
    }

    /**
     * Delivers a stub RemoteMessage carrying this title and body.
     */
    private void receive(String title, String body) {
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification(title, body)));
    }

    @Test
    public void showsEachNotificationOpeningTheGame() {
        receive("Hi", "a");
        receive("Hi", "a");
        assertEquals(2, shown.size());
        Notification last = shown.getAllNotifications().get(1);
        assertEquals("Hi", last.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("a", last.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Notifications", Unity2Android.notificationManager.getNotificationChannel(last.getChannelId()).getName());
        // Tapping the notification must open UnityPlayerActivity in the app's own package.
        assertEquals(service.getPackageName() + ".UnityPlayerActivity",
                shadowOf(last.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void showsNothingWithoutNotificationOrBody() {
        service.onMessageReceived(new RemoteMessage(null));
        receive("Hi", null);
        assertEquals(0, shown.size());
        assertEquals(1, ShadowLog.getLogsForTag("FCMMessage").size());
    }

    @Test
    public void newTokenReachesUnityAndNotificationIdsGoOn() {
        receive("Hi", "a");
        // Rebuilds the activity, manager and service; both notifications must still be counted, so
        // the later one must not replace the earlier.
        startUnity();
        service.onNewToken("t");
        receive("Bye", "b");
        // The stub UnityPlayer logs each send under the tag Unity as object.method(json), which is
        // how the token is read back.
        assertEquals("Android2Unity.RefreshFirebaseToken({\"token\":\"t\"})", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertEquals(2, shown.size());
    }

    class Login implements SdkAction {
        public String name() {
            return "login";
        }

        public int action(String json) {
            got.append(name()).append(json);
            return got.length();
        }
    }

    @Test
    public void runsOnlyTheActionRegisteredUnderTheEvent() {
        Unity2Android.register(new Login());
        Unity2Android.register(new Login() {
            public String name() {
                return "pay";
            }

            public String getSdkInfo(String u3dKey) {
                return "pay " + u3dKey;
            }
        });
        // pay runs the anonymous subclass: got becomes pay{}, length 5; login then appends
        // login[], giving length 12.
        assertEquals(5, Unity2Android.action("pay", "{}"));
        assertEquals(12, Unity2Android.action("login", "[]"));
        // share is unregistered, so the fallback returns 0 and leaves got unchanged.
        assertEquals(0, Unity2Android.action("share", "?"));
        assertEquals("pay{}login[]", got.toString());
        // Login keeps SdkAction's default getSdkInfo, which gives this fixed text.
        assertEquals("--please override interface--", Unity2Android.getSdkInfo("login", "id"));
        assertEquals("pay id", Unity2Android.getSdkInfo("pay", "id"));
    }
}
