/*
 * Models a page of chat history kept by the CRM, together with the customer's sales accounts.
 * Unlike CollectionMsgModel, each message arrives with its body already as a nested object, so
 * getRemoteVideoPath reads content without parsing. Message rows implement ItemVideoMessage so a
 * video row can be played and carry a tag.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

import wellanex.tencent_clound_im.model.adapter.data.ItemVideoMessage;

/**
 * One page of the chat history the CRM keeps (newest first), plus the customer's sales accounts.
 */
public class MsgFromCRMEntity {
    private int current_page;
    private List<MessageBean> message;
    private List<SalseArrBean> salseArr;

    public int getCurrent_page() {
        return current_page;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public List<SalseArrBean> getSalseArr() {
        return salseArr;
    }

    public static class MessageBean implements ItemVideoMessage {
        private int message_id;
        private int is_sale;
        private String message_time;
        private MessageContentBean message_content;
        /**
         * Holds whatever the video list attaches through setTag; transient, so Gson skips it.
         */
        private transient Object mTag;

        public int getMessage_id() {
            return message_id;
        }

        public int getIs_sale() {
            return is_sale;
        }

        public String getMessage_time() {
            return message_time;
        }

        public MessageContentBean getMessage_content() {
            return message_content;
        }

        public void setMessage_content(MessageContentBean message_content) {
            this.message_content = message_content;
        }

        /**
         * Video rows: the content is the video URL.
         */
        @Override
        public String getRemoteVideoPath() {
            // A null body gives null instead of throwing. For rows that are not video this still
            // returns the text content, so the type must be checked before treating the result as
            // a URL.
            return message_content == null ? null : message_content.getContent();
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public void setTag(Object tag) {
            mTag = tag;
        }

        public static class MessageContentBean {
            /**
             * A String here, while MessageContent holds message_type as an int, so compare it as
             * text.
             */
            private String message_type;
            private String content;
            /**
             * An int here, while MessageContent holds duration as a long.
             */
            private int duration;
            private String title;
            private String description;
            private String url;

            public String getMessage_type() {
                return message_type;
            }

            public void setMessage_type(String message_type) {
                this.message_type = message_type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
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

    /**
     * One sales account linked to the customer: a realname and a uname.
     */
    public static class SalseArrBean {
        private String realname;
        private String uname;

        public String getRealname() {
            return realname;
        }

        public String getUname() {
            return uname;
        }
    }
}
