package wellanex.tencent_clound_im.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.ui.LoginActivity;
import wellanex.tencent_clound_im.ui.MainActivity;
import wellanex.tencent_clound_im.ui.MainScreen;
import wellanex.tencent_clound_im.ui.OnlyWebViewActivity;
import wellanex.tencent_clound_im.ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        MainScreen.reset();
        MainScreen.login("sales01");
        mController = MainScreen.start();
        mMain = mController.get();
        mMain.findViewById(R.id.id_tab_me).performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MainScreen.text(mMain.getWindow().getDecorView(), R.id.id_peer).length() > 0;
            }
        }, 3000));
    }

    @After
    public void tearDown() {
        MainScreen.stop(mController);
    }

    /** A click through the injector's debouncing listener, which is ready again once the looper ran. */
    private void click(int id) {
        mMain.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNicknameIdAndVersion() {
        android.view.View me = mMain.getWindow().getDecorView();
        assertEquals("Li Na", MainScreen.text(me, R.id.id_nick_name));
        assertEquals("sales01", MainScreen.text(me, R.id.id_peer));
        assertEquals("1 1.0", MainScreen.text(me, R.id.id_tv_version_msg));
        assertEquals("sales01", Global.getGlobal().getUser().getIdentifier());
    }

    @Test
    public void logoutGoesBackToLogin() throws Exception {
        click(R.id.id_login_out);
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 3000));
        Intent splash = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(mMain.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user_save_name", Context.MODE_PRIVATE)
                .getString("identifier", null));
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdateDialogNoneShowsNothing() throws Exception {
        click(R.id.id_check_new);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.Backend.setVersionCode(2);
        click(R.id.id_check_new);
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 修复已知问题\n2. 提升稳定性", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void academyAndMassEntriesOpenTheirScreens() {
        click(R.id.id_tomoxueyuan);
        Intent web = shadowOf(mMain).getNextStartedActivity();
        assertEquals(OnlyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://academy.example", web.getStringExtra("url"));
        click(R.id.id_mass);
        assertEquals("wellanex.tencent_clound_im.ui.ChoiceToMassActivity",
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }
}
