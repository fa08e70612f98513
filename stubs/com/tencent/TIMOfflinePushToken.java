/* Stand-in for the cloud IM SDK's TIMOfflinePushToken (SDK not available): push token + business id,
 * kept by the in-process service (TIMServer.getPushToken). */
package com.tencent;

public class TIMOfflinePushToken {
    private String mToken;
    private long mBussid;

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setBussid(long bussid) {
        mBussid = bussid;
    }

    public long getBussid() {
        return mBussid;
    }
}
