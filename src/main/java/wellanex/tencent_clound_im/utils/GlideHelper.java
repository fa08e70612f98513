/*
 * Finds an image's file in Glide's on-disk photo cache by URL without starting a Glide request,
 * and can decode it as a down-sampled Bitmap. ImageKey rebuilds a cache key from the URL string
 * plus an empty signature. The lookup opens a DiskLruCacheWrapper over Glide's photo cache
 * directory. The Bitmap overload reads only the image bounds first, so it can pick a sample size
 * for the target width or height.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class GlideHelper {

    private static class ImageKey implements Key {

        private final String id;
        private final Key signature;

        ImageKey(String id, Key signature) {
            this.id = id;
            this.signature = signature;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest md) throws UnsupportedEncodingException {
            // The digest covers the UTF-8 id bytes and then the signature; changing the order or
            // the encoding changes the digest and so the entry looked up.
            md.update(id.getBytes("UTF-8"));
            signature.updateDiskCacheKey(md);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImageKey imageKey = (ImageKey) o;

            // equals and hashCode both use id and signature, so equal keys hash alike.
            return id.equals(imageKey.id) && signature.equals(imageKey.signature);

        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + signature.hashCode();
            return result;
        }
    }

    public static File findCachedImage(final Context context, final String url) {
        File diskCacheDirectory = Glide.getPhotoCacheDir(context);
        // 250 * 1024 * 1024 = 262,144,000 bytes.
        int diskCacheSize = 250 * 1024 * 1024;
        DiskCache cache = DiskLruCacheWrapper.get(diskCacheDirectory, diskCacheSize);
        // Returns null when no entry exists for this key.
        return cache.get(new ImageKey(url, EmptySignature.obtain()));
    }

    public static Bitmap findCachedImage(final Context context, final String url,int width,int height) {
        File cacheFile = findCachedImage(context, url);
        Bitmap bitmap = null;
        if (cacheFile !=null) {
            float ratio = 1f;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
            // allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
            int originWidth = opts.outWidth;
            int originHeight = opts.outHeight;
            // Scales by the longer side against the matching target. For example, a 2000x1000
            // image with width 500 gives a ratio of 4.0, a sample size of 4, and a decode of about
            // 500x250.
            if (originWidth>originHeight) {
                ratio = originWidth*1f/width;
            } else {
                ratio = originHeight*1f/height;
            }
            opts.inJustDecodeBounds = false;
            // Ratios below 1, meaning the image is already smaller than the target, become 1;
            // fractions truncate, so 2.7 becomes 2 and the result can exceed the target.
            opts.inSampleSize = ratio < 1 ? 1 : (int) ratio;
            bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
        }
        return bitmap;
    }
}
