/*
 * Binds a favourites list to a RecyclerView, with one row per saved message and one footer row
 * after them. Each item's type chooses a layout in getItemViewType, and the layout resource id
 * itself serves as the view type. onCreateViewHolder inflates that layout, or reuses the single
 * FooterView. onBindViewHolder parses the item's JSON message_content and fills the row by type.
 * Video rows go through ItemVideoCtrl, which receives this adapter, and the adapter answers it
 * through isOnBinding and playVideo from the Adapter interface.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.interfaces.OnItemClickListener;
import wellanex.tencent_clound_im.interfaces.OnItemLongClickListener;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.model.adapter.ctrl.ItemVideoCtrl;
import wellanex.tencent_clound_im.model.adapter.view.ItemVideoView;
import wellanex.tencent_clound_im.ui.ImageWatchActivity;
import wellanex.tencent_clound_im.ui.OnlyWebViewActivity;
import wellanex.tencent_clound_im.ui.VideoActivity;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.view.FooterView;

/**
 * 描述： 收藏消息列表的RecyclerView适配器
 * 支持文本、图片、链接、视频消息，消息内容为json反序列化得到
 */
public class CollectionAdapter extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> implements Adapter {

    private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private Context mContext;
    private List<CollectionMsgModel.DataBean> mData;
    private FooterView mFv;
    private OnItemClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent> mOnItemClickListener;
    private OnItemLongClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent> mOnItemLongClickListener;
    /**
     * Set to true when a data row starts binding and back to false once its switch finishes, so
     * isOnBinding can report whether a bind is in progress.
     */
    private boolean mIsOnBinding;
    private ItemVideoCtrl mItemVideoCtrl;

    /**
     * The list is kept by reference, so addItemAll and removeItem change the caller's list. The
     * footer view is made once here and reused for the one footer row.
     */
    public CollectionAdapter(Context context,
                             List<CollectionMsgModel.DataBean> messages,
                             OnItemClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent> onItemClickListener,
                             OnItemLongClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent> onItemLongClickListener) {
        mContext = context;
        mData = messages;
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
        mFv = new FooterView(context);
        mItemVideoCtrl = new ItemVideoCtrl(context, this, this);
    }

    public FooterView getFooterView() {
        return mFv;
    } // 对外便捷地获取FooterView

    /**
     * Adds one extra row for the footer. With 3 items the count is 4 and the footer sits at
     * position 3. With a null list only the footer is shown.
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 1;
        }
        return mData.size() + 1;
    }

    /**
     * viewType is a layout id. The footer row wraps the shared mFv instead of inflating
     * item_footer, so only one footer row can exist.
     */
    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == R.layout.item_footer ? new LQRViewHolderForRecyclerView(mContext, mFv) :
                new LQRViewHolderForRecyclerView(mContext, LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    /**
     * Footer rows get no binding. The p argument is not used; the holder's adapter position is
     * read instead.
     */
    @Override
    public void onBindViewHolder(final LQRViewHolderForRecyclerView helper, int p) {
        mIsOnBinding = true;
        if (helper.getItemViewType() != R.layout.item_footer) {
            // The adapter position is read from the holder; the click listeners below read it again
            // when clicked, since a removal moves later rows without binding them again.
            final int position = helper.getAdapterPosition();

            // getItemViewType returns a data layout only for positions below mData.size(), so this
            // index is in range for data rows.
            final CollectionMsgModel.DataBean item = mData.get(position);
            // The same two fields are filled for every type before the message content is parsed.
            helper.setText(R.id.tv_nickname, item.getGetter());
            helper.setText(R.id.tv_time,item.getCreated_at());

            int type = item.getType();
            Gson gson = new Gson();
            // message_content is stored as JSON. If parsing or binding throws, a toast is shown,
            // the row takes no clicks and its other views are left as they were.
            try {
                final CollectionMsgModel.MessageContent msg = gson.fromJson(item.getMessage_content(), CollectionMsgModel.MessageContent.class);

                // 设置点击事件监听
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(helper.getAdapterPosition(), item, msg);
                    }
                });
                helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemLongClickListener.onItemLongClick(helper.getAdapterPosition(), item, msg);
                    }
                });

                // Type 0 is text with emoji, 1 voice, 2 image, 3 plain text, 4 link and 6 video.
                // Any other type gets the text layout but no case here, so only the nickname and
                // time are set.
                switch (type) {
                    case 1:
                        // A voice item has no picture: the image layout shows its default image
                        // and opens no viewer.
                        ImageView voiceImg = helper.getView(R.id.iv_img);
                        Glide.clear(voiceImg);
                        voiceImg.setImageResource(R.drawable.ic_default_image);
                        voiceImg.setOnClickListener(null);
                        break;
                    case 0:
                        // MoonUtils renders the content into tv_message with emoji shown as image
                        // spans aligned to the bottom of the text line.
                        MoonUtils.identifyFaceExpression(mContext, helper.getView(R.id.tv_message), msg.getContent(), ImageSpan.ALIGN_BOTTOM);
                        break;
                    case 2:
                        // The content field holds the image path or URL, which is loaded into
                        // iv_img through Glide.
                        LoadImageUtils.loadImage(Glide.with(mContext), msg.getContent(), (ImageView) helper.getView(R.id.iv_img));

                        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ImageWatchActivity.class);
                                intent.putExtra("path", msg.getContent());
                                // The collect id is passed as a string under msgId, next to the
                                // image path, for the viewer screen.
                                intent.putExtra("msgId", Integer.toString(item.getCollect_id()));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        helper.setText(R.id.tv_message, msg.getContent());
                        break;
                    case 4:
                        // Empty or null title and description are replaced with fixed placeholder
                        // texts, so the link card never shows blank fields.
                        helper.setText(R.id.id_link_title, TextUtils.isEmpty(msg.getTitle()) ? "无标题" : msg.getTitle());
                        helper.setText(R.id.id_link_value, TextUtils.isEmpty(msg.getDescription()) ? "无内容" : msg.getDescription());
                        // The whole card opens the message's url in a web view screen.
                        helper.getView(R.id.id_link_root).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, OnlyWebViewActivity.class);
                                intent.putExtra("url", msg.getUrl());
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case 6:

                        // The controller gets a view object that maps its calls onto this holder's
                        // views, plus the item to show.
                        mItemVideoCtrl.showVideoMessage(new ItemVideoView() {
                            @Override
                            public void setClick(View.OnClickListener onClickListener) {
                                helper.getView(R.id.fl_click).setOnClickListener(onClickListener);
                            }

                            @Override
                            public void showLoading(boolean loading) {
                                // The progress indicator and the play icon take turns. Loading
                                // hides the play icon, and the idle state hides the indicator.
                                View cpbLoading = helper.getView(R.id.cpbLoading);
                                View ivPlay = helper.getView(R.id.ivPlay);

                                if (loading) {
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
                            public void notifyDataSetChangedAdapter() {
                                // Redraws the whole list, not just this row.
                                CollectionAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void nullAdapterImgShow() {

                            }

                        }, item);
                        break;
                }

                mIsOnBinding = false;
            } catch (Exception e) {
                // The clicks set for the item this row showed before would act on that item.
                helper.getConvertView().setOnClickListener(null);
                helper.getConvertView().setOnLongClickListener(null);
                // These three ids cover the image, link and video layouts. A layout that lacks an
                // id returns null, hence the check.
                for (int id : new int[]{R.id.iv_img, R.id.id_link_root, R.id.fl_click}) {
                    View clickable = helper.getView(id);
                    if (clickable != null) {
                        clickable.setOnClickListener(null);
                    }
                }
                Toast.makeText(mContext, "收藏数据解析出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any position at or past the last row is the footer. Types 1 and 2 share the image layout,
     * and 0 and 3 share the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            return R.layout.item_footer;
        } else {
            switch (mData.get(position).getType()) {
                case 2:
                    return R.layout.item_coll_img;
                case 1:
                    return R.layout.item_coll_img;
                case 0:
                    return R.layout.item_coll_text;
                case 3:
                    return R.layout.item_coll_text;
                case 4:
                    return R.layout.item_coll_link;
                case 6:
                    return R.layout.item_coll_video;
                default:
                    return R.layout.item_coll_text;
            }
        }
    }

    /**
     * 追加收藏数据，原列表为空时直接替换
     */
    public void addItemAll(List<CollectionMsgModel.DataBean> data) {
        // oldIndex equals the old item count, which is the footer's position. For example, 5 items
        // give a count of 6 and an oldIndex of 5. Adding 3 inserts rows 5 to 7 and pushes the
        // footer to 8. A null list is replaced by the given list with a full refresh.
        int oldIndex = getItemCount() - 1;
        if (mData == null) {
            mData = data;
            notifyDataSetChanged();
        } else {
            mData.addAll(data);
            notifyItemRangeInserted(oldIndex, data.size());
        }
    }

    /**
     * 移除收藏项
     */
    public void removeItem(CollectionMsgModel.DataBean dataBean){
        // indexOf matches by equals and finds the first match only. An item not in the list leaves
        // everything unchanged.
        int position = mData.indexOf(dataBean);
        if(position != -1) {
            mData.remove(position);
            // Only the removed row is announced. Later rows shift without rebinding, which is why
            // the click listeners read the position again when clicked.
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean isOnBinding() {
        return mIsOnBinding;
    }

    /**
     * Opens the video screen with the given file path under the path extra.
     */
    @Override
    public void playVideo(String filePath) {
        Intent intent = new Intent(mContext, VideoActivity.class);
        intent.putExtra("path", filePath);
        mContext.startActivity(intent);
    }


}
