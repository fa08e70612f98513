package wellanex.tencent_clound_im.entities;

/**
 * Request body naming a sales user (sender) and a customer (getter); remark / read as the call needs.
 */
public class SetRemarkEntity {
    private String remark;
    private String sender;
    private String getter;
    private String read;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setGetter(String getter) {
        this.getter = getter;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
