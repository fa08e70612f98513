/*
 * Static helpers shared by the CRM screen tests. They open a screen with fresh backend records and
 * an explicit intent, drive MaterialSpinner and clickable views, and read TextView text. They also
 * wait, through TestSupport.idleUntil with a 5000 ms limit, for a view's text or for any dialog to
 * appear.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertTrue;

final class CrmTestSupport {

    private CrmTestSupport() {
    }

    /** Fresh backend records, then the screen opened with the extras its caller puts. */
    static <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
        TestSupport.startBackend();
        Backend.reset();
        // The intent names the screen explicitly and copies in every extra from the given intent.
        // The caller builds that intent with just the extras the real caller would put.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks a row as a tap in the drop-down does (the drop-down leaves out the selected row). */
    static void pick(Activity activity, int spinnerId, int index) {
        MaterialSpinner spinner = activity.findViewById(spinnerId);
        int selected = spinner.getSelectedIndex();
        // When the selected index is below the wanted one, the list position moves down by one.
        // For example, with selected 0 and index 3 the click goes to list position 2. With
        // selected 5 and index 2 the position stays 2.
        spinner.getListView().performItemClick(null, index > selected ? index - 1 : index, index);
    }

    /** Clicks, then lets butterknife's click debounce reset. */
    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // The zero-timeout wait's result is ignored. It is called only to let the looper run after
        // the click.
        TestSupport.idleUntil(TestSupport.toastShown(), 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void awaitText(final Activity activity, final int id, final String text) throws InterruptedException {
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The comparison is exact, so spaces or formatting differences in the view's text
                // make the wait fail after 5000 ms.
                return text.equals(text(activity, id));
            }
        }, 5000));
    }

    static Dialog awaitDialog() throws InterruptedException {
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Any dialog satisfies this check, including one shown earlier in the same test,
                // since only the latest is looked at.
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 5000));
        return ShadowDialog.getLatestDialog();
    }
}
