package wellanex.tencent_clound_im.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMServer;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.listeners.ContactRefreshEvent;
import wellanex.tencent_clound_im.listeners.NewFriendCountShowEvent;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

import static org.junit.Assert.assertTrue;

/** The main screen for the tests: a fresh start, a logged-in user, the pages and their rows. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Fresh stand-ins and no leftovers of earlier tests' main screens (singletons of the app). */
    public static void reset() throws Exception {
        TestSupport.startBackend();
        backend.Backend.reset();
        TIMServer.reset();
        Field dao = GreenDaoManager.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
        // butterknife drops clicks until a posted runnable runs; an earlier test may have left it queued
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        ContactRefreshEvent.getInstance().deleteObservers();
        NewFriendCountShowEvent.getInstance(null).deleteObservers();
    }

    /** Logs in through the IM stand-in and keeps what the login screen keeps. */
    public static void login(final String id) throws Exception {
        final boolean[] done = new boolean[1];
        LoginBusiness.loginIm(id, "sig-" + id, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        }, 3000));
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_save_name", Context.MODE_PRIVATE).edit();
        editor.putString("identifier", id).putString("usersig", "sig-" + id).putString("nickname", "Li Na")
                .putString("current_face", "").apply();
        GlobalUser user = new GlobalUser();
        user.setIdentifier(id);
        Global.getGlobal().setUser(user);
    }

    public static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(TestSupport.nextStarted(), 200);
        return controller;
    }

    public static void stop(ActivityController<MainActivity> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TIMManager.getInstance().setUserStatusListener(null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The item views a list shows, as laid out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows count rows. */
    public static void awaitRows(final RecyclerView list, final int count) throws Exception {
        assertTrue("rows: " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()),
                TestSupport.idleUntil(new TestSupport.Condition() {
                    @Override
                    public boolean holds() {
                        return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                                && list.getChildCount() > 0;
                    }
                }, 5000));
    }
}
