/*
 * Loads an image URL or path into an ImageView through a Glide RequestManager that the caller
 * supplies, so the request follows that manager's lifecycle.
 */
package wellanex.tencent_clound_im.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

public class LoadImageUtils {

    /**
     * 加载图片
     *  @param requestManager Glide请求管理器
     * @param url            加载的URL
     * @param imageView      显示图片的ImageView
     * @param defaultImage   默认图片可以为空
     */
    public static void loadImage(RequestManager requestManager, String url, ImageView imageView, int defaultImage) {
        // defaultImage is a drawable resource id; dontAnimate swaps it for the image without a
        // transition.
        requestManager.load(url)
                .placeholder(defaultImage)
                .dontAnimate()
                .into(imageView);
    }


    /**
     * Loads with no placeholder and Glide's default animation.
     */
    public static void loadImage(RequestManager mRequestManager, String imagePath, ImageView mImageShow) {
        mRequestManager.load(imagePath).into(mImageShow);
    }
}
