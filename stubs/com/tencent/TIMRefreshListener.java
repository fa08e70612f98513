/* Stand-in for the cloud IM SDK's TIMRefreshListener (SDK not available): the login user's
 * conversation list changed (main thread). */
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
