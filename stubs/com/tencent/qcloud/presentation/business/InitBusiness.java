/* Stand-in for the IM demo presentation layer's InitBusiness (not available): "starts" the SDK, i.e.
 * loads the in-process IM store; the log level (a TIMLogLevel ordinal) has no effect here. */
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMManager;

public class InitBusiness {
    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        TIMManager.getInstance().getLoginUser(); // loads the store
    }
}
