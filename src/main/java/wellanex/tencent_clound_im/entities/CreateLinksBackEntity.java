/*
 * Holds a pay link's url, title and description along with the server's code and msg. It is
 * Serializable, so it can travel as an Intent extra.
 */
package wellanex.tencent_clound_im.entities;

import java.io.Serializable;

/**
 * A generated (or already existing) pay link: passed to SendPayLinkActivity as extra "entity".
 */
public class CreateLinksBackEntity implements Serializable {
    /**
     * Fixed at 1 so that a serialized copy still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;
    private String url;
    private String title;
    private String description;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The setters let url, title and description be filled by code rather than only from a server
     * answer.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
