/*
 * Converts dp to pixels for the current display, truncating: 10.5dp at density 1.5 is 15.75,
 * returned as 15.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size helper for QR code generation.
 */
public class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
