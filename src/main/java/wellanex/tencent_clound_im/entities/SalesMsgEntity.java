/*
 * Sales-person record with nickname, uin, weixin and state. It can also nest a list of further
 * SalesMsgEntity objects, so one instance can hold a tree or a flat roster of others.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

public class SalesMsgEntity {

    private String nickname;
    private long uin;
    private String weixin;
    private String state;
    /**
     * Same type as the enclosing class, so each element may carry its own all_sales list. It is
     * null until set, and this class does no copying.
     */
    private List<SalesMsgEntity> all_sales;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<SalesMsgEntity> getAll_sales() {
        return all_sales;
    }

    public void setAll_sales(List<SalesMsgEntity> all_sales) {
        this.all_sales = all_sales;
    }
}
