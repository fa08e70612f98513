/* Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk, not served by any
 * registry): plain, registers nothing. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
