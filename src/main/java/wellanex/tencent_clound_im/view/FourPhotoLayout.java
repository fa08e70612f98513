/*
 * Shows a list of image paths in one of three arrangements chosen by their count, and reports taps
 * on them to a delegate. The three child views are stacked in this frame, and setData makes
 * exactly one of them visible: a single ImageView for one path, a two-column grid backed by
 * PhotoAdapter for two or four-plus paths, and the inner ThreeImageLayout (one tall image beside
 * two stacked ones) for three. init must be called with an Activity before setData. Every
 * non-empty setData also loads the paths into the adapter, which supplies the position, item and
 * list passed to the delegate and returned by the getters.
 */
package wellanex.tencent_clound_im.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.photopicker.imageloader.BGAImage;
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;

public class FourPhotoLayout extends FrameLayout implements View.OnClickListener, View.OnLongClickListener ,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** 显示1张图片*/
    private ImageView mPhotoIv;
    /** 显示多张图片*/
    private BGAHeightWrapGridView mPhotoGv;                 //图片列表

    /**
     * Three-image arrangement, hidden unless setData receives exactly three paths.
     */
    private ThreeImageLayout mThreeImageLayout;
    /**
     * Holds the current path list for every arrangement, not only the grid, so click callbacks can
     * look up items by position.
     */
    private PhotoAdapter mPhotoAdapter;                     //图片列表的适配器

    private Delegate mDelegate;
    /**
     * Index into the adapter data of the last tap or long press; read back by
     * getCurrentClickItemPosition and getCurrentClickItem.
     */
    private int mCurrentClickItemPosition;
    /**
     * Only checked for null in setData, to make sure init ran first.
     */
    private Activity mActivity;

    public FourPhotoLayout(Context context) {
        this(context, null);
    }

    public FourPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds all three children in code and wires their click handlers to this view, except the
     * three-image views, whose listeners are attached in setData.
     */
    public FourPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPhotoIv = new ImageView(context);
        mPhotoIv.setClickable(true);
        mPhotoIv.setOnClickListener(this);
        mPhotoIv.setOnLongClickListener(this);
        mPhotoGv = new BGAHeightWrapGridView(context);
        int gridViewSpacing = context.getResources().getDimensionPixelSize(R.dimen.bga_pp_size_photo_divider);
        mPhotoGv.setHorizontalSpacing(gridViewSpacing);
        mPhotoGv.setVerticalSpacing(gridViewSpacing);
        // Initial column count; setData switches the grid to two columns whenever it is shown.
        mPhotoGv.setNumColumns(3);
        mPhotoGv.setOnItemClickListener(this);//点击
        mPhotoGv.setOnItemLongClickListener(this);//长按
        mPhotoAdapter = new PhotoAdapter(context);
        mPhotoGv.setAdapter(mPhotoAdapter);

        mThreeImageLayout = new ThreeImageLayout(context);

        // Added in this order to the FrameLayout, so the children overlap and the visibility
        // switching in setData decides which one is seen.
        addView(mPhotoIv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPhotoGv);
        addView(mThreeImageLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Grid positions map directly onto adapter data, because the adapter feeds the grid.
        mCurrentClickItemPosition = position;
        if (mDelegate != null) {
            mDelegate.onClickNinePhotoItem(this, itemView, mCurrentClickItemPosition, mPhotoAdapter.getItem(mCurrentClickItemPosition), mPhotoAdapter.getData());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        mCurrentClickItemPosition = position;
        if (mDelegate != null) {
            // The delegate's return value is passed back; true consumes the long press.
            return mDelegate.onLongClickNinePhotoItem(this, itemView, position, mPhotoAdapter.getItem(position), mPhotoAdapter.getData());
        }

        return false;
    }

    @Override
    public void onClick(View itemView) {
        // 点击的是mPhotoIv或三图布局中的图片: 三图布局的第2、3张对应位置1、2
        mCurrentClickItemPosition = itemView == mThreeImageLayout.img2 ? 1 : itemView == mThreeImageLayout.img3 ? 2 : 0;
        // mPhotoIv and the first three-image view both map to position 0; for example, tapping
        // img3 reports position 2 and the third path.
        if (mDelegate != null) {
            mDelegate.onClickNinePhotoItem(this, itemView, mCurrentClickItemPosition, mPhotoAdapter.getItem(mCurrentClickItemPosition), mPhotoAdapter.getData());
        }
    }

    @Override
    public boolean onLongClick(View itemView) {
        // 如果长按的是mPhotoIv
        mCurrentClickItemPosition = 0;
        // Only mPhotoIv registers a long-click listener, so a long press here always reports
        // position 0.
        if (mDelegate != null) {
            return mDelegate.onLongClickNinePhotoItem(this, itemView, mCurrentClickItemPosition, mPhotoAdapter.getItem(mCurrentClickItemPosition), mPhotoAdapter.getData());
        }

        return false;
    }

    /**
     * Stores the Activity; this must be called before setData.
     */
    public void init(Activity activity){
        mActivity = activity;
    }
    public void setData(ArrayList<String> models) {
        // Fails fast with a RuntimeException if init has not been called.
        if(mActivity ==null){
            throw  new RuntimeException("请先调用init方法进行初始化");
        }
        // cellSize is half of 75dp in pixels, with integer truncation: at density 2.0 that is 150
        // / 2 = 75px, and at 3.0 it is 225 / 2 = 112px, so two cells make 224px, not 225.
        int cellSize = dp2px(getContext(),75)/2; //获取一张图片在理论上的宽度
        // An empty list hides the whole view and leaves the adapter data and the children
        // unchanged.
        if (models.size() == 0) {
            setVisibility(View.GONE);
        } else if (models.size() == 1) {        //仅仅只有显示一张图片
            setVisibility(View.VISIBLE);
            mPhotoGv.setVisibility(View.GONE);
            mThreeImageLayout.setVisibility(View.GONE);
            // Adapter data is set even though the grid is hidden, so the click callbacks can
            // resolve position 0.
            mPhotoAdapter.setData(models);
            mPhotoIv.setVisibility(View.VISIBLE);
            // Caps the single image at two cells square (150x150px at density 2.0) and requests a
            // decode at that size.
            mPhotoIv.setMaxWidth(cellSize*2);
            mPhotoIv.setMaxHeight(cellSize*2);
            BGAImage.display(
                    mPhotoIv,
                    R.mipmap.bga_pp_ic_holder_light,
                    R.mipmap.bga_pp_ic_holder_light,
                    models.get(0),
                    cellSize*2,
                    cellSize*2,
                    null
                    );

        } else if(models.size() ==2 || models.size() >=4 ){
            setVisibility(View.VISIBLE);
            mPhotoIv.setVisibility(View.GONE);
            mThreeImageLayout.setVisibility(GONE);
            mPhotoGv.setVisibility(View.VISIBLE);
            // Reuses the grid's existing params and resizes the grid to a square two cells wide
            // and two cells tall.
            ViewGroup.LayoutParams layoutParams = mPhotoGv.getLayoutParams();

            // Two paths: two columns, each image one cell wide and two cells tall, so the pair
            // fills the square side by side.
            if(models.size() == 2){
                mPhotoGv.setNumColumns(2);
                layoutParams.width = cellSize*2;
                layoutParams.height = cellSize*2;
                mPhotoAdapter.setImageWidth(cellSize);
                mPhotoAdapter.setImageHeight(cellSize*2);
            }else if(models.size() >= 4){
                mPhotoGv.setNumColumns(2);
                layoutParams.width = cellSize*2;
                layoutParams.height = cellSize*2;
                mPhotoAdapter.setImageWidth(cellSize);
                mPhotoAdapter.setImageHeight(cellSize);
            }
            mPhotoGv.setLayoutParams(layoutParams);
            // Sizes are set before the data, so cells filled after this call use the new width and
            // height.
            mPhotoAdapter.setData(models);
        }else if(models.size() == 3){
            setVisibility(View.VISIBLE);
            //设置Adapter数据

            mPhotoAdapter.setData(models);
            //其余按钮隐藏
            mPhotoIv.setVisibility(View.GONE);
            mThreeImageLayout.setVisibility(View.VISIBLE);
            mPhotoGv.setVisibility(View.GONE);
            //设置三张图片
            mThreeImageLayout.setImg1(cellSize,cellSize,models.get(0));
            mThreeImageLayout.setImg2And3(cellSize,cellSize,models.get(1),models.get(2));
            // Listeners are attached after both setters so that all three image views already
            // exist.
            mThreeImageLayout.setImgsOnClickListener(this);
        }
    }

    /**
     * 设置代理，也就是监听
     * @param delegate
     */
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ArrayList<String> getData() {
        return (ArrayList<String>) mPhotoAdapter.getData();
    }

    public int getItemCount() {
        return mPhotoAdapter.getCount();
    }

    /**
     * 获取当前点击项的position
     *
     * @return
     */
    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    /**
     * 获取当前点击的条目数据
     *
     * @return
     */
    public String getCurrentClickItem() {
        // Looks up the adapter item at the last recorded click position.
        return mPhotoAdapter.getItem(mCurrentClickItemPosition);
    }


    /**
     * Grid adapter that inflates item_four_photo for each path; all cells share the one width and
     * height last set by setData.
     */
    private class PhotoAdapter extends BGAAdapterViewAdapter<String> {

        private int mImageWidth;

        public void setImageWidth(int imageWidth) {
            this.mImageWidth = imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.mImageHeight = imageHeight;
        }

        private int mImageHeight;

        public PhotoAdapter(Context context) {
            super(context, R.layout.item_four_photo);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, String model) {
            BGAImage.display(helper.getImageView(R.id.iv_item_four_photo_photo),
                    R.mipmap.bga_pp_ic_holder_light,
                    R.mipmap.bga_pp_ic_holder_light,
                    model, mImageWidth, mImageHeight, null);
        }
    }


    /**
     * Converts dp to pixels using the display density and truncates toward zero; for example, 75dp
     * at density 1.5 gives 112.5, returned as 112.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Convenience base whose long-press callback returns false, leaving the long press unconsumed,
     * so subclasses supply only the click callback.
     */
    public static abstract class SimpleDelegate implements Delegate {
        @Override
        public boolean onLongClickNinePhotoItem(FourPhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
            return false;
        }
    }


    /**
     * Receives taps from all three arrangements, together with the adapter's path list and the
     * path at the tapped position.
     */
    public interface Delegate {
        /**
         * 当图片被点击时回调
         *
         * @param ninePhotoLayout 图片的容器
         * @param view            被点击的资源文件 ImageView
         * @param position        被点击的图片在容器中的位置
         * @param model           图片的数据，是一个路径
         * @param models          容器中图片列表
         */
        void onClickNinePhotoItem(FourPhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        /**
         * 当图片被长按时的回调
         *
         * @param ninePhotoLayout 图片的容器
         * @param view            被点击的资源文件 ImageView
         * @param position        被点击的图片在容器中的位置
         * @param model           图片的数据，是一个路径
         * @param models          容器中图片列表
         */
        boolean onLongClickNinePhotoItem(FourPhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }



    /**
     * Three-image row: one tall image on the left and a vertical column holding two images on the
     * right, built on first use.
     */
    private class ThreeImageLayout extends LinearLayout{

        private ImageView img1;
        private LinearLayout mOtherLL;
        private ImageView img2;
        private ImageView img3;

        public ThreeImageLayout(Context context) {
            super(context);
        }

        public ThreeImageLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ThreeImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(HORIZONTAL);
        }

        private void setImg1(int width,int height,String url){
            // Created and added once; later calls only reload the image into the existing view and
            // keep its first layout params.
            if(img1 == null){
                img1 = new ImageView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,height*2);
                img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img1.setLayoutParams(params);
                addView(img1);
            }
            loadImage(img1,width,height*2,url);
        }

        /**
         * Expects at least two paths in url; only url[0] and url[1] are used.
         */
        private void setImg2And3(int width,int height,String... url){
            if(mOtherLL == null){
                mOtherLL = new LinearLayout(getContext());
                mOtherLL.setOrientation(VERTICAL);
                addView(mOtherLL);
            }
            //图片2和图片3
            if(img2 == null || img3==null){
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,height);
                img2 = new ImageView(getContext());
                img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img2.setLayoutParams(params);
                mOtherLL.addView(img2);

                img3 = new ImageView(getContext());
                img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img3.setLayoutParams(params);
                mOtherLL.addView(img3);
            }
            loadImage(img2,width,height,url[0]);
            loadImage(img3,width,height,url[1]);


        }

        /**
         * Must run after setImg1 and setImg2And3, which create the three views.
         */
        public void setImgsOnClickListener(OnClickListener listener) {
            img1.setOnClickListener(listener);
            img2.setOnClickListener(listener);
            img3.setOnClickListener(listener);
        }

        /**
         * Loads url into imageView at the given pixel size, using the light holder drawable in
         * both drawable slots.
         */
        private void loadImage(ImageView imageView, int width, int height, String url){
            BGAImage.display(
                    imageView,
                    R.mipmap.bga_pp_ic_holder_light,
                    R.mipmap.bga_pp_ic_holder_light,
                    url,
                    width,
                    height,
                    null
            );
        }
    }
}
