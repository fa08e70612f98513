package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void titlesTakeTheirColoursAndAnIconMenuReplacesTheTextMenu() {
        TitleBar bar = new TitleBar(mContext);
        bar.setTitle("客户");
        bar.setSubTitleColor(R.color.text_gray);
        bar.setSubTitle("在线");
        bar.setMenu("完成");
        bar.setMenuIcon(new ColorDrawable(Color.RED));
        assertEquals(Color.WHITE, TestSupport.findText(bar, "客户").getCurrentTextColor());
        assertEquals(mContext.getResources().getColor(R.color.text_gray), TestSupport.findText(bar, "在线").getCurrentTextColor());
        assertNull(TestSupport.findText(bar, "完成"));
    }
}
