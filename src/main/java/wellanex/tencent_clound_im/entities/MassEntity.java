/*
 * Request body for a mass send: one sender, one message body with its type, and the list of
 * getters it goes to.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * Mass send request: one content to many getters.
 */
public class MassEntity {
    private String content;
    private int message_type;
    private String sender;
    private List<String> getters;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Stores the caller's list itself, so changes the caller makes to it afterwards show up in the
     * request.
     */
    public void setGetters(List<String> getters) {
        this.getters = getters;
    }
}
