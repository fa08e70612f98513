/* Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid; the old API this app
 * uses): plain Service; onTokenRefresh() is what subclasses override, called by the push host on a new token. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
