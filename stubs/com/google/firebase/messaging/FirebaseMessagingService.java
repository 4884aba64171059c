/* Stand-in for Firebase Cloud Messaging (not the real SDK): tokens are made locally, no server. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's messaging service: a delivered message arrives in onMessageReceived. */
public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a new registration token. */
    public void onNewToken(String token) {
    }
}
