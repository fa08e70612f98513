/*
 * Shows a list of entries in a RecyclerView the same way as MomentAdapter, but keyed on string
 * types. "text" and "images" use the text-and-photo layout, "link" the link layout, and null,
 * "null" or any other value the empty-data layout. For non-empty rows, convert sets the date
 * header and the root handlers. Then setContentAndImg or setLink parses the entry's JSON content
 * with Gson into a SalesMomentEntity type and fills the views. There is no video layout and no
 * binding flag here. Image content is a list of plain URL strings, and link content keeps its
 * cover and title in a nested link object.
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
import wellanex.tencent_clound_im.entities.SalesMomentEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.listeners.MomentRootClickEvent;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.TimeUtil;
import wellanex.tencent_clound_im.utils.TimeUtils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.FourPhotoLayout;

/**
 * 手动输入编辑朋友圈动态adapter类
 * 数据是通过其内部的convert方法按类型渲染
 *
 */
public class SalesMomentAdapter extends LQRAdapterForRecyclerView<SalesMomentsEntity.DataBean> {

    /**
     * Used for toasts, string resources, Glide requests and FourPhotoLayout.init.
     */
    private Activity mContext;
    private static final int CONTENT_IMG_LAYOUT = R.layout.default_moment_item;         //图文混排类型
    private static final int LINK_MOMENT_LAYOUT = R.layout.link_moment_item;            //网页链接类型
    private static final int NULL_MOMENT_DATA_LAYOUT = R.layout.null_moment_data;
    /**
     * Handed to every FourPhotoLayout bound in setContentAndImg.
     */
    private FourPhotoLayout.Delegate mDelegate;
    /**
     * Gets long-presses on row roots, registered in rootClick.
     */
    private RecyleViewItemClick mViewItemClick;


    /**
     * The list becomes the adapter's data, which getItemViewType and setTime index by position.
     */
    public SalesMomentAdapter(Activity context, List<SalesMomentsEntity.DataBean> list, FourPhotoLayout.Delegate delegate, RecyleViewItemClick viewItemClick) {
        super(context, list);
        this.mContext = context;
        this.mDelegate = delegate;
        this.mViewItemClick = viewItemClick;
    }

    /**
     * 重点：通过判断该数据类的type来综合处理显示的内容。
     * 根据item类型分别渲染朋友圈item布局。
     * @param helper
     * @param item
     * @param position
     * 数据类内部的函数，通过传入的数据Helper按照规则来渲染每一个数据
     */
    @Override
    public void convert(LQRViewHolderForRecyclerView helper, SalesMomentsEntity.DataBean item, int position) {
        String type = item.getType();
        // A switch on a null String throws NullPointerException, so null is turned into "null" and
        // lands in the empty case.
        if (type == null) {
            type = "null";
        }
        // The empty-data layout (a null, "null" or unrecognised type, see getItemViewType) has no
        // date header or root, so these are skipped for it.
        if (getItemViewType(position) != NULL_MOMENT_DATA_LAYOUT) {
            setTime(helper, item, position);
            View rootView = helper.getView(R.id.id_moment_item_root);
            rootView.setTag(item);
            rootClick(rootView);
        }
        switch (type) {

            // "text" and "images" share one renderer; a text entry with no images takes its
            // no-photo branch.
            case "text":
                setContentAndImg(helper, item);
                break;
            case "images":
                setContentAndImg(helper, item);
                break;
            case "link":          //网页链接类型朋友圈
                setLink(helper, item);
                break;
            // The empty-data layout has nothing to fill.
            case "null":
            default:
                break;
        }
    }




    /**
     * Always shows the header. published_at goes through TimeUtils.getTimestamp and
     * TimeUtil.getMomentTimeStr, and the first two characters are drawn at 45 pixels; the
     * formatted string must be at least two characters long, or setSpan throws.
     */
    private void setTime(LQRViewHolderForRecyclerView helper, SalesMomentsEntity.DataBean item) {
        helper.setViewVisibility(R.id.id_moment_time, View.VISIBLE);
        SpannableString sp = new SpannableString(TimeUtil.getMomentTimeStr(TimeUtils.getTimestamp(item.getPublished_at())));
        sp.setSpan(new AbsoluteSizeSpan(45), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前两个字符的字体大小
        ((TextView) helper.getView(R.id.id_moment_time)).setText(sp);
    }

    /**
     * Row 0 always shows a date, and later rows show one only when TimeUtils.isSameDay puts the
     * previous entry on another day. For example, entries at positions 2 and 3 on the same day
     * leave row 3's header INVISIBLE, which keeps its space.
     */
    private void setTime(LQRViewHolderForRecyclerView helper, SalesMomentsEntity.DataBean item, int position) {
        if (position > 0) {
            String date1 = getData().get(position - 1).getPublished_at();
            String date2 = item.getPublished_at();
            boolean isSameDay = TimeUtils.isSameDay(date1, date2);
            if (!isSameDay) {
                setTime(helper, item);
            } else {
                //与上一条同一天，不用显示时间
                helper.setViewVisibility(R.id.id_moment_time, View.INVISIBLE);
            }
        } else {
            setTime(helper, item);
        }
    }


    /**
     * 此处将朋友圈文字和图片显示出来
     * @param helper
     * @param item
     */
    private void setContentAndImg(LQRViewHolderForRecyclerView helper, SalesMomentsEntity.DataBean item) {
        // Parses the content as ImageContent and fills the text, the photo grid and the photo
        // count. Malformed JSON only shows a toast and leaves the views as the last bind set them.
        SalesMomentEntity.ImageContent entity=null;
        String json = item.getContent();
        Gson gson = new Gson();
        Log.e("朋友圈数据1",json);
        try {
            //将json数据转换成SalesMomentEntity.ImageContent类型数据
            entity = gson.fromJson(json, SalesMomentEntity.ImageContent.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(mContext, "后台返回json格式出错，无法解析", Toast.LENGTH_SHORT).show();
        }
        if (entity != null) {
            // A recycled row may come from an item whose parts were hidden, so each part that is
            // shown is also made visible again.
            if (!TextUtils.isEmpty(entity.getText())) {
                TextView content = helper.setViewVisibility(R.id.id_moment_content, View.VISIBLE).getView(R.id.id_moment_content);
                // Uses ALIGN_BASELINE, where MomentAdapter uses ALIGN_BOTTOM.
                MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), content, entity.getText(), ImageSpan.ALIGN_BASELINE);
            } else {
                helper.setViewVisibility(R.id.id_moment_content, View.GONE);
            }
            // Image URLs are copied into a new list in their original order before being handed to
            // FourPhotoLayout. setData makes the photos visible; the text's plain background and the
            // layout's own params of id_content_rl (kept in its tag by the branch below) come back here.
            if (entity.getImages() != null && entity.getImages().size() > 0) {
                // Resource 0 clears the moment_bg background that the no-photo branch sets.
                helper.getView(R.id.id_moment_content).setBackgroundResource(0);
                RelativeLayout rl = helper.getView(R.id.id_content_rl);
                // Restores the original params that the no-photo branch saved in the tag, if that
                // branch ever ran on this view.
                if (rl.getTag() != null) rl.setLayoutParams((LinearLayout.LayoutParams) rl.getTag());
                FourPhotoLayout photos = helper.getView(R.id.id_moment_photos);
                // Re-initialised on every bind, before the delegate and the data are set.
                photos.init(mContext);
                photos.setDelegate(mDelegate);
                ArrayList<String> names = new ArrayList<>();
                names.addAll(entity.getImages());
                photos.setData(names);
            }else
            {
                helper.getView(R.id.id_moment_content).setBackgroundResource(R.color.moment_bg);
                helper.setViewVisibility(R.id.id_moment_photos, View.GONE);
                //取出为了当没有图片时，设置布局
                RelativeLayout rl = helper.getView(R.id.id_content_rl);
                // Saved only once, so the tag keeps the layout's original params rather than the
                // replacement set below.
                if (rl.getTag() == null) rl.setTag(rl.getLayoutParams());
                // The replacement is full width and wrap height, with no left margin and the right
                // margin carried over from the current params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 0;
                params.rightMargin = ((LinearLayout.LayoutParams) rl.getLayoutParams()).rightMargin;
                rl.setLayoutParams(params);
            }
            // With 4 images the label shows img_tatol_tip formatted with 4; with 0 or 1 images it
            // is hidden.
            if (entity.getImages() != null && entity.getImages().size() > 1) {
                helper.setViewVisibility(R.id.id_img_tatol, View.VISIBLE).setText(R.id.id_img_tatol, mContext.getString(R.string.img_tatol_tip, entity.getImages().size()));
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
    private void setLink(LQRViewHolderForRecyclerView helper, SalesMomentsEntity.DataBean item) {
        // Parses the content as LinkContent. Nothing is filled unless it parses and has a nested
        // link object, which supplies the cover and the title. The title falls back from the
        // link's title to its description, then to a fixed placeholder.
        Gson gson = new Gson();
        SalesMomentEntity.LinkContent entity = null;
        Log.e("朋友圈数据3",item.getContent());
        try {
            entity = gson.fromJson(item.getContent(), SalesMomentEntity.LinkContent.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(mContext,"后台返回json格式出错，无法解析", Toast.LENGTH_SHORT).show();
        }
        if (entity != null && entity.getLink()!=null) {
            //渲染链接内容
            if (TextUtils.isEmpty(entity.getText())) {
                helper.setViewVisibility(R.id.id_moment_content, View.GONE);
            } else {
                helper.setViewVisibility(R.id.id_moment_content, View.VISIBLE).setText(R.id.id_moment_content, entity.getText());
            }
            //渲染链接图标
            if (TextUtils.isEmpty(entity.getLink().getCover())) {
                helper.setViewVisibility(R.id.id_moment_photos, View.GONE);
            } else {
                helper.setViewVisibility(R.id.id_moment_photos, View.VISIBLE);
                // The cover loads into id_moment_photos, which is cast here to ImageView.
                LoadImageUtils.loadImage(Glide.with(mContext), entity.getLink().getCover(), (ImageView) helper.getView(R.id.id_moment_photos));
            }
            //渲染链接标题
            helper.setText(R.id.id_moment_link_title, TextUtils.isEmpty(entity.getLink().getTitle()) ? (TextUtils.isEmpty(entity.getLink().getDescription()) ? "无标题无描述" : entity.getLink().getDescription()) : entity.getLink().getTitle());
        }
    }

    /**
     * 注册条目根布局的点击事件和长按事件
     * @param view
     */
    private void rootClick(View view) {
        // Runs on every bind, so the root is registered again under SALES_MOMENT for its new
        // entry.
        MomentRootClickEvent.getInstance().init(MomentRootClickEvent.NotifyType.SALES_MOMENT, view);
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
     *通过判断type类型让不同类型的朋友圈使用不同的布局
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Each entry's type string picks its layout. "link" gives the link layout, "images" or
        // "text" the text-and-photo layout, and null, "null" or any unknown string the empty-data
        // layout. The switch in convert must agree with these values.
        SalesMomentsEntity.DataBean entity = getData().get(position);
        if(entity.getType()!=null)
        {
            switch (entity.getType())
            {
                case "link":          //网页链接类型朋友圈
                    return LINK_MOMENT_LAYOUT;
                case "images":
                case "text":        //手动输入与自行编辑朋友圈(包含图片)
                    return CONTENT_IMG_LAYOUT;
                case "null":
                    return NULL_MOMENT_DATA_LAYOUT;
                default:
                    break;
            }
        }
        return NULL_MOMENT_DATA_LAYOUT;
    }


}
