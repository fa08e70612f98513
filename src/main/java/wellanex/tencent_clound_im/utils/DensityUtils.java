/*
 * Converts dp to px with the display density, rounding half up: 3 dp at 1.5 gives 5.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
