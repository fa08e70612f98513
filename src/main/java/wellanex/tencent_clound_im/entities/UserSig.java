package wellanex.tencent_clound_im.entities;

/**
 * Login answer: the IM signature issued for the account.
 */
public class UserSig {
    private String identifier;
    private String userSig;

    public String getIdentifier() {
        return identifier;
    }

    public String getUserSig() {
        return userSig;
    }
}
