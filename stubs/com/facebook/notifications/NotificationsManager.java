package com.facebook.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Facebook's in-app notification cards. A push carries a card when its data holds
 * the "fb_push_card" payload (only Facebook's push service sends those, so here only a test
 * does). Presenting such a push posts a plain notification that opens the given intent with the
 * push data; opening it shows no card (there is no card renderer), which is reported as false.
 */
public final class NotificationsManager {

    private static final String CARD_PAYLOAD = "fb_push_card";

    private NotificationsManager() {
    }

    public static boolean canPresentCard(Bundle payload) {
        return payload != null && payload.containsKey(CARD_PAYLOAD);
    }

    public static void presentNotification(Context context, Bundle payload, Intent intent) {
        intent.putExtras(payload);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(CARD_PAYLOAD, 0, notification);
    }

    public static boolean presentCardFromNotification(Activity activity) {
        return false;
    }
}
