/* Stand-in for the cloud IM SDK's TIMCallBack (SDK not available): result of a call without a value,
 * always delivered on the main thread. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
