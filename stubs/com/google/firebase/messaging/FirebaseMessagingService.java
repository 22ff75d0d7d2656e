// Stand-in for Firebase Messaging's FirebaseMessagingService: a Service that turns each intent it
// is started with into a RemoteMessage and hands it to the receive method.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** onMessageReceived */
    public void a(RemoteMessage remoteMessage) {
    }

    public void handleIntent(Intent intent) {
        a(new RemoteMessage(intent.getExtras()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
