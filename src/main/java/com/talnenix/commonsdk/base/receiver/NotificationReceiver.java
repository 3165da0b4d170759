/*
 * Turns a broadcast into a status-bar notification whose text is the intent's string extra and
 * whose tap opens the game's main activity. The activity class comes from a configuration value
 * and is loaded by name at run time. On API 26 and above a low-importance channel keyed by the
 * package name is created first; below that the same notification is built without a channel. Any
 * failure while building or posting, including an unknown class name, is caught and printed, so
 * that broadcast produces no notification.
 */
package com.talnenix.commonsdk.base.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.DrwableUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationReceiver";
    /**
     * Senders must put the message text under this key; if it is absent, msg is null and the
     * notification is posted with no body text.
     */
    public static String INTENT_NOTIFICATION_MSG = "notification_msg";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            String msg = intent.getStringExtra(INTENT_NOTIFICATION_MSG);
            LogUtils.e(TAG, "onReceive 进来了:" + msg);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            // If the configured class name is missing or cannot be loaded, Class.forName throws
            // and the catch below drops the notification.
            Class gameActivityClass = Class.forName(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME));
            Intent intent_game = new Intent(context, gameActivityClass);
            intent_game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is fixed and the intent never varies, so each broadcast reuses one
            // PendingIntent, and FLAG_UPDATE_CURRENT just refreshes it.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 10010, intent_game, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = context.getPackageName();
                // Channel id and user-visible name are both the package name; re-creating an
                // existing channel id on every broadcast does not add a second channel.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                // The channel id set here must match the channel created above, because on API 26+
                // a notification without a registered channel is not shown.
                notification = new Notification.Builder(context)
                        .setChannelId(channelId)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context) )
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setContentIntent(pendingIntent)
                        .build();
            } else {
                notification = new Notification.Builder(context)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                        .setContentIntent(pendingIntent)
                        .build();
            }
            // nextInt(10000) yields 0..9999, so ids run 1..10000; two messages usually get
            // separate entries, but an equal id replaces the earlier one.
            notificationManager.notify(new Random().nextInt(10000) + 1, notification);
            LogUtils.e(TAG, "onReceive 消息发送完毕:" + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
