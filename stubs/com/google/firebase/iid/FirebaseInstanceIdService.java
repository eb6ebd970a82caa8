// Stand-in for the old firebase-iid's FirebaseInstanceIdService: the served firebase-iid versions no longer hold it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    // Started by the INSTANCE_ID_EVENT its manifest entry receives, it tells of a token refresh.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
