package wellanex.tencent_clound_im.entities;

/**
 * One intention tag shown in the tag flow layout.
 */
public class TentionTagEntity {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
