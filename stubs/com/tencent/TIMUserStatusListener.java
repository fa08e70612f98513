/* Stand-in for the cloud IM SDK's TIMUserStatusListener (SDK not available): told when the service
 * logs the user out (TIMServer.kickOut / expireSig). */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
