/* Missing app entity, written from its callers: a Gson POJO with the members the tree uses. */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/** A list of links that can be sent into a chat. */
public class LinksEntity {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String title;
        private String description;
        private String url;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
