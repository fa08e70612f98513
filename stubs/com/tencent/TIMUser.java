/* Stand-in for the cloud IM SDK's TIMUser (SDK not available): the account identifier used to log in. */
package com.tencent;

public class TIMUser {
    private String mIdentifier;

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
