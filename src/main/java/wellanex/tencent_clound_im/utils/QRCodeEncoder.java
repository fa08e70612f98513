package wellanex.tencent_clound_im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps (zxing) with a round-cornered logo in the middle. Run off the main thread.
 */
public class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * @param content     text to encode (UTF-8)
     * @param size        side in px
     * @param foreground  ARGB of the dark modules; the background is white
     * @param logo        drawn centered at 1/5 of the side on a white plate; may be null
     * @param cornerRx    x radius in px of the logo's rounded corners
     * @param cornerRy    y radius in px of the logo's rounded corners
     * @return the bitmap, or null when encoding fails
     */
    public static Bitmap syncEncodeQRCodeCornerLogo(String content, int size, int foreground, Bitmap logo,
                                                   int cornerRx, int cornerRy) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // high correction so the covered middle still decodes
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foreground : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                drawLogo(bitmap, logo, cornerRx, cornerRy);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static void drawLogo(Bitmap qr, Bitmap logo, float rx, float ry) {
        int size = qr.getWidth();
        int logoSize = size / 5;
        int border = java.lang.Math.max(2, logoSize / 10);
        float left = (size - logoSize) / 2f;
        Canvas canvas = new Canvas(qr);

        Paint plate = new Paint(Paint.ANTI_ALIAS_FLAG);
        plate.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - border, left - border, left + logoSize + border,
                left + logoSize + border), rx + border, ry + border, plate);

        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(left, left);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(left, left, left + logoSize, left + logoSize), rx, ry, paint);
    }
}
