/*
 * Holds the two shapes a sales account's moment content JSON is parsed into: text with image URLs,
 * and text with one link. Images here are plain strings, unlike the thumbnail objects in
 * MomentEntity.ImageContent, so the two shapes need separate classes.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * Shapes of a sales moment's content JSON: text/images {text, images[]}, link {text, link{...}}.
 */
public class SalesMomentEntity {

    public static class ImageContent {
        private String text;
        private List<String> images;

        public String getText() {
            return text;
        }

        /**
         * Bare URL strings, one per image; null when the JSON has no images key.
         */
        public List<String> getImages() {
            return images;
        }
    }

    public static class LinkContent {
        private String text;
        private LinkBean link;

        public String getText() {
            return text;
        }

        public LinkBean getLink() {
            return link;
        }

        /**
         * The shared link: cover image, title, description and target url.
         */
        public static class LinkBean {
            private String cover;
            private String title;
            private String description;
            private String url;

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
