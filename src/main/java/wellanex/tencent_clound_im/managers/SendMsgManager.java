/*
 * Builds the JSON payload for outgoing chat messages, attaches it to an IM SDK message and hands
 * the result to the caller's callback, uploading media files first when needed. The builder sets
 * either an Activity or an application Context, and preferences, the uploader and analytics all
 * use whichever one was set. For text-like types the flow is preLoad, which fills a local preview
 * marked Sending, then the second sendMessage overload, which serializes the content with Gson
 * into a text element and calls finishUnifySendMsg. Media goes through uploadFileToServer, which
 * shows the preview at once and re-enters sendMessage with the uploaded URL once the upload
 * reports success.
 */
package wellanex.tencent_clound_im.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import wellanex.tencent_clound_im.api.OssFileUploader;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.interfaces.FileUploadState;
import wellanex.tencent_clound_im.utils.MD5Utils;

public class SendMsgManager {
    private final static String TAG = SendMsgManager.class.getSimpleName();
    /**
     * The builder sets at most one of these two; every use checks mContext first and falls back to
     * mAppContext when it is null.
     */
    private Activity mContext;
    private Context mAppContext;

    private SendMsgManager(Activity context) {
        mContext = context;
    }

    private SendMsgManager(Context context) {
        mAppContext = context;
    }


    /**
     * Returns a new builder on each call rather than a shared manager, so callers chain init and
     * build every time.
     */
    public static Instance getInstance() {
        return new SendMsgManager.Instance();
    }

    public static class Instance {
        Activity activity;
        Context context;

        public Instance init(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Instance init(Context context) {
            this.context = context;
            return this;
        }

        public SendMsgManager build() {
            // An Activity wins if both init overloads were called; otherwise the Context is used,
            // and it is null if neither was called.
            return activity == null ? new SendMsgManager(context) : new SendMsgManager(activity);
        }

    }

    public interface SendMsgManagerCallBack {
        void finishPreLoad(TCNewMessage message);

        void beforeUnifySendMsg(String currentPath);

        void finishUnifySendMsg(TIMMessage msg);
    }

    /**
     * @param text
     * @param title       链接
     * @param description 链接描素
     * @param url         链接地址
     * @param messageType 消息类型
     * @param duration    音频秒数
     * @param currentPath 本地路径
     * @param message     预览消息对象
     * @param msg         TIM消息对象
     * @param isReSend    是否 重发
     */
    public void sendMessage(String text, String title, String description, String url, final int messageType, long duration, String currentPath, TCNewMessage message, TIMMessage msg, final boolean isReSend, SendMsgManagerCallBack back) {
        MessageContent messageContent = new MessageContent();
        messageContent.setContent(text);
        messageContent.setMessage_type(messageType);
        messageContent.setDuration(duration);
        // Link fields are copied only when both title and url are non-null; a description without
        // them is dropped.
        if (title != null && url != null) {
            messageContent.setTitle(title);
            messageContent.setDescription(description);
            messageContent.setUrl(url);
        }

        // The sign is the MD5 of the fixed prefix "hz" followed by the MD5 of the logged-in user
        // id, so every message from the same user carries the same sign.
        String sign = MD5Utils.md5("hz" + MD5Utils.md5(TIMManager.getInstance().getLoginUser()));
        messageContent.setSign(sign);
        Log.e(TAG, "sender:" + TIMManager.getInstance().getLoginUser());
        if (currentPath != null) {
            messageContent.setCurrentPath(currentPath);
        }
        Log.e(TAG, "发送到腾讯云:" + text);
        // Types 0 and 4 build their preview here and pass null text on, because the content is
        // already set; other types must pass a message that already holds a MessageContent, which
        // text then overwrites.
        if (messageType == 0 || messageType == 4) {
            if (message == null)
                message = new TCNewMessage();
            preLoad(message, messageContent, msg, back);
            sendMessage(message, null, currentPath, msg, isReSend, back);
        } else {
            sendMessage(message, text, currentPath, msg, isReSend, back);
        }
        // Type 6 also records an analytics event through mContext, after the send has been
        // started.
        if (messageType == 6) {
            MobclickAgent.onEvent(mContext, "sendvideo_event");
        }


    }


    /**
     * Reads the saved avatar from the "user_save_name" preferences (null if never saved), marks
     * the preview as the user's own and Sending, links the TIM message, and reports it through
     * finishPreLoad before any send is attempted.
     */
    private void preLoad(TCNewMessage message, MessageContent messageContent, TIMMessage msg, SendMsgManagerCallBack back) {
        SharedPreferences sp = mContext == null ? mAppContext.getSharedPreferences("user_save_name", Context.MODE_PRIVATE) : mContext.getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
        String face = sp.getString("current_face", null);
        message.setSelf(true);
        message.setMessageContent(messageContent);
        message.setHeader(face);
        message.setStatus(TIMMessageStatus.Sending);
        message.setTimMessage(msg);
        back.finishPreLoad(message);
    }


    /**
     * Calls beforeUnifySendMsg first, then serializes the whole MessageContent, with content
     * replaced by text when text is non-null, into a single text element.
     */
    public void sendMessage(TCNewMessage message, String text, String currentPath, TIMMessage msg, boolean isReSend, SendMsgManagerCallBack back) {
        back.beforeUnifySendMsg(currentPath);
        MessageContent messageContent = message.getMessageContent();
        if (text != null)
            messageContent.setContent(text);
        TIMTextElem textElem = new TIMTextElem();
        String json = new Gson().toJson(messageContent);
        textElem.setText(json);
        Log.e(TAG, "消息体：" + json);
        // A new TIM message always gets the element; an existing one gets it only when isReSend is
        // false, since on resend it already carries its element. A nonzero result from addElement
        // returns early, so finishUnifySendMsg is never called for that message.
        if (msg == null) {
            msg = new TIMMessage();
            message.setTimMessage(msg); // the row is matched to the send result by this message
            if (msg.addElement(textElem) != 0) {
                return;
            }
        } else {
            if (!isReSend) {
                if (msg.addElement(textElem) != 0) {
                    return;
                }
            }
        }
        back.finishUnifySendMsg(msg);
    }


    public void uploadFileToServer(final float current, final String path, final int contentType, TIMMessage msg, SendMsgManagerCallBack back) {
        uploadFileToServer(current, path, contentType, msg, false, back);
    }

    /**
     * Creates the preview immediately from the local path and the duration, which is truncated to
     * whole units (3.9 becomes 3), then either resends directly or uploads first.
     */
    public void uploadFileToServer(final float current, final String path, final int contentType, TIMMessage msg, boolean isReSend, SendMsgManagerCallBack sendMsgManagerCallBack) {
        MessageContent messageContent = new MessageContent();
        messageContent.setCurrentPath(path);
        messageContent.setMessage_type(contentType);
        messageContent.setDuration((long) current);
        String sign = MD5Utils.md5("hz" + MD5Utils.md5(TIMManager.getInstance().getLoginUser()));
        messageContent.setSign(sign);
        final TCNewMessage message = new TCNewMessage();
        // a supplied TIM message already carries its element
        boolean hasTimMessage = false;
        // hasTimMessage is later passed as the isReSend flag of sendMessage, so a message handed
        // in by the caller is not given a second element.
        if (msg == null) {
            msg = new TIMMessage();
        } else {
            hasTimMessage = true;
        }
        preLoad(message, messageContent, msg, sendMsgManagerCallBack);
        // On resend no upload happens and the local path itself is sent as the content.
        if (isReSend) {
            sendMessage(path, null, null, null, contentType, (long) current, path, message, msg, hasTimMessage, sendMsgManagerCallBack);
        } else {
            String name = null;
            String key = null;
            Date d = new Date();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            // Keys combine a type folder, the date as yyyy/MM/dd and a random UUID: type 1 with
            // path /x/a.amr gives sound/<date>/<uuid>.amr, and a path with no dot makes
            // lastIndexOf return -1, so the whole path becomes the extension. Types 3 and 6 append
            // a name as a final segment instead; any other type leaves key null.
            if (contentType == 1) {
                name = path.substring(path.lastIndexOf(".") + 1);
                key = "sound/" + df.format(d) + "/" + UUID.randomUUID().toString() + "." + name;
            } else if (contentType == 2) {
                name = path.substring(path.lastIndexOf(".") + 1);
                key = "image/" + df.format(d) + "/" + UUID.randomUUID().toString() + "." + name;
            } else if (contentType == 3) {
                File file = new File(path.trim());
                name = file.getName();
                key = "files/" + df.format(d) + "/" + UUID.randomUUID().toString() + "/" + name;
            } else if (contentType == 6) {
                name = path.trim();
                key = "video/" + df.format(d) + "/" + UUID.randomUUID().toString() + "/" + name;
            }
            OssFileUploader uploader = mContext == null ? new OssFileUploader(mAppContext) : new OssFileUploader(mContext);
            final TIMMessage finalMsg = msg;
            final boolean finalIsReSend = hasTimMessage;
            uploader.upload(path, key, new FileUploadState() {
                @Override
                public void isSuccess(String path, String overKey, boolean success) {
                    if (success) {
                        // On success the content becomes UPLOAD_BASE_URL plus the key the uploader
                        // reports, and the preview created by preLoad above is reused for the
                        // send.
                        sendMessage(Env.UPLOAD_BASE_URL + overKey, null, null, null, contentType, (long) current, path, message, finalMsg, finalIsReSend, sendMsgManagerCallBack);
                    } else if (sendMsgManagerCallBack instanceof ChatView) {
                        // 上传失败: 预加载中显示为发送中的消息按发送失败告知调用方
                        ((ChatView) sendMsgManagerCallBack).onSendMessageFail(-1, "upload failed: " + path, finalMsg);
                    }
                }
            });
        }
    }

    public interface UploadFileBack {
        void back(int contentType, String url);
    }


    /**
     * Upload-only variant with the same key rules; the resulting URL goes to fileBack instead of
     * being sent, and a failure is reported only when fileBack is also a ChatView.
     */
    public void uploadFileToServer(final String path, final int contentType, final UploadFileBack fileBack) {
        String name = null;
        String key = null;
        Date d = new Date();
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        if (contentType == 1) {
            name = path.substring(path.lastIndexOf(".") + 1);
            key = "sound/" + df.format(d) + "/" + UUID.randomUUID().toString() + "." + name;
        } else if (contentType == 2) {
            name = path.substring(path.lastIndexOf(".") + 1);
            key = "image/" + df.format(d) + "/" + UUID.randomUUID().toString() + "." + name;
        } else if (contentType == 3) {
            File file = new File(path.trim());
            name = file.getName();
            key = "files/" + df.format(d) + "/" + UUID.randomUUID().toString() + "/" + name;
        } else if (contentType == 6) {
            name = path.trim();
            key = "video/" + df.format(d) + "/" + UUID.randomUUID().toString() + "/" + name;
        }
        OssFileUploader uploader = mContext == null ? new OssFileUploader(mAppContext) : new OssFileUploader(mContext);
        uploader.upload(path, key, new FileUploadState() {
            @Override
            public void isSuccess(String path, String overKey, boolean success) {
                if (success) {
                    fileBack.back(contentType, Env.UPLOAD_BASE_URL + overKey);
                } else if (fileBack instanceof ChatView) {
                    // 上传失败告知调用方
                    ((ChatView) fileBack).onSendMessageFail(-1, "upload failed: " + path, null);
                }
            }
        });
    }

}
