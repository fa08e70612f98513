package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface;
import wellanex.tencent_clound_im.listeners.SetRemarkMsgListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemarkMsgActivityTest {

    private final List<String> mHeard = new ArrayList<>();
    private final SetRemarkMsgInterface mListener = new SetRemarkMsgInterface() {
        @Override
        public void setSuccess(String identify, String value) {
            mHeard.add(identify + "=" + value);
        }
    };

    @Before
    public void setUp() throws Exception {
        FriendFixture.loginSales01();
        SetRemarkMsgListener.addsSetRemarkMsgListener(mListener);
    }

    @After
    public void tearDown() {
        SetRemarkMsgListener.removesSetRemarkMsgListener(mListener);
    }

    private RemarkMsgActivity start(String identifier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkMsgActivity.class)
                .putExtra("identifier", identifier).putExtra("remark", "王总");
        return Robolectric.buildActivity(RemarkMsgActivity.class, intent).setup().get();
    }

    /** The title bar's text menu (done). */
    private static TextView doneMenu(View v) {
        if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = doneMenu(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void newRemarkIsSavedOnServerAndEveryListenerHearsIt() throws Exception {
        final RemarkMsgActivity activity = start("cust01");
        EditText name = (EditText) activity.findViewById(R.id.id_remark_name);
        TextView done = doneMenu(activity.findViewById(R.id.titlebar));
        assertEquals("王总", name.getText().toString());
        assertFalse(done.isEnabled());

        name.setText("王总监");
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        }, 5000));
        assertEquals("[cust01=王总监]", mHeard.toString());
        JsonObject saved = backend.Backend.records("remark").get(0);
        assertEquals("sales01", saved.get("sender").getAsString());
        assertEquals("cust01", saved.get("getter").getAsString());
        assertEquals("王总监", saved.get("remark").getAsString());
    }

    @Test
    public void refusedRemarkShowsErrorAndStays() throws Exception {
        RemarkMsgActivity activity = start("");
        ((EditText) activity.findViewById(R.id.id_remark_name)).setText("x");
        doneMenu(activity.findViewById(R.id.titlebar)).performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        assertEquals("10005" + activity.getString(R.string.remark_error, "参数错误: sender/getter"), TestSupport.latestToast());
        assertFalse(activity.isFinishing());
        assertTrue(mHeard.isEmpty());
        assertTrue(backend.Backend.records("remark").isEmpty());
    }
}
