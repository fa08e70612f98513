package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

/** Issue 4 tests: a fresh backend and IM store, sales01 logged in as the login screen leaves it. */
public final class FriendFixture {

    private FriendFixture() {
    }

    public static void loginSales01() throws Exception {
        TestSupport.startBackend();
        backend.Backend.reset();
        com.tencent.TIMServer.reset();
        LoginBusiness.loginIm("sales01", backend.Backend.userSigFor("sales01"), null);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "sales01".equals(TIMManager.getInstance().getLoginUser());
            }
        }, 3000);
        // butterknife's debounce flag is static: a click whose re-enable never ran in an earlier test blocks the next
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        GlobalUser user = new GlobalUser();
        user.setIdentifier("sales01");
        Global.getGlobal().setUser(user);
    }

    private static void set(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** GreenDaoManager keeps the first Activity it saw: bind it to this test's application, with sales01's friends stored. */
    static GreenDaoManager storeFriends(Activity activity) throws Exception {
        set(GreenDaoManager.class, "instance", null);
        GreenDaoManager db = GreenDaoManager.getInstance(activity);
        String[][] rows = {{"cust01", "王伟", "王总", "A"}, {"cust02", "Anna", "", "B"}, {"cust04", "Bob", "", "A"}};
        List<Contacts> list = new ArrayList<>();
        for (String[] r : rows) {
            list.add(new Contacts(null, r[0], "sales01", r[1], r[1], r[2], r[2], "", r[3], "1", null, null,
                    null, 0L, 0, 1, 1, 0));
        }
        db.inseretAllContacts(list);
        return db;
    }

    /** The view under root showing text (e.g. the title bar's text menu). */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
