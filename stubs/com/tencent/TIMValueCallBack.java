/* Stand-in for the cloud IM SDK's TIMValueCallBack (SDK not available): result of a call with a
 * value, always delivered on the main thread. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
