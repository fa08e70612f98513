package wellanex.tencent_clound_im.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.ui.LoginActivity;
import wellanex.tencent_clound_im.ui.MainActivity;
import wellanex.tencent_clound_im.ui.MainScreen;
import wellanex.tencent_clound_im.ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public final MainScreen.Fixture mScreen = new MainScreen.Fixture();
    private View mPage;

    @Before
    public void setUp() throws Exception {
        MainActivity main = mScreen.start("sales01");
        main.findViewById(R.id.id_tab_me).performClick();
        mPage = ((MeFragment) MainScreen.page(main, 2)).getView();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MainScreen.text(mPage, R.id.id_peer).length() > 0;
            }
        }, 3000));
    }

    /** The injector's debouncing listener takes the next click once the looper ran. */
    private void click(int id) {
        mPage.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNicknameIdAndVersion() {
        assertEquals("Li Na", MainScreen.text(mPage, R.id.id_nick_name));
        assertEquals("sales01", MainScreen.text(mPage, R.id.id_peer));
        assertEquals("1 1.0", MainScreen.text(mPage, R.id.id_tv_version_msg));
    }

    @Test
    public void logoutGoesBackToLogin() throws Exception {
        click(R.id.id_login_out);
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 3000));
        Intent splash = shadowOf(mScreen.main()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(mScreen.main().isFinishing());
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdateDialogNoneShowsNothing() throws Exception {
        TestSupport.Condition dialogShown = new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        };
        click(R.id.id_check_new);
        TestSupport.idleUntil(dialogShown, 1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.Backend.setVersionCode(2);
        click(R.id.id_check_new);
        assertTrue(TestSupport.idleUntil(dialogShown, 3000));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("1. 修复已知问题\n2. 提升稳定性", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
