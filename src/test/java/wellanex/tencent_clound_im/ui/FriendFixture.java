package wellanex.tencent_clound_im.ui;

import android.app.Activity;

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
final class FriendFixture {

    private FriendFixture() {
    }

    static void loginSales01() throws Exception {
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
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        GlobalUser user = new GlobalUser();
        user.setIdentifier("sales01");
        Global.getGlobal().setUser(user);
    }

    /** GreenDaoManager keeps the first Activity it saw: bind it to this test's application (a fresh database). */
    static GreenDaoManager contactsDb(Activity activity) throws Exception {
        Field f = GreenDaoManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return GreenDaoManager.getInstance(activity);
    }

    /** Stored rows for sales01's seeded friends, as the contacts list writes them. */
    static void storeFriends(GreenDaoManager db) {
        String[][] rows = {{"cust01", "王伟", "王总", "A"}, {"cust02", "Anna", "", "B"}, {"cust04", "Bob", "", "A"}};
        List<Contacts> list = new ArrayList<>();
        for (String[] r : rows) {
            list.add(new Contacts(null, r[0], "sales01", r[1], r[1], r[2], r[2], "", r[3], "1", null, null,
                    null, 0L, 0, 1, 1, 0));
        }
        db.inseretAllContacts(list);
    }
}
