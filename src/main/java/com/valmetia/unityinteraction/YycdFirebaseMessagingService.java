/*
 * Receives Firebase Cloud Messaging callbacks. When a message carries a notification payload with
 * a body, it posts a system notification that opens the app's UnityPlayerActivity when tapped.
 * When the registration token changes, it passes the new token to Unity. Notifications go through
 * Unity2Android.notificationManager when that field is set, and through the system
 * NotificationManager otherwise. On Android 8.0 and later the channel is created before posting,
 * and a static counter gives each posted notification its own id.
 */
package com.valmetia.unityinteraction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmetia.unityinteraction.tools.JsonUtils;

public class YycdFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMMessage";
    /**
     * Shared by all messages in the process; it starts at 1 and is post-incremented, so successive
     * notifications get ids 1, 2, 3 and none replaces an earlier one.
     */
    private static int notifyId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A notification is posted only when the notification payload and its body are both
        // non-null; a message with no notification part, such as a data-only message, is only
        // logged.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
                sendNotification(remoteMessage);
            }
        } else {
            Log.e(TAG, "接收到控制台下发的通知消息，为空空!!");
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        String packageName = Unity2Android.getActivity().getPackageName();
        // The tap target is the UnityPlayerActivity class inside the current app's package, so
        // package com.example.game gives com.example.game.UnityPlayerActivity.
        String activityName = packageName + ".UnityPlayerActivity";
        ComponentName componentName = new ComponentName(packageName, activityName);
        Intent intent = new Intent(Unity2Android.getActivity(), YycdFirebaseMessagingService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setComponent replaces the class given in the constructor, so the intent starts the
        // activity named above; CLEAR_TOP closes any activities stacked above an existing instance
        // of it.
        intent.setComponent(componentName);
        // Android 12 and later require a mutability flag on every PendingIntent; immutable suits
        // this one because the system never needs to fill in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ete)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true) // 点击后自动取消
                .setDefaults(Notification.DEFAULT_SOUND)
                // 使用系统默认提示音
                .setContentIntent(pendingIntent);

        // Notification channels exist only from Android 8.0, where a notification whose channel is
        // not registered is not shown; creating a channel whose id already exists does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (Unity2Android.notificationManager != null) {
                Unity2Android.notificationManager.createNotificationChannel(notificationChannel);
            } else {
                Log.e(TAG, "===1111  Unity2Android.notificationManager is null   ===");
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // notifyId 递增，作为该Notification在界面上显示的ID
        if (Unity2Android.notificationManager != null) {
            Unity2Android.notificationManager.notify(notifyId++, notificationBuilder.build());
        } else {
            Log.e(TAG, "===2222  Unity2Android.notificationManager is null   ===");
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId++, notificationBuilder.build());
        }

    }

    //当Token变化时，会回调该方法
    @Override
    public void onNewToken(String token) {
        // 把token传给Unity
        Unity2Android.callUnitySafe("RefreshFirebaseToken", JsonUtils.map("token", token));
    }
}
