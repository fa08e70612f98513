/* Stand-in for the cloud IM SDK's TIMFriendResult (SDK not available): outcome of a friendship call
 * for one identifier; status 0 = done. */
package com.tencent;

public class TIMFriendResult {
    private final String mIdentifier;
    private final int mStatus;

    TIMFriendResult(String identifier, int status) {
        mIdentifier = identifier;
        mStatus = status;
    }

    /** Spelled as in the SDK. */
    public String getIdentifer() {
        return mIdentifier;
    }

    public int getStatus() {
        return mStatus;
    }
}
