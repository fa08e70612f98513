/* Stand-in for the BGAPhotoPicker library (bga-photopicker, not served by any registry): loads a path or
 * URL into an ImageView through Glide 3. */
package cn.bingoogolapple.photopicker.imageloader;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BGAImage {

    /** Told when an image has been shown. */
    public interface DisplayDelegate {
        void onSuccess(View view, String path);
    }

    private BGAImage() {
    }

    /**
     * Shows path in imageView, decoded at width x height (original size when either is not
     * positive). loadingResId / failResId may be 0 for none; delegate may be null.
     */
    public static void display(final ImageView imageView, int loadingResId, int failResId, final String path,
                               int width, int height, final DisplayDelegate delegate) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(path).dontAnimate();
        if (loadingResId != 0) {
            request = request.placeholder(loadingResId);
        }
        if (failResId != 0) {
            request = request.error(failResId);
        }
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        if (delegate != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    delegate.onSuccess(imageView, path);
                    return false;
                }
            });
        }
        request.into(imageView);
    }
}
