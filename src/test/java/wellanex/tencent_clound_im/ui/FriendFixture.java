package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

/** Issue 4 tests: fresh stand-ins, sales01 logged in as the login screen leaves it. */
public final class FriendFixture {

    private FriendFixture() {
    }

    public static void loginSales01() throws Exception {
        MainScreen.reset();
        LoginBusiness.loginIm("sales01", backend.Backend.userSigFor("sales01"), null);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return TIMManager.getInstance().getLoginUser() != null;
            }
        }, 3000);
        GlobalUser user = new GlobalUser();
        user.setIdentifier("sales01");
        Global.getGlobal().setUser(user);
    }

    /** sales01's friends as the contacts list stores them (the database of activity's application). */
    static GreenDaoManager storeFriends(Activity activity) {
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

    /** The first view under root whose text contains text. */
    static View withText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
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
