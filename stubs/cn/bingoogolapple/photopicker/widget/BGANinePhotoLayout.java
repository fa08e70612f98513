/* Stand-in for the BGAPhotoPicker library (bga-photopicker, not served by any registry): shows up to nine
 * photo paths/URLs, one large image or a three-column grid of square cells, and reports taps to a Delegate. */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;

/**
 * Shows a list of photo paths as one fixed-size large image when there is exactly one, or
 * otherwise in a three-column grid whose adapter reports zero items unless there are two or more.
 * setData picks which child is visible. Taps on either child go through notifyClick, which records
 * the position before calling the Delegate.
 */
public class BGANinePhotoLayout extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface Delegate {
        /** A photo was tapped; position/model are the tapped item, models the whole list. */
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private static final int COLUMNS = 3;

    private ImageView mPhotoIv;
    private BGAHeightWrapGridView mPhotoGv;
    private PhotoAdapter mPhotoAdapter;
    private ArrayList<String> mData = new ArrayList<String>();
    private Delegate mDelegate;
    private int mCurrentClickItemPosition;
    private int mSingleSize;
    private int mItemSize;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Sizes, spacing and the column count are fixed here, and attrs only reaches the
        // superclass, whereas the library's layout reads such settings from its XML attributes.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mSingleSize = (int) (180 * density);
        mItemSize = (int) (100 * density);
        int spacing = (int) (4 * density);

        mPhotoIv = new ImageView(context);
        mPhotoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPhotoIv.setBackgroundColor(Color.LTGRAY);
        mPhotoIv.setOnClickListener(this);
        addView(mPhotoIv, new LayoutParams(mSingleSize, mSingleSize));

        mPhotoGv = new BGAHeightWrapGridView(context);
        mPhotoGv.setNumColumns(COLUMNS);
        mPhotoGv.setHorizontalSpacing(spacing);
        mPhotoGv.setVerticalSpacing(spacing);
        mPhotoGv.setStretchMode(BGAHeightWrapGridView.STRETCH_COLUMN_WIDTH);
        mPhotoGv.setOnItemClickListener(this);
        mPhotoAdapter = new PhotoAdapter();
        mPhotoGv.setAdapter(mPhotoAdapter);
        addView(mPhotoGv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPhotoIv.setVisibility(GONE);
        mPhotoGv.setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** One photo shows large, more go into the grid, none hides the layout. */
    public void setData(ArrayList<String> photos) {
        mData = photos != null ? photos : new ArrayList<String>();
        mCurrentClickItemPosition = 0;
        if (mData.isEmpty()) {
            setVisibility(GONE);
        } else if (mData.size() == 1) {
            setVisibility(VISIBLE);
            mPhotoGv.setVisibility(GONE);
            mPhotoIv.setVisibility(VISIBLE);
            BGAImage.display(mPhotoIv, 0, 0, mData.get(0), mSingleSize, mSingleSize, null);
        } else {
            setVisibility(VISIBLE);
            mPhotoIv.setVisibility(GONE);
            mPhotoGv.setVisibility(VISIBLE);
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    public String getCurrentClickItem() {
        if (mCurrentClickItemPosition < 0 || mCurrentClickItemPosition >= mData.size()) {
            return null;
        }
        return mData.get(mCurrentClickItemPosition);
    }

    @Override
    public void onClick(View view) {
        notifyClick(view, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        notifyClick(view, position);
    }

    private void notifyClick(View view, int position) {
        // stored first, so getCurrentClickItem answers while the delegate runs
        mCurrentClickItemPosition = position;
        if (mDelegate != null && position < mData.size()) {
            mDelegate.onClickNinePhotoItem(this, view, position, mData.get(position), mData);
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size() > 1 ? mData.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new SquareImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.LTGRAY);
            }
            BGAImage.display(imageView, 0, 0, getItem(position), mItemSize, mItemSize, null);
            return imageView;
        }
    }

    /** A cell as tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
