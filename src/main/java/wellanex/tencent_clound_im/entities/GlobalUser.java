/*
 * Holds the logged-in user's identifier, nickname, remark and avatar URL. The values are copied
 * from an IM profile or filled through setters. It is Serializable so it can be stored and read
 * back.
 */
package wellanex.tencent_clound_im.entities;

import com.tencent.TIMUserProfile;

import java.io.Serializable;

/**
 * The logged-in user, kept (and serialized) by Global.
 */
public class GlobalUser implements Serializable {
    /**
     * Fixed so that a stored copy still deserializes after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String identifier;
    private String nickName;
    private String remark;
    private String faceUrl;

    public GlobalUser() {
    }

    /**
     * Copies the four values once, so later changes to the profile do not show here; a null
     * profile throws NullPointerException.
     */
    public GlobalUser(TIMUserProfile profile) {
        identifier = profile.getIdentifier();
        nickName = profile.getNickName();
        remark = profile.getRemark();
        faceUrl = profile.getFaceUrl();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
