// Stand-in for Firebase's FirebaseInstanceIdService: a Service told when the push token changes.
// Here the token is made once per install, so starting the service is the refresh event.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** onTokenRefresh */
    public void a() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
