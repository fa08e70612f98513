/*
 * Request body for opening an account: mobile, username, and the password entered twice.
 */
package wellanex.tencent_clound_im.entities;

/**
 * Open-account request body.
 */
public class ImpotHzEntity {
    private String mobile;
    private String username;
    private String password;
    /**
     * Second entry of the password; this class does not compare it with password.
     */
    private String rep_password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRep_password(String rep_password) {
        this.rep_password = rep_password;
    }
}
