/*
 * Models one page of collected messages and lets each entry be passed between components and
 * played as a video row. Each DataBean carries its body as JSON text. getRemoteVideoPath parses
 * that text into MessageContent on every call and returns its content field. DataBean and
 * MessageContent both implement Parcelable, and each writes and reads its fields in one fixed
 * order. DataBean equality rests on collect_id alone.
 */
package wellanex.tencent_clound_im.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import wellanex.tencent_clound_im.model.adapter.data.ItemVideoMessage;

/**
 * One page of a user's collected messages.
 */
public class CollectionMsgModel {
    /**
     * Page number of this result; the rows are in data, which can be null if the answer has no
     * data key.
     */
    private int current_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One collected message; message_content is JSON text of {@link MessageContent}.
     */
    public static class DataBean implements Parcelable, ItemVideoMessage {
        /**
         * Identity of the entry; equals and hashCode use only this field.
         */
        private int collect_id;
        private int type;
        private String getter;
        private String created_at;
        private String message_content;
        /**
         * Holds whatever the video list attaches through setTag. It is transient, so Gson skips
         * it, and the parcel does not carry it, so an unparcelled copy has a null tag.
         */
        private transient Object mTag;

        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: two ints, then three strings. A field
         * added to one side and not the other shifts every later read.
         */
        protected DataBean(Parcel in) {
            collect_id = in.readInt();
            type = in.readInt();
            getter = in.readString();
            created_at = in.readString();
            message_content = in.readString();
        }

        public int getCollect_id() {
            return collect_id;
        }

        public int getType() {
            return type;
        }

        public String getGetter() {
            return getter;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getMessage_content() {
            return message_content;
        }

        /**
         * Video rows: the content of the message body is the video URL.
         */
        @Override
        public String getRemoteVideoPath() {
            try {
                // A new Gson parse runs on every call with nothing cached. A null message_content
                // makes fromJson return null, which the null check below turns into a null path.
                MessageContent m = new com.google.gson.Gson().fromJson(message_content, MessageContent.class);
                return m == null ? null : m.getContent();
            } catch (RuntimeException e) {
                // Malformed JSON makes Gson throw a RuntimeException subclass; the row then gets
                // null, the same as having no body.
                return null;
            }
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public void setTag(Object tag) {
            mTag = tag;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries with the same collect_id are equal even if their other fields differ.
            // hashCode returns collect_id so that hash-based collections agree with this.
            return o instanceof DataBean && ((DataBean) o).collect_id == collect_id;
        }

        @Override
        public int hashCode() {
            return collect_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order fixes the parcel layout that the Parcel constructor reads; mTag is not
            // written.
            dest.writeInt(collect_id);
            dest.writeInt(type);
            dest.writeString(getter);
            dest.writeString(created_at);
            dest.writeString(message_content);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    /**
     * Body of a collected message (parsed from DataBean.message_content).
     */
    public static class MessageContent implements Parcelable {
        /**
         * Same keys as the chat MessageContent in this package, without duration, sign, weixin and
         * currentPath; for a video entry, content is the video URL.
         */
        private String content;
        private int message_type;
        private String title;
        private String description;
        private String url;

        public MessageContent() {
        }

        /**
         * Mirrors writeToParcel below: content, message_type, title, description, url.
         */
        protected MessageContent(Parcel in) {
            content = in.readString();
            message_type = in.readInt();
            title = in.readString();
            description = in.readString();
            url = in.readString();
        }

        public String getContent() {
            return content;
        }

        public int getMessage_type() {
            return message_type;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(message_type);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(url);
        }

        public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
            @Override
            public MessageContent createFromParcel(Parcel in) {
                return new MessageContent(in);
            }

            @Override
            public MessageContent[] newArray(int size) {
                return new MessageContent[size];
            }
        };
    }
}
