/*
 * Answer to the add-friend greeting request, exposed read-only as a status and a message.
 */
package wellanex.tencent_clound_im.entities;

/**
 * Add-friend greeting answer: status 1 = sent.
 */
public class AddFriSusEntity {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
