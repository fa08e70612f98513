package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wellanex.tencent_clound_im.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /** The text view under root showing text, or null. */
    private static TextView shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void titlesTakeTheirColoursAndAnIconMenuReplacesTheTextMenu() {
        TitleBar bar = new TitleBar(mContext);
        bar.setTitle("客户");
        bar.setSubTitleColor(R.color.text_gray);
        bar.setSubTitle("在线");
        bar.setMenu("完成");
        bar.setMenuIcon(new ColorDrawable(Color.RED));
        assertEquals(Color.WHITE, shown(bar, "客户").getCurrentTextColor());
        assertEquals(mContext.getResources().getColor(R.color.text_gray), shown(bar, "在线").getCurrentTextColor());
        assertNull(shown(bar, "完成"));
    }
}
