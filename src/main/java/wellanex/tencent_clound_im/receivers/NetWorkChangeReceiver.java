/*
 * Forwards every broadcast it receives to Global's network-state notification, ignoring the
 * intent's action and extras.
 */
package wellanex.tencent_clound_im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wellanex.tencent_clound_im.managers.Global;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    public NetWorkChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Global.getGlobal().notificationNetStateChanged();
    }
}
