/*
 * Supplies the pages of a ViewPager image viewer, one PhotoView per entry. instantiateItem
 * inflates a page, adds its PhotoView to the pager and starts GetImageCacheTaskUtils on the
 * entry's network path. The task's callback then fills the view. It loads through Glide when no
 * cached file exists, and otherwise decodes the cached file directly. The PhotoView itself is the
 * page key, which isViewFromObject and destroyItem both rely on.
 */
package wellanex.tencent_clound_im.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.TalkToImageWatchEntity;
import wellanex.tencent_clound_im.ui.ImageWatchActivity;
import wellanex.tencent_clound_im.utils.GetFileSizeUtils;
import wellanex.tencent_clound_im.utils.GetImageCacheTaskUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览页的Adapter
 */
public class PhotoViewAdapter extends PagerAdapter {

    private static final String TAG = "PhotoViewAdapter";
    private ImageWatchActivity mActivity;
    /**
     * Replaced by the constructor's list; getCount and instantiateItem read it.
     */
    private List<TalkToImageWatchEntity> mWatchEntitys = new ArrayList<>();

    /**
     * 构造器
     * @param activity
     * @param watchEntitys
     */
    public PhotoViewAdapter(ImageWatchActivity activity, List<TalkToImageWatchEntity> watchEntitys){

        mActivity = activity;
        mWatchEntitys = watchEntitys;

    }

    /**
     * 图片的数目
     * @return
     */
    @Override
    public int getCount() {
        return mWatchEntitys.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the same PhotoView it adds.
        return view == object;
    }

    /**
     * 显示图片
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //item_image_watch是显示图片的控件
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_image_watch, null);
        //PhotoView支持手势缩放和双击操作
        final PhotoView pv = (PhotoView) view.findViewById(R.id.id_pv);
        //获取图片的网络地址
        String netPath = mWatchEntitys.get(position).getPath();
        //开始查询图片的本地存储地址，并用PhotoView 显示出来
        new GetImageCacheTaskUtils(mActivity, new GetImageCacheTaskUtils.ImageFileBack() {
            @Override
            public void fileBack(String imgPath, String filePath) {
                // Glide is used only when the cache lookup found no file and the callback runs on
                // the main thread.
                if(filePath==null && Util.isOnMainThread())
                {
                    try {
                        //filePath == null 代表本地没有存储该图片
                        LoadImageUtils.loadImage(Glide.with(mActivity),imgPath,pv);
                    }catch (IllegalArgumentException e)
                    {
                        //如果activity已经不可用的时候，就会出现IllegalArgumentException
                        Toast. makeText(mActivity,mActivity.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Stays 0 when the size lookup fails, so such a file is decoded at full size.
                    long imgSize = 0;
                    GetFileSizeUtils fileSizeUtils = new GetFileSizeUtils();
                    try {
                        imgSize = fileSizeUtils.getFileSizes(new File(filePath));
                    } catch (Exception e) {
                        Toast. makeText(mActivity,"获取文件大小失败", Toast.LENGTH_SHORT).show();
                    }
                    //加载该图片数据，较大的图片按一半尺寸解码
                    Bitmap bitmap;
                    // A size of 1152000 or less decodes at full size. 1152001 or more uses
                    // inSampleSize 2, which halves width and height and so keeps a quarter of the
                    // pixels.
                    if (imgSize <= 1152000) {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(filePath, options);
                    }
                    pv.setImageBitmap(bitmap);
                }
            }
        }).execute(netPath);
        // Added right away and filled later, when the task calls back.
        container.addView(pv);
        return pv;
    }

    /**
     * A page the pager no longer keeps is taken out of it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned from instantiateItem.
        container.removeView((View) object);
    }


}
