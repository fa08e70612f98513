package wellanex.tencent_clound_im.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap scaling for video thumbnails.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Shrinks the bitmap, keeping its aspect ratio, so it fits inside maxWidth x maxHeight.
     * A bitmap that already fits is returned as is. Null in, null out.
     */
    public static Bitmap zoomImageByMaxSize(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = java.lang.Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return scale(bitmap, scale, scale);
    }

    /** Scales the bitmap to exactly width x height. Null in, null out. */
    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return scale(bitmap, (float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
    }

    private static Bitmap scale(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
