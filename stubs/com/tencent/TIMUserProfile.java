/* Stand-in for the cloud IM SDK's TIMUserProfile (SDK not available): a snapshot of a user's profile;
 * for a friend, remark and custom fields come from the friend record. Strings are never null. */
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String mIdentifier;
    private final String mNickName;
    private final String mFaceUrl;
    private final String mRemark;
    private final String mSelfSignature;
    private final Map<String, byte[]> mCustomInfo = new HashMap<>();

    TIMUserProfile(String identifier, String nickName, String faceUrl, String remark, String selfSignature) {
        mIdentifier = identifier;
        mNickName = nz(nickName);
        mFaceUrl = nz(faceUrl);
        mRemark = nz(remark);
        mSelfSignature = nz(selfSignature);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getSelfSignature() {
        return mSelfSignature;
    }

    /** Custom fields ("Tag_Profile_Custom_*") as UTF-8 bytes. */
    public Map<String, byte[]> getCustomInfo() {
        return mCustomInfo;
    }
}
