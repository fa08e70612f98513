/* Stand-in for the Huawei push SDK's PushManager (com.huawei.android.pushagent, not served by any
 * registry): plain, asks for no token. */
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    private PushManager() {
    }

    public static void requestToken(Context context) {
    }
}
