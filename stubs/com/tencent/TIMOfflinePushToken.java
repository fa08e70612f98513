/* Stand-in for the cloud IM SDK's TIMOfflinePushToken (SDK not available): the push token and
 * business id the app registers; offline push does not run here, so nothing keeps them. */
package com.tencent;

public class TIMOfflinePushToken {

    public void setToken(String token) {
    }

    public void setBussid(long bussid) {
    }
}
