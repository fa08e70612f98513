package wellanex.tencent_clound_im.entities;

/**
 * Moments page request: sender (customer) or weixin (sales account), page from 1.
 */
public class GetMomentEntity {
    private String sender;
    private String weixin;
    private int page;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
