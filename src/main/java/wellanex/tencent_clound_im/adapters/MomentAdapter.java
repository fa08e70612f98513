/*
 * Shows a list of posts in a RecyclerView, choosing a row layout from each entry's integer type
 * and filling that row from JSON held in the entry's content. getItemViewType maps type 1 to the
 * text-and-photo layout, 3 to the link layout, 15 to the video layout and everything else to the
 * empty-data layout, and convert must branch on the same values. For non-empty rows, convert first
 * sets the date header, tags the root with its entry and wires its clicks. Then setContentAndImg,
 * setLink or setVideo parses the content with Gson into a matching entity and fills the views.
 * mOnBind is raised for the span of convert, so callers of isOnBinding can tell a bind apart from
 * other changes.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.MomentEntity;
import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.listeners.MomentRootClickEvent;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.TimeUtil;
import wellanex.tencent_clound_im.utils.TimeUtils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.FourPhotoLayout;

/**
 * 朋友圈adapter类
 * 数据是通过其内部的convert方法按类型渲染
 */
public class MomentAdapter extends LQRAdapterForRecyclerView<MomentsEntity.DataBean> implements Adapter {

    /**
     * Used for toasts, string resources, Glide requests and FourPhotoLayout.init.
     */
    private Activity mContext;
    /**
     * These layout ids double as the view type values returned by getItemViewType and compared in
     * convert.
     */
    private static final int CONTENT_IMG_LAYOUT = R.layout.default_moment_item;         //图文混排类型
    private static final int LINK_MOMENT_LAYOUT = R.layout.link_moment_item;            //网页链接类型
    private static final int NULL_MOMENT_DATA_LAYOUT = R.layout.null_moment_data;
    private static final int VIDEO_MOMENT_LAYOUT = R.layout.video_moment_item;
    /**
     * Handed to every FourPhotoLayout bound in setContentAndImg.
     */
    private FourPhotoLayout.Delegate mDelegate;
    /**
     * Gets long-presses on row roots, registered in rootClick.
     */
    private RecyleViewItemClick mViewItemClick;
    /**
     * True only while convert runs; read through isOnBinding.
     */
    private boolean mOnBind;


    /**
     * The list becomes the adapter's data, which getItemViewType and setTime index by position.
     */
    public MomentAdapter(Activity context, List<MomentsEntity.DataBean> list, FourPhotoLayout.Delegate delegate, RecyleViewItemClick viewItemClick) {
        super(context, list);
        this.mContext = context;
        this.mDelegate = delegate;
        this.mViewItemClick = viewItemClick;
    }

    /**
     * 重点：通过判断该数据类的type来综合处理显示的内容。
     * @param helper
     * @param item
     * @param position
     * 数据类内部的函数，通过传入的数据Helper按照规则来渲染每一个数据
     */
    @Override
    public void convert(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item, int position) {
        // Set before any view is touched, so code that checks isOnBinding during the updates below
        // sees a bind in progress.
        mOnBind = true;
        //首先判断该条朋友圈内容的类型，通过type属性区分
        int type = item.getType();
        // Type 0 and unknown types get the empty-data layout (see getItemViewType), so the date
        // header, root tag and click handlers are set up only for the others.
        if (getItemViewType(position) != NULL_MOMENT_DATA_LAYOUT) {
            // Needs the position so it can compare this entry's date with the previous entry's.
            setTime(helper, item, position);
            View rootView = helper.getView(R.id.id_moment_item_root);
            // The tag carries this entry on the view, so handlers that receive only the view can
            // reach its data.
            rootView.setTag(item);
            rootClick(rootView);
        }
        // These cases must stay in step with getItemViewType. Any other type shows the empty-data
        // layout.
        switch (type) {
            // Type 1 posts carry text plus optional photos.
            case 1:
                setContentAndImg(helper, item);
                break;

            case 3:          //网页链接类型朋友圈
                setLink(helper, item);
                break;
            // Type 15 is a video post.
            case 15:
                setVideo(helper, item);
                break;

            // Type 0 and unknown types use the empty-data layout, which needs no filling.
            default:
                break;
        }
        // Cleared at the end, so isOnBinding is false between binds.
        mOnBind = false;
    }


    /**
     * Always shows the header. published_at goes through TimeUtils.getTimestamp and
     * TimeUtil.getMomentTimeStr, and the first two characters are drawn at 45 pixels, the unit
     * AbsoluteSizeSpan uses when no dip flag is given.
     */
    private void setTime(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item) {
        helper.setViewVisibility(R.id.id_moment_time, View.VISIBLE);
        SpannableString sp = new SpannableString(TimeUtil.getMomentTimeStr(TimeUtils.getTimestamp(item.getPublished_at())));
        // The formatted string must be at least two characters long, or setSpan throws
        // IndexOutOfBoundsException.
        sp.setSpan(new AbsoluteSizeSpan(45), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前两个字符的字体大小
        ((TextView) helper.getView(R.id.id_moment_time)).setText(sp);
    }

    /**
     * Shows a header only where a new day starts. Row 0 always gets one; any later row compares
     * its published_at with the previous entry's through TimeUtils.isSameDay. For example, entries
     * at positions 4 and 5 published on the same day give row 5 a hidden header, and a new day at
     * row 6 shows it again.
     */
    private void setTime(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item, int position) {
        if (position > 0) {
            String date1 = getData().get(position - 1).getPublished_at();
            String date2 = item.getPublished_at();
            boolean isSameDay = TimeUtils.isSameDay(date1, date2);
            // A different day from the entry above shows the header. The same day sets it
            // INVISIBLE, which keeps its space, so the row height does not change.
            if (!isSameDay) {
                setTime(helper, item);
            } else {
                // 与上一条同一天，不用显示时间
                helper.setViewVisibility(R.id.id_moment_time, View.INVISIBLE);
            }
        } else {
            setTime(helper, item);
        }
    }

    /**
     * Parses the content as ImageContent and fills the text, the photo grid and the photo count.
     * On malformed JSON only the toast runs, and the views keep what the last bind set; Gson also
     * returns null for null or empty content, with the same result.
     */
    private void setContentAndImg(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item) {
        MomentEntity.ImageContent entity = null;
        String json = item.getContent();
        Gson gson = new Gson();
        try {
            //将json数据转换成MomentEntity.ImageContent类型数据
            entity = gson.fromJson(json, MomentEntity.ImageContent.class);

        } catch (JsonSyntaxException e) {
            Toast.makeText(mContext, "后台返回json格式出错，无法解析", Toast.LENGTH_SHORT).show();
        }
        if (entity != null) {
            // A recycled row may come from a post whose parts were hidden, so each part that is
            // shown is also made visible again.
            if (!TextUtils.isEmpty(entity.getContent())) {
                TextView content = helper.setViewVisibility(R.id.id_moment_content, View.VISIBLE).getView(R.id.id_moment_content);
                MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), content, entity.getContent(), ImageSpan.ALIGN_BOTTOM);
            } else {
                helper.setViewVisibility(R.id.id_moment_content, View.GONE);
            }
            // Photo URLs are passed to FourPhotoLayout in the order of the thumb list. setData makes
            // the photos visible; the text's plain background and the layout's own params of
            // id_content_rl (kept in its tag by the branch below) come back here.
            if (entity.getThumb() != null && entity.getThumb().size()>0) {
                // Resource 0 clears the moment_bg background that the no-photo branch sets.
                helper.getView(R.id.id_moment_content).setBackgroundResource(0);
                RelativeLayout rl = helper.getView(R.id.id_content_rl);
                // Restores the original params saved in the tag; a view never bound without photos
                // has no tag and keeps its own params.
                if (rl.getTag() != null) rl.setLayoutParams((LinearLayout.LayoutParams) rl.getTag());
                FourPhotoLayout photos = helper.getView(R.id.id_moment_photos);
                // Re-initialised on every bind, before the delegate and the data are set.
                photos.init(mContext);
                photos.setDelegate(mDelegate);
                ArrayList<String> names = new ArrayList<>();
                // Only the URL of each thumb entry is used.
                for (MomentEntity.ImageContent.ThumbBean bean : entity.getThumb()) {
                    names.add(bean.getUrl());
                }
                photos.setData(names);
            }else
            {
                // Without photos, the text takes the moment_bg colour and the grid is removed from
                // the layout.
                helper.getView(R.id.id_moment_content).setBackgroundResource(R.color.moment_bg);
                helper.setViewVisibility(R.id.id_moment_photos, View.GONE);
                //取出为了当没有图片时，设置布局
                RelativeLayout rl = helper.getView(R.id.id_content_rl);
                // Saved only once, on the first photo-less bind, so the tag always holds the
                // layout's original params and never the replacement set below.
                if (rl.getTag() == null) rl.setTag(rl.getLayoutParams());
                // The replacement is full width and wrap height, with no left margin and the same
                // right margin as the current params; since it copies that margin, later binds
                // read the same value.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 0;
                params.rightMargin = ((LinearLayout.LayoutParams) rl.getLayoutParams()).rightMargin;
                rl.setLayoutParams(params);
            }
            // The count label shows only for two or more photos: with 3 thumbs it shows
            // img_tatol_tip formatted with 3, and with 0 or 1 it is hidden.
            if (entity.getThumb() != null && entity.getThumb().size() > 1) {
                //如果有多张图片的话，图片数量显示TextView就不隐藏了，赋值显示看出一共上传了多少张图片
                helper.setViewVisibility(R.id.id_img_tatol, View.VISIBLE).setText(R.id.id_img_tatol, mContext.getString(R.string.img_tatol_tip, entity.getThumb().size()));
            } else {
                helper.setViewVisibility(R.id.id_img_tatol, View.GONE);
            }
        }
    }

    /**
     * 设置链接类型的朋友圈，添加各种属性
     * @param helper
     * @param item
     */
    private void setLink(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item) {
        // Parses the content as LinkContent and fills the description, the cover and the title; on
        // a parse error only the toast runs. The title falls back from the title to the
        // description, then to a fixed placeholder, so an empty title with a description shows the
        // description.
        Gson gson = new Gson();
        MomentEntity.LinkContent entity = null;
        try {
            entity = gson.fromJson(item.getContent(), MomentEntity.LinkContent.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(mContext,"后台返回json格式出错，无法解析", Toast.LENGTH_SHORT).show();
        }
        if (entity != null) {
            //渲染链接内容
            if (TextUtils.isEmpty(entity.getContentDesc())) {
                helper.setViewVisibility(R.id.id_moment_content, View.GONE);
            } else {
                helper.setViewVisibility(R.id.id_moment_content, View.VISIBLE).setText(R.id.id_moment_content, entity.getContentDesc());
            }
            //渲染链接图标
            if (TextUtils.isEmpty(entity.getThumb())) {
                helper.setViewVisibility(R.id.id_moment_photos, View.GONE);
            } else {
                helper.setViewVisibility(R.id.id_moment_photos, View.VISIBLE);
                // The cover loads into id_moment_photos, which is cast here to ImageView.
                LoadImageUtils.loadImage(Glide.with(mContext), entity.getThumb(), (ImageView) helper.getView(R.id.id_moment_photos));
            }
            //渲染链接标题
            helper.setText(R.id.id_moment_link_title, TextUtils.isEmpty(entity.getTitle()) ? (TextUtils.isEmpty(entity.getDescription()) ? "无标题无描述" : entity.getDescription()) : entity.getTitle());
        }
    }

    /**
     * 视频播放类型
     * @param helper
     * @param item
     */
    private void setVideo(LQRViewHolderForRecyclerView helper, MomentsEntity.DataBean item) {
        // Parses the content as VideoContent, shows its text the same way as setContentAndImg,
        // resets the play overlay and loads the thumb as the preview image. On a parse error, the
        // toast is all that happens.
        MomentEntity.VideoContent entity = null;
        String content = item.getContent();
        Gson gson = new Gson();
        Log.e("朋友圈数据15",content);
        try {
            entity = gson.fromJson(content, MomentEntity.VideoContent.class);
        } catch (JsonSyntaxException e) {
            Toast . makeText(mContext,"后台返回json格式出错，无法解析", Toast.LENGTH_SHORT).show();
        }
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getContent()))
                helper.setViewVisibility(R.id.id_moment_content, View.GONE);
            else {
                TextView contentTV = helper.setViewVisibility(R.id.id_moment_content, View.VISIBLE).getView(R.id.id_moment_content);
                MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), contentTV,
                        entity.getContent(), ImageSpan.ALIGN_BOTTOM);
            }
            // Puts the row in its idle state, with the play icon shown and the spinner hidden.
            showVideoLoading(helper, false);
            // 显示视频截图
            LoadImageUtils.loadImage(Glide.with(mContext), entity.getThumb(), (ImageView) helper.getView(R.id.id_moment_photos));
        }
    }

    /**
     * Shows exactly one of the spinner and the play icon: true shows the spinner, false shows the
     * play icon.
     */
    private void showVideoLoading(LQRViewHolderForRecyclerView helper, boolean isLoading){
        View cpbLoading = helper.getView(R.id.cpbLoading);
        View ivPlay = helper.getView(R.id.ivPlay);
        if (isLoading) {
            cpbLoading.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
        } else {
            cpbLoading.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void playVideo(String relatePath) {
    }

    /**
     * 注册条目根布局的点击事件和长按事件
     * @param view
     */
    private void rootClick(View view) {
        // Runs on every bind, so a recycled root is registered again under CUSTOMER_MOMENT for its
        // new entry.
        MomentRootClickEvent.getInstance().init(MomentRootClickEvent.NotifyType.CUSTOMER_MOMENT, view);
        // A new listener replaces the one left from the root's previous bind.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mViewItemClick.onItemLongClick(view);
                // Consumed, so the root's click does not also run when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Each entry's type selects its layout id. 3 gives the link layout, 1 the text-and-photo
     * layout and 15 the video layout; 0 or any other number, say 7, falls through to the
     * empty-data layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 and types this app does not know map to the empty-data layout.
        MomentsEntity.DataBean entity = getData().get(position);
        if (entity.getType() == 3) {
            //网页链接
            return LINK_MOMENT_LAYOUT;
        }
        else if (entity.getType() == 1) {
            return CONTENT_IMG_LAYOUT;
        } else if (entity.getType() == 15) {
            return VIDEO_MOMENT_LAYOUT;
        }
        else if (entity.getType() == 0) {
            return NULL_MOMENT_DATA_LAYOUT;
        }
        return NULL_MOMENT_DATA_LAYOUT;
    }


    @Override
    public boolean isOnBinding() {
        // Reports the flag that is set at the start of convert and cleared at its end.
        return mOnBind;
    }
}
