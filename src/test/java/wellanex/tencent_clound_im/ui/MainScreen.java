/*
 * Shared helpers for main-screen tests. reset clears the backend, the IM server, the cached
 * database manager, butterknife's click gate and two event observables. start logs a user into IM,
 * writes the saved-login preferences and the global user, and then builds MainActivity through
 * setup. Fixture wraps these as a JUnit rule: it resets before each test, and afterwards pauses,
 * stops and destroys the screen that was started. The other static methods read pages, rows and
 * texts, or run the main looper for a set time or until a row count is reached.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMServer;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.rules.ExternalResource;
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

/** The main screen in tests: a fresh start, a logged-in user, its pages and rows. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Fresh stand-ins; no app singleton still holds an earlier test's screens. */
    public static void reset() throws Exception {
        TestSupport.startBackend();
        backend.Backend.reset();
        TIMServer.reset();
        // Nulls the cached manager instance by field name. A renamed field makes getDeclaredField
        // throw NoSuchFieldException here.
        setStatic(GreenDaoManager.class, "instance", null);
        // butterknife drops clicks until a posted runnable runs; an earlier test may have left it queued
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Removing the observers keeps events from reaching screens built in earlier tests.
        ContactRefreshEvent.getInstance().deleteObservers();
        NewFriendCountShowEvent.getInstance(null).deleteObservers();
    }

    /**
     * Works on private static fields. For a non-static field, set(null, value) throws
     * NullPointerException.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs in through the IM stand-in and keeps what the login screen keeps. */
    public static ActivityController<MainActivity> start(String id) throws Exception {
        // No callback is passed; the wait below polls for the login user for up to 3000 ms
        // instead.
        LoginBusiness.loginIm(id, backend.Backend.userSigFor(id), null);
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return TIMManager.getInstance().getLoginUser() != null;
            }
        }, 3000));
        // These are the values a real login stores, so screens that read them behave as they would
        // after one.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_save_name", Context.MODE_PRIVATE).edit()
                .putString("identifier", id).putString("usersig", backend.Backend.userSigFor(id)).putString("nickname", "Li Na").apply();
        // The global user gets only its identifier set.
        GlobalUser user = new GlobalUser();
        user.setIdentifier(id);
        Global.getGlobal().setUser(user);
        // setup leaves the activity resumed and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void stop(ActivityController<MainActivity> controller) {
        // null when start never ran or threw, so after does nothing.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A test's main screen: fresh stand-ins before the test, the screen closed after it. */
    public static class Fixture extends ExternalResource {
        /**
         * null until start runs; calling main() before start throws NullPointerException.
         */
        private ActivityController<MainActivity> mController;

        @Override
        protected void before() throws Exception {
            reset();
        }

        /** Logs id in and opens the main screen. */
        public MainActivity start(String id) throws Exception {
            mController = MainScreen.start(id);
            return mController.get();
        }

        public MainActivity main() {
            return mController.get();
        }

        @Override
        protected void after() {
            stop(mController);
        }
    }

    public static Object page(MainActivity main, int position) {
        // Asks the pager's adapter for the item at position; the tests check only its type.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.id_viewpager)).getAdapter()).getItem(position);
    }

    public static View row(RecyclerView list, int position) {
        // null when that position has no bound view holder, for example before layout or when the
        // row is off screen.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static String text(View root, int id) {
        // Throws if no view has that id or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idle(long ms) throws Exception {
        // The condition never holds, so this just runs the looper for ms and ignores the result.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, ms);
    }

    public static void awaitRows(final RecyclerView list, final int count) throws Exception {
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Needs both the exact item count and at least one laid-out child, so the rows
                // have to be drawn, not just present in the adapter.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        }, 5000));
    }
}
