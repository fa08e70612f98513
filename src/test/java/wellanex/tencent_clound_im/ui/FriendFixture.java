/*
 * Fixture helpers for the friend-profile and contact-picker tests. loginSales01 resets the main
 * screen state, logs in to IM as sales01, waits up to 3000 ms for the TIM login user and sets the
 * global user. storeFriends writes three contact rows for sales01 into the GreenDao database. The
 * list helpers lay out a picker's RecyclerView at a fixed size so its rows exist without a window,
 * then read row names or find views by their text.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

import static org.junit.Assert.assertTrue;

/** Friend and contact-picker tests: fresh stand-ins, sales01 logged in as the login screen leaves it. */
public final class FriendFixture {

    private FriendFixture() {
    }

    public static void loginSales01() throws Exception {
        // Resetting first means a login left by an earlier test cannot satisfy the wait below.
        MainScreen.reset();
        LoginBusiness.loginIm("sales01", backend.Backend.userSigFor("sales01"), null);
        // The wait's result is ignored, so a login that does not arrive within 3000 ms does not
        // fail here.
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
        // Each row is peer, name, remark and index letter. In the constructor below, name and
        // remark are each passed into two fields.
        String[][] rows = {{"cust01", "王伟", "王总", "A"}, {"cust02", "Anna", "", "B"}, {"cust04", "Bob", "", "A"}};
        List<Contacts> list = new ArrayList<>();
        for (String[] r : rows) {
            list.add(new Contacts(null, r[0], "sales01", r[1], r[1], r[2], r[2], "", r[3], "1", null, null,
                    null, 0L, 0, 1, 1, 0));
        }
        // All three rows are written in one call; the database belongs to the activity's
        // application, so the screen reads the same data.
        db.insertAllContacts(list);
        return db;
    }

    /** a (a contact picker), once its list shows rows. */
    static <T extends Activity> T listed(final T a) throws Exception {
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(a).size() > 0;
            }
        }, 5000));
        return a;
    }

    /** The contact names a picker's list shows, top to bottom (group headers left out; none while hidden). */
    static List<String> rows(Activity a) {
        ViewGroup rv = (ViewGroup) a.findViewById(R.id.id_contacts);
        List<String> names = new ArrayList<>();
        // A hidden list yields no names, so listed keeps waiting until the list is shown.
        if (!rv.isShown()) {
            return names;
        }
        // A fixed 480 by 3000 measure and layout makes the RecyclerView create its child rows. The
        // 3000 px height leaves room for all three contacts and their headers.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Group header rows have no id_name view and are skipped.
            View name = rv.getChildAt(i).findViewById(R.id.id_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    static View row(Activity a, String name) {
        // rows(a) is called for its layout pass, so the row views exist before the search. The
        // matching name view's parent is returned as the row.
        rows(a);
        return (View) withText(a.findViewById(R.id.id_contacts), name).getParent();
    }

    static TextView next(Activity a) {
        // The next button is found by its localized text inside the title bar.
        return (TextView) withText(a.findViewById(R.id.titlebar), a.getString(R.string.next));
    }

    static TestSupport.Condition shows(final Activity a, final String... names) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The check passes only on the exact names in the exact order.
                return rows(a).equals(Arrays.asList(names));
            }
        };
    }

    /** The value shown in a profile row (the row's second child). */
    static TextView value(Activity activity, int row) {
        return (TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1);
    }

    /** The first view under root whose text contains text. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws IndexOutOfBoundsException when no view contains the text, so a
        // missing view fails the test at this point.
        return found.get(0);
    }
}
