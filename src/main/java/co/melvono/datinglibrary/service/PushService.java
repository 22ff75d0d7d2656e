/*
 * Turns incoming Firebase messages into notifications or in-app events. Every entry of the map
 * from remoteMessage.a() is copied into a Bundle; if Facebook's NotificationsManager can present
 * it as a card, it does so with MainActivity as the target. Otherwise a notification is built from
 * the payload, opening SplashActivity with type, deepLink and the whole bundle as extras. Match,
 * message and note pushes arriving while the app state is non-zero and the current activity has a
 * mainFragment become a local "message-service" broadcast instead of a notification. handleIntent
 * separately records a "session_push_received" analytics event.
 */
package co.melvono.datinglibrary.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.util.AnalyticsTracker;

import com.facebook.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class PushService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void a(RemoteMessage remoteMessage) {

        // The bundle holds every string entry, so Facebook can inspect it and it can later be
        // attached whole as "pushData".
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.a().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // Card-capable payloads are handed to Facebook's manager, and nothing else in this method
        // runs for them.
        boolean handled = NotificationsManager.canPresentCard(bundle);
        if (handled) {
            NotificationsManager
                    .presentNotification(this, bundle,
                            new Intent(getApplicationContext(), MainActivity.class));
        } else {
            Map data = remoteMessage.a();
            String type = null, title = null, body = null, deepLink = null, interestProfileIdentifier = null, lastMessage = null;
            // Check if message contains a notification payload.
            RemoteMessage.a_2 notification = remoteMessage.b();
            // The colour defaults to the app's primary colour; the notification's c() value and
            // then the data "color" value override it in that order, so the data value wins.
            int notificationColor = getResources().getColor(AppResources.ColorResources.color_primary);
            if (notification != null) {
                title = notification.a();
                body = notification.b();
                if (notification.c() != null)
                    notificationColor = Color.parseColor(notification.c());
            }
            // Data values override what came from the notification object, each only when it is
            // non-null and non-empty; for example, a notification title "Hi" with a data title ""
            // keeps "Hi".
            if (data != null) {
                if (data.get("type") != null && !"".equals(data.get("type")))
                    type = (String) data.get("type");
                if (data.get("title") != null && !"".equals(data.get("title")))
                    title = (String) data.get("title");
                if (data.get("body") != null && !"".equals(data.get("body")))
                    body = (String) data.get("body");
                if (data.get("color") != null && !"".equals(data.get("color")))
                    notificationColor = Color.parseColor((String) data.get("color"));
                if (data.get("interestProfileIdentifier") != null && !"".equals(data.get("interestProfileIdentifier")))
                    interestProfileIdentifier = (String) data.get("interestProfileIdentifier");
                if (data.get("message") != null && !"".equals(data.get("message")))
                    lastMessage = (String) data.get("message");
            }

            Context context = getApplicationContext();
            Intent intent = new Intent(context, SplashActivity.class);
            if (type != null && !type.equals("")) {
                intent.putExtra("type", type);
            }
            // deepLink is read straight from the data map, without the null check on the map used
            // above.
            if ((deepLink = (String) data.get("deepLink")) != null && !deepLink.equals(""))
                intent.putExtra("deepLink", deepLink);
            // bundle was created at the top of the method, so this branch always runs and every
            // such intent gets ACTION_VIEW and "pushData".
            if (bundle != null) {
                intent.setAction(Intent.ACTION_VIEW).putExtra("pushData", bundle);
            }
            // The title falls back to "Sample Dating" and the body to an empty string; a random
            // request code makes it unlikely that two notifications share one PendingIntent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(AppResources.DrawableRes.status_bar_notification_ic)
                    .setContentTitle(title == null ? "Sample Dating" : title)
                    .setContentText(body == null ? "" : body)
                    .setAutoCancel(true)
                    .setColor(notificationColor)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(), intent, 0));

            // Only match and message pushes on API 21+ get priority 2 (the maximum); note pushes
            // keep the default priority.
            if (type != null && android.os.Build.VERSION.SDK_INT >= 21 && (type.equals("match") || type.equals("message"))) {
                builder.setPriority(2);
                builder.setVibrate(new long[0]);
            }

            BaseApp mApp = ((BaseApp) context);
            int noficationId = new Random().nextInt();
            // Unlike the priority check above, "note" also counts here, so notes are routed the
            // same way as matches and messages.
            boolean matchOrMessage = type != null && (type.equals("match") || type.equals("message") || type.equals("note"));
            // In this branch no system notification is posted; the broadcast carries the type,
            // profile identifier and last message for the visible screen to handle.
            if (matchOrMessage && mApp != null && mApp.state != 0 && mApp.getCurrentActivity() != null && mApp.getCurrentActivity().mainFragment != null) {
                Intent messageIntent = new Intent("message-service");
                messageIntent.putExtra("type", type);
                messageIntent.putExtra("interestProfileIdentifier", interestProfileIdentifier);
                messageIntent.putExtra("lastMessage", lastMessage);
                LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent);
                builder.setContentIntent(PendingIntent.getActivity(context, noficationId, intent, 0));
            } else {
                // With state 0, matches, messages and notes all set the matches bubble; a note
                // then also sets the notes bubble, so a note raises both.
                if (matchOrMessage && mApp.state == 0 && mApp.appSettings != null) {
                    mApp.appSettings.setShowMatchesBubble(true);
                }
                if (type != null && type.equals("note") && mApp != null && mApp.appSettings != null) {
                    mApp.appSettings.setShowNotesBubble(true);
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The tag and id are fixed, so each new notification replaces the one posted
                // before it.
                notificationManager.notify("TAG", 123, builder.build());
            }
        }

    }

    @Override
    public void handleIntent(Intent intent) {
        // The superclass handling runs first; the analytics event is recorded only after it
        // returns.
        super.handleIntent(intent);
        Context context = getApplicationContext();
        String type = "";

        // type stays "" when there are no extras, and becomes null if extras exist without a
        // "type" key.
        if (intent.getExtras() != null) {
            type = intent.getExtras().getString("type");
        }
        if (context != null) {
            // A NullPointerException on the analytics path is swallowed, so a tracking failure
            // never breaks push handling.
            try {
                AnalyticsTracker analytics = ((BaseApp) context).tracker;
                if (analytics != null) {
                    analytics.trackSimpleEvent("session_push_received", "type", type);
                }
            } catch (NullPointerException e) {
            }
        }
    }
}
