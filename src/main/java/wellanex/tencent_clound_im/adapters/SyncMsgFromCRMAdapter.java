/*
 * Binds chat messages to RecyclerView rows. getItemViewType picks a send or receive layout from
 * is_sale and message_type, and convert first fills in missing content, then sets the time line,
 * and for non-system messages the avatar and status views, and finally dispatches to a binder for
 * each type. Voice files and cached images arrive asynchronously: voice results are posted through
 * mHandler and checked against the view's tag before they touch the row. Video rows are handed to
 * an ItemVideoCtrl that calls back through the Adapter interface, where isOnBinding is true only
 * while convert runs and playVideo forwards to the click interface.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.MsgFromCRMEntity.MessageBean;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.entities.TalkToImageWatchEntity;
import wellanex.tencent_clound_im.interfaces.OnFileDownLoadCallback;
import wellanex.tencent_clound_im.interfaces.TalkAdapterViewClickInterface;
import wellanex.tencent_clound_im.managers.DownLoadManager;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.model.adapter.ctrl.ItemVideoCtrl;
import wellanex.tencent_clound_im.model.adapter.view.ItemVideoView;
import wellanex.tencent_clound_im.utils.GetImageCacheTaskUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.NewBubbleImageView;

public class SyncMsgFromCRMAdapter extends LQRAdapterForRecyclerView<MessageBean> implements Adapter {
    private static final String TAG = "SyncMsgFromCRMAdapter";

    /**
     * Layouts for messages whose is_sale is 1, keyed by message_type, where types 5, 7 and 10
     * share the system layout. getItemViewType uses the layout for key 0 for any type not listed
     * here, such as 8.
     */
    private static final Map<Integer, Integer> SEND_LAYOUTS = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = -952893980891277561L;

        {
            put(0, R.layout.item_text_send);
            put(1, R.layout.item_audio_send);
            put(2, R.layout.item_image_send);
            put(3, R.layout.item_file_send);
            put(4, R.layout.item_link_send);
            put(6, R.layout.item_video_send);
            put(5, R.layout.item_model_system);
            put(10, R.layout.item_model_system);
            put(7, R.layout.item_model_system);
        }
    };
    /**
     * Layouts for every other is_sale value, with the same keys and the same fallback to key 0.
     */
    private static final Map<Integer, Integer> RECEIVE_LAYOUTS = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = -3345381973745193261L;

        {
            put(0, R.layout.item_text_receive);
            put(1, R.layout.item_audio_receive);
            put(2, R.layout.item_image_receive);
            put(3, R.layout.item_file_receive);
            put(4, R.layout.item_link_receive);
            put(6, R.layout.item_video_receive);
            put(5, R.layout.item_model_system);
            put(10, R.layout.item_model_system);
            put(7, R.layout.item_model_system);
        }
    };

    private Activity mContext;
    /**
     * Avatar URL for messages with is_sale 0; setHeader uses it only when the stored current_face
     * value is also non-empty.
     */
    private String mHeaderUrl;
    private TalkAdapterViewClickInterface mTalkAdapterViewClickInterface;
    private boolean mIsLongClick;
    private Map<String, Float> mProgress = new HashMap<>();
    /**
     * Images decoded from a cached file, with at most one entry per message id; showImage fills
     * it.
     */
    private ArrayList<TalkToImageWatchEntity> mImageWatchEntities = new ArrayList<>();
    /**
     * Created with the adapter and tied to the looper of the constructing thread; the download
     * callbacks post their view work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * True only from the start to the end of convert; the video controller reads it through
     * isOnBinding.
     */
    private boolean mOnBind;
    private ItemVideoCtrl mItemVideoCtrl;

    public SyncMsgFromCRMAdapter(Activity context, List<MessageBean> data, TalkAdapterViewClickInterface talkAdapterViewClickInterface, String headerUrl) {
        super(context, data);
        this.mContext = context;
        this.mTalkAdapterViewClickInterface = talkAdapterViewClickInterface;
        this.mHeaderUrl = headerUrl;
        // One controller per adapter. This adapter is passed for both of its adapter arguments, so
        // the controller's calls come back to isOnBinding and playVideo.
        this.mItemVideoCtrl = new ItemVideoCtrl(mContext, this, this);
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, MessageBean item, int position) {
        // Set first, so anything the video controller asks during this bind sees that binding is
        // in progress.
        mOnBind = true;
        MessageBean.MessageContentBean messageContent = item.getMessage_content();
        // A null content or message_type is an empty type-0 message, as getItemViewType counts it.
        if (messageContent == null) {
            item.setMessage_content(messageContent = new MessageBean.MessageContentBean());
        }
        if (messageContent.getMessage_type() == null) {
            messageContent.setMessage_type("0");
        }
        // Needs the previous item's time, so it reads getData() at position - 1.
        setTime(helper, item, position);
        // message_type must be a numeric string here. Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        int msgType = Integer.parseInt(messageContent.getMessage_type());
        // 5、7、10 为系统消息，不显示头像和发送状态
        if (msgType != 10 && msgType != 5 && msgType != 7) {
            setHeader(helper, item);
            setViewWithStatus(helper, item, position);
        }

        // Types 5, 7 and 10 all reach setModelSysMessage, which tells them apart itself. A type
        // outside the listed values gets its header and status set but no content here.
        if (msgType == 0) {
            setTextMessage(helper, item);
        } else if (msgType == 1) {
            setSoundMessage(helper, item);
        } else if (msgType == 2) {
            setImageMessage(helper, item);
        } else if (msgType == 4) {
            setLinksMessage(helper, item);
        } else if (msgType == 6) {
            showVideoMessage(helper, item);
        } else if (msgType == 3) {
            setFileMessage(helper, item);
        } else if (msgType == 7) {
            setModelSysMessage(helper, item);
        } else if (msgType == 10) {
            setModelSysMessage(helper, item);
        } else if (msgType == 5) {
            setModelSysMessage(helper, item);
        }
        mOnBind = false;

    }

    private void setTextMessage(final LQRViewHolderForRecyclerView helper, final MessageBean item) {
        MessageBean.MessageContentBean messageContent = item.getMessage_content();
        TextView tvText = helper.getView(R.id.tvText);
        if (Integer.parseInt(messageContent.getMessage_type()) != 5) {
            // MoonUtils turns emoji codes and @ tags in the content into spans on the TextView.
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvText, messageContent.getContent(), ImageSpan.ALIGN_BOTTOM);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvText, mContext.getString(R.string.apply_add_fri), ImageSpan.ALIGN_BOTTOM);
            String result = mContext.getString(R.string.apply_link);
            SpannableString ss = new SpannableString(result);
            // The whole apply string is one clickable span; a tap greys the link colour and passes
            // the widget to verificationClick.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setLinkTextColor(ContextCompat.getColor(mContext, R.color.gray8));
                    mTalkAdapterViewClickInterface.verificationClick(widget);
                }
            }, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.append(ss);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setModelSysMessage(LQRViewHolderForRecyclerView helper, final MessageBean item) {
        MessageBean.MessageContentBean messageContent = item.getMessage_content();
        final TextView tvSys = helper.getView(R.id.id_sys_tv);
        // Types 7 and 10 show the content text. Type 5 shows the fixed apply text followed by the
        // apply link, appended as plain text.
        if (Integer.parseInt(messageContent.getMessage_type()) == 7) {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, messageContent.getContent(), ImageSpan.ALIGN_BOTTOM);
        } else if (Integer.parseInt(messageContent.getMessage_type()) == 10) {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, messageContent.getContent(), ImageSpan.ALIGN_BOTTOM);
        } else if (Integer.parseInt(messageContent.getMessage_type()) == 5) {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), tvSys, mContext.getString(R.string.apply_add_fri), ImageSpan.ALIGN_BOTTOM);
            tvSys.append(mContext.getString(R.string.apply_link));
            tvSys.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setFileMessage(LQRViewHolderForRecyclerView helper, MessageBean item) {
        ImageView img = helper.getView(R.id.id_file_img);
        // File rows only get the fixed file icon; no name, size or click handler is set.
        img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.file_show));
    }

    private void setLinksMessage(LQRViewHolderForRecyclerView helper, MessageBean item) {

        // An empty or null title or description falls back to a fixed placeholder string.
        helper.setText(R.id.id_link_title, TextUtils.isEmpty(item.getMessage_content().getTitle()) ? "无标题" : item.getMessage_content().getTitle());
        helper.setText(R.id.id_link_value,
                TextUtils.isEmpty(item.getMessage_content().getDescription()) ? "无内容" : item.getMessage_content().getDescription());
        View root = helper.getView(R.id.id_link_root);
        // The item is stored as the tag so linkClick can read the message from the clicked view.
        root.setTag(item);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTalkAdapterViewClickInterface.linkClick(v);
            }
        });
    }

    private void setSoundMessage(final LQRViewHolderForRecyclerView helper, final MessageBean item) {
        final MessageBean.MessageContentBean messageContent = item.getMessage_content();
        // For is_sale 1 the content is bound as it is, with no download.
        if (item.getIs_sale() == 1) {
            showSoundMessage(helper, item);
        } else {
            String path = messageContent.getContent();
            // Shown at once from the content (a URL until the download ends, or the local file),
            // so a recycled row keeps nothing of its earlier message.
            showSoundMessage(helper, item);
            if (path != null && !"".equals(path) && path.contains("http://")) {
                //下载远程音频文件后再显示
                DownLoadManager.get().downloadFile(mContext, path, new OnFileDownLoadCallback() {
                    @Override
                    public void onProgressChanged(int progress) {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        // Skipped once the holder was bound again to another message (its tag).
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                if (helper.getView(R.id.rlAudio).getTag() == item) {
                                    showSoundMessage(helper, item, messageContent.getDuration(), file.getPath());
                                }
                            }
                        };
                        // Posted so the view work runs on mHandler's thread rather than the
                        // download callback's thread.
                        mHandler.post(run);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.dowlad_voice_error), Toast.LENGTH_SHORT).show();
                            }
                        };
                        mHandler.post(run);
                    }
                }, "hz_voice");
            }
        }
    }

    private void setImageMessage(final LQRViewHolderForRecyclerView helper, final MessageBean item) {
        NewBubbleImageView bivPic = helper.getView(R.id.bivPic);
        final MessageBean.MessageContentBean messageContent = item.getMessage_content();
        bivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        showImage(item, bivPic);
    }

    private void showImage(final MessageBean item, final ImageView bivPic) {
        // The helper runs with the content URL and answers through fileBack. A null path on the
        // main thread means Glide loads the URL itself.
        new GetImageCacheTaskUtils(mContext, new GetImageCacheTaskUtils.ImageFileBack() {
            @Override
            public void fileBack(String url, String path) {
                // Glide.with throws IllegalArgumentException for an activity that is already
                // destroyed; in that case a toast is shown instead of loading.
                if (path == null && Util.isOnMainThread()) {
                    try {
                        LoadImageUtils.loadImage(Glide.with(mContext), item.getMessage_content().getContent(), bivPic);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(mContext, mContext.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Otherwise the file at path is decoded and set directly. The message is then
                    // recorded for image viewing unless its id is already listed.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    bivPic.setImageBitmap(bmp);
                    boolean recorded = false;
                    // One entry per message id is kept in mImageWatchEntities. The scan is linear in
                    // the number of images seen so far.
                    for (TalkToImageWatchEntity entity : mImageWatchEntities) {
                        if (entity.getMsgId() != null && entity.getMsgId().equals(Integer.toString(item.getMessage_id()))) {
                            recorded = true;
                        }
                    }
                    if (!recorded) {
                        TalkToImageWatchEntity entity = new TalkToImageWatchEntity();
                        entity.setPath(path);
                        // Ids are stored as decimal strings of message_id, matching the comparison
                        // in the loop above; for example, id 42 is stored as "42".
                        entity.setMsgId(Integer.toString(item.getMessage_id()));
                        entity.setSelf(true);
                        mImageWatchEntities.add(entity);
                    }
                }
            }
        }).execute(item.getMessage_content().getContent());
    }

    private void showSoundMessage(final LQRViewHolderForRecyclerView helper, final MessageBean item) {
        // The duration is shown with two apostrophes as the seconds mark, so 12 becomes 12''. The
        // item is set as the tag on rlAudio, both for playSound and for the tag check after a
        // download.
        helper.setText(R.id.tvDuration, item.getMessage_content().getDuration() + "''").getView(R.id.rlAudio);
        View rlAudio = helper.getView(R.id.rlAudio);
        rlAudio.setTag(item);
        rlAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTalkAdapterViewClickInterface.playSound(v);
            }
        });
    }

    private void showSoundMessage(LQRViewHolderForRecyclerView helper, MessageBean item, long duration, String path) {
        // Replaces the item's content with a new type-1 bean that holds only the duration and the
        // local path, so the other content fields are dropped; the long duration is cast to int.
        MessageBean.MessageContentBean messageContentBean = new MessageBean.MessageContentBean();
        messageContentBean.setDuration((int) duration);
        messageContentBean.setMessage_type(Integer.toString(1));
        messageContentBean.setContent(path);
        item.setMessage_content(messageContentBean);
        helper.setText(R.id.tvDuration, duration + "''").getView(R.id.rlAudio);
        showSoundMessage(helper, item);
    }

    /**
     * 处理显示视频消息（新消息、重绑定时）
     */
    private void showVideoMessage(final LQRViewHolderForRecyclerView helper, final MessageBean item) {
        // Video rows with is_sale 1 are not handed to the controller.
        if (item.getIs_sale() != 1) {
            // The anonymous ItemVideoView maps the controller's requests onto this holder's views.
            this.mItemVideoCtrl.showVideoMessage(new ItemVideoView() {
                @Override
                public void setClick(View.OnClickListener onClick) {
                    helper.getView(R.id.fl_click).setOnClickListener(onClick);
                }

                @Override
                public void showLoading(boolean load) {
                    View cpbLoading = helper.getView(R.id.cpbLoading);
                    View ivPlay = helper.getView(R.id.ivPlay);
                    // Loading shows the spinner and hides the play icon; otherwise the reverse.
                    if (load) {
                        cpbLoading.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.GONE);
                    } else {
                        cpbLoading.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public ImageView getProImageView() {
                    return helper.getView(R.id.bivPic);
                }

                @Override
                public void nullAdapterImgShow() {

                }

                @Override
                public void notifyDataSetChangedAdapter() {
                    // Rebinds every row, not only this one.
                    notifyDataSetChanged();
                }
            }, item);
        }
    }

    private void setTime(LQRViewHolderForRecyclerView helper, MessageBean dataSource, int position) {
        // The first row always shows its time; each later row compares its time with the message
        // just before it.
        if (position > 0) {
            MessageBean lastMessage = getData().get(position - 1);
            Date date = null;
            Date lastDate = null;
            // Both times must match the pattern yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = format.parse(dataSource.getMessage_time());
                lastDate = format.parse(lastMessage.getMessage_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            assert date != null;
            assert lastDate != null;
            // getTime is in milliseconds, so the time shows whenever this message is more than 300
            // ms after the previous one. For example, 10:00:00 followed by 10:00:01 gives 1000 and
            // shows the time; equal times give 0 and hide it, as does an earlier time.
            long timeDifference = date.getTime() - lastDate.getTime();
            if (timeDifference > 300) {
                helper.setViewVisibility(R.id.tvTime, View.VISIBLE);
                helper.setText(R.id.tvTime, dataSource.getMessage_time());
            } else {
                helper.setViewVisibility(R.id.tvTime, View.GONE);
            }
        } else {
            helper.setViewVisibility(R.id.tvTime, View.VISIBLE);
            helper.setText(R.id.tvTime, dataSource.getMessage_time());
        }

    }

    private void setHeader(LQRViewHolderForRecyclerView helper, final MessageBean item) {
        final ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        String previousUrl = mHeaderUrl;
        // The stored current_face value is read again on every bind.
        SharedPreferences sp = mContext.getSharedPreferences(
                "user_save_name", Context.MODE_PRIVATE);
        String headUrl = sp.getString("current_face", null);
        // If either URL is empty, the default head is shown on both sides; otherwise is_sale 0
        // loads mHeaderUrl and any other value loads current_face.
        if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(previousUrl)) {
            ivAvatar.setImageResource(R.mipmap.default_head);
        } else {

            if (item.getIs_sale() == 0) {
                LoadImageUtils.loadImage(Glide.with(mContext), previousUrl, ivAvatar, R.mipmap.default_head);
            } else {
                LoadImageUtils.loadImage(Glide.with(mContext), headUrl, ivAvatar, R.mipmap.default_head);
            }

        }
        // Only rows whose is_sale is not 1 pass avatar taps to headClick.
        if (item.getIs_sale() != 1) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTalkAdapterViewClickInterface.headClick(ivAvatar);
                }
            });
        }
    }

    /**
     * Every bind hides the resend view and the progress views, since this method always passes
     * false.
     */
    private void setViewWithStatus(final LQRViewHolderForRecyclerView helper, final MessageBean item, int position) {
        //设置重发视图的隐藏显示
        helper.setViewVisibility(R.id.llError, View.GONE);
        //设置progress条的显示隐藏
        setProgressVisible(helper, item, false);
    }

    //设置progress条的显示隐藏
    private void setProgressVisible(LQRViewHolderForRecyclerView helper, MessageBean item, boolean isShown) {
        final MessageBean.MessageContentBean messageContent = item.getMessage_content();
        if (isShown) {
            if (item.getIs_sale() == 1) {
                if (Integer.parseInt(messageContent.getMessage_type()) == 0) {
                    helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 2) {
                    NewBubbleImageView bivPic = helper.getView(R.id.bivPic);
                    bivPic.showShadow(true);
                    bivPic.setProgressVisible(true);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 1) {
                    helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
                }
            } else {
                if (Integer.parseInt(messageContent.getMessage_type()) == 0) {
                    helper.setViewVisibility(R.id.pbSending, View.GONE);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 2) {
                    NewBubbleImageView bivPic = helper.getView(R.id.bivPic);
                    bivPic.showShadow(true);
                    bivPic.setProgressVisible(true);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 1) {
                    helper.setViewVisibility(R.id.pbSending, View.VISIBLE);
                }
            }
        } else {//隐藏progress条
            // Hiding: types 0 and 1 hide pbSending, type 2 turns off the bubble's shadow and
            // progress, and other types change nothing.
            if (item.getIs_sale() == 1) {
                if (Integer.parseInt(messageContent.getMessage_type()) == 0) {
                    helper.setViewVisibility(R.id.pbSending, View.GONE);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 2) {
                    NewBubbleImageView bivPic = helper.getView(R.id.bivPic);
                    bivPic.showShadow(false);
                    bivPic.setProgressVisible(false);
                } else if (Integer.parseInt(messageContent.getMessage_type()) == 1) {
                    helper.setViewVisibility(R.id.pbSending, View.GONE);
                }
            } else {
                if (messageContent != null) {
                    if (Integer.parseInt(messageContent.getMessage_type()) == 0) {
                        helper.setViewVisibility(R.id.pbSending, View.GONE);
                    } else if (Integer.parseInt(messageContent.getMessage_type()) == 2) {
                        NewBubbleImageView bivPic = helper.getView(R.id.bivPic);
                        bivPic.showShadow(false);
                        bivPic.setProgressVisible(false);
                    } else if (Integer.parseInt(messageContent.getMessage_type()) == 1) {
                        helper.setViewVisibility(R.id.pbSending, View.GONE);
                    }
                }
            }
        }
    }

    private Float getProgress(TCNewMessage item) {
        return this.mProgress.get(item.getTimMessage().getMsgId());
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id itself is the view type. A null content or type counts as 0, and
        // a non-numeric type throws NumberFormatException. For example, is_sale 0 with type "8" is
        // not a key, so item_text_receive is used.
        MessageBean message = getData().get(position);
        final MessageBean.MessageContentBean messageContent = message.getMessage_content();
        int msgType = 0;
        if (messageContent != null && messageContent.getMessage_type() != null) {
            msgType = Integer.parseInt(messageContent.getMessage_type());
        }
        if (message.getIs_sale() == 1) {
            return SEND_LAYOUTS.containsKey(msgType) ? SEND_LAYOUTS.get(msgType) : SEND_LAYOUTS.get(0);
        } else {
            return RECEIVE_LAYOUTS.containsKey(msgType) ? RECEIVE_LAYOUTS.get(msgType) : RECEIVE_LAYOUTS.get(0);
        }
    }

    @Override
    public boolean isOnBinding() {
        return this.mOnBind;
    }

    @Override
    public void playVideo(String path) {
        this.mTalkAdapterViewClickInterface.playVideo(path);
    }
}
