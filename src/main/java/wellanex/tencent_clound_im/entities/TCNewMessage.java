package wellanex.tencent_clound_im.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.TIMMessageStatus;

import wellanex.tencent_clound_im.model.adapter.data.ItemVideoMessage;

/**
 * One chat row: the TCMessage fields plus the message body (MessageContent, the JSON of the text
 * element) and the video row's tag. The parcel carries the body, header, status, side, time and
 * message id; the TIMMessage itself stays in this process.
 */
public class TCNewMessage extends TCMessage implements ItemVideoMessage, Parcelable {

    private MessageContent messageContent;
    private transient Object tag;

    public TCNewMessage() {
    }

    protected TCNewMessage(Parcel in) {
        messageContent = (MessageContent) in.readSerializable();
        setHeader(in.readString());
        int status = in.readInt();
        setStatus(status < 0 ? null : TIMMessageStatus.values()[status]);
        setSelf(in.readInt() == 1);
        setTimestamp(in.readLong());
        setMsgId(in.readString());
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * A video row's uploaded URL; null until the upload has finished.
     */
    @Override
    public String getRemoteVideoPath() {
        return messageContent == null ? null : messageContent.getContent();
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(messageContent);
        dest.writeString(getHeader());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(isSelf() ? 1 : 0);
        dest.writeLong(getTimestamp());
        dest.writeString(getTimMessage() != null ? getTimMessage().getMsgId() : getMsgId());
    }

    public static final Creator<TCNewMessage> CREATOR = new Creator<TCNewMessage>() {
        @Override
        public TCNewMessage createFromParcel(Parcel in) {
            return new TCNewMessage(in);
        }

        @Override
        public TCNewMessage[] newArray(int size) {
            return new TCNewMessage[size];
        }
    };
}
