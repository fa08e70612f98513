/* Stand-in for the cloud IM SDK's TIMOfflinePushToken (SDK not available): the push token the app
 * registers, kept by the in-process service (TIMServer.getPushToken); the business id is dropped. */
package com.tencent;

public class TIMOfflinePushToken {
    private String mToken;

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setBussid(long bussid) {
    }
}
