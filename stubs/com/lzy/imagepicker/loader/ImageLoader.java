/* Stand-in for the image picker's ImageLoader (com.lzy.imagepicker, not served by any registry):
 * the app supplies one (GlideImageLoader) to draw local image files. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
