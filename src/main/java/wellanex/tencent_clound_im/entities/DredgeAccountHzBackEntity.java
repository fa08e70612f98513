package wellanex.tencent_clound_im.entities;

/**
 * Answer of the open-account call: code 0 = opened, else msg says why.
 */
public class DredgeAccountHzBackEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
