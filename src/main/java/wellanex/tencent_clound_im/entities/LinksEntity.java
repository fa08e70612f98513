package wellanex.tencent_clound_im.entities;

/**
 * Links that can be sent into a chat: each ListsBean is one link's title, description and url.
 */
public class LinksEntity {

    public static class ListsBean {
        private String title;
        private String description;
        private String url;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
