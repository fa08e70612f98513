/* Stand-in for the TLS sign-in library's TlsBusiness (not available): plain stand-in; signatures come
 * from the app's backend here, so init only keeps the context. */
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {
    private static Context sContext;

    private TlsBusiness() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
