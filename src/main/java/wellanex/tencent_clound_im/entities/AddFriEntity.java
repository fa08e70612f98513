/*
 * Request body for sending an add-friend greeting, filled only through setters.
 */
package wellanex.tencent_clound_im.entities;

/**
 * Add-friend greeting request.
 */
public class AddFriEntity {
    private String wechat;
    private String customer_username;
    /**
     * Greeting text that goes with the friend request.
     */
    private String sale_hello;

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setCustomer_username(String customer_username) {
        this.customer_username = customer_username;
    }

    public void setSale_hello(String sale_hello) {
        this.sale_hello = sale_hello;
    }
}
