package wellanex.tencent_clound_im.entities;

/**
 * Answer of mass send and follow-up save.
 */
public class MassStatusEntity {
    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
