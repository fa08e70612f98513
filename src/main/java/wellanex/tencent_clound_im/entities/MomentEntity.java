/*
 * Groups the three shapes a customer moment's content JSON is parsed into, one nested class per
 * moment type. ImageContent holds text with thumbnail objects, LinkContent holds a shared link,
 * and VideoContent holds a video whose url is also the path the video list plays. thumb is a list
 * of objects in ImageContent but a single string in the other two. Parsing with the wrong class
 * can therefore throw or lose data, so the class must be chosen from the row's type first.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

import wellanex.tencent_clound_im.model.adapter.data.ItemVideoMessage;

/**
 * Shapes of a customer moment's content JSON: type 1 image/text, 3 link, 15 video.
 */
public class MomentEntity {

    public static class ImageContent {
        private String content;
        private List<ThumbBean> thumb;

        public String getContent() {
            return content;
        }

        public List<ThumbBean> getThumb() {
            return thumb;
        }

        /**
         * Each thumbnail is an object with a url key, not a bare string.
         */
        public static class ThumbBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public static class LinkContent {
        private String contentDesc;
        private String thumb;
        private String title;
        private String description;
        private String contentUrl;

        public String getContentDesc() {
            return contentDesc;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }

    /**
     * Video moment; url is both the plain field and the remote path returned for playback.
     */
    public static class VideoContent implements ItemVideoMessage {
        private String content;
        private String thumb;
        private String url;
        /**
         * Holds whatever the video list attaches through setTag; transient, so Gson skips it when
         * parsing.
         */
        private transient Object mTag;

        public String getContent() {
            return content;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String getRemoteVideoPath() {
            return url;
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public void setTag(Object tag) {
            mTag = tag;
        }
    }
}
