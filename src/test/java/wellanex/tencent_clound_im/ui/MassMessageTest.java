/*
 * Exercises the mass-message flow under Robolectric, from the Me page's entry through the
 * recipient picker to the compose screen. A logged-in main screen first stores the friends
 * locally. The picker turns the chosen rows into a "peers" extra of space-terminated ids and
 * starts the compose screen, which posts one record per recipient to the test backend. Activities
 * started through main, open or picker are kept in mControllers, so tearDown can run them through
 * the rest of their lifecycle. Tests check the backend's "mass" records, toasts and the finishing
 * flag, polled with TestSupport.idleUntil.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wellanex.tencent_clound_im.MyApplication;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wellanex.tencent_clound_im.TestSupport.file;
import static wellanex.tencent_clound_im.TestSupport.func;
import static wellanex.tencent_clound_im.ui.FriendFixture.listed;
import static wellanex.tencent_clound_im.ui.FriendFixture.next;
import static wellanex.tencent_clound_im.ui.FriendFixture.row;
import static wellanex.tencent_clound_im.ui.FriendFixture.rows;
import static wellanex.tencent_clound_im.ui.FriendFixture.shows;

/** Mass messages: the Me page's entry, the recipient picker and the compose screen. */
@RunWith(RobolectricTestRunner.class)
public class MassMessageTest {

    /**
     * Holds one controller per activity a test started through the helpers or by hand; tearDown
     * walks them in insertion order.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before any test logs in; camera and storage are granted up front so the image and
        // file functions can start their pickers.
        MainScreen.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mControllers) {
            // Runs pause, stop and destroy in lifecycle order, so screens that register listeners
            // in their lifecycle methods release them between tests.
            c.pause().stop().destroy();
        }
    }

    /** Logs in on the main screen and waits until the contacts page has stored the four friends. */
    private MainActivity main() throws Exception {
        // Logs in as sales01 and registers the controller for teardown before anything in the test
        // can fail.
        ActivityController<MainActivity> c = MainScreen.start("sales01");
        mControllers.add(c);
        final MainActivity main = c.get();
        // Opening the contacts tab makes the page store the friends. The poll then counts true
        // friends in the GreenDao store and fails the test if four are not there within 5000 ms.
        main.findViewById(R.id.id_tab_contacts).performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return GreenDaoManager.getInstance(main).queryTrueFriends().size() == 4;
            }
        }, 5000));
        return main;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and visible, so the returned activity already has its
        // views laid out.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(c);
        return c.get();
    }

    private ChoiceToMassActivity picker(Intent intent) throws Exception {
        // Opens the picker with the given intent and passes it through listed before handing it
        // back.
        return listed(open(ChoiceToMassActivity.class, intent));
    }

    /**
     * The count is cumulative within a test because the backend keeps records. For example, two
     * sends to two recipients each wait for 2 and then 4.
     */
    private static TestSupport.Condition massRecords(final int n) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return backend.Backend.records("mass").size() == n;
            }
        };
    }

    private static TestSupport.Condition finishing(final Activity a) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Becomes true once the screen has called finish, which is how a successful send
                // shows.
                return a.isFinishing();
            }
        };
    }

    private static int heads(Activity a) {
        // Counts the items in the id_head_rv list, which tracks the chosen recipients. Three taps
        // give 3, check-all gives 4, and clearing gives 0.
        return ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.id_head_rv)).getAdapter().getItemCount();
    }

    /** The compose screen for these peers, as the picker starts it. */
    private EditMassMegActivity compose(String peers) throws Exception {
        // Calls main() first so the friend records exist, then opens the compose screen with the
        // picker's peers format: each id followed by a space, as in "cust01 cust04 ".
        main();
        return open(EditMassMegActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditMassMegActivity.class)
                .putExtra("peers", peers));
    }

    @Test
    public void textChosenForThreeFromTheMePageReachesThemAndBothScreensClose() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.id_tab_me).performClick();
        ((wellanex.tencent_clound_im.ui.fragments.MeFragment) MainScreen.page(main, 2)).getView()
                .findViewById(R.id.id_mass).performClick();
        // Robolectric records the intent but does not start the activity, so the test relaunches
        // it through picker.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChoiceToMassActivity.class.getName(), started.getComponent().getClassName());
        ChoiceToMassActivity picker = picker(started);

        // Shows the four friends in the picker's display order; Next stays disabled while nobody
        // is chosen.
        assertEquals(Arrays.asList("赵敏 cust03", "Anna cust02", "Bob cust04", "王总"), rows(picker));
        assertFalse(next(picker).isEnabled());
        // The taps come in a different order from the rows, and the peers extra and the name line
        // follow the tap order.
        row(picker, "王总").performClick();
        row(picker, "Anna cust02").performClick();
        row(picker, "赵敏 cust03").performClick();
        assertTrue(((CheckBox) row(picker, "王总").findViewById(R.id.id_check_box)).isChecked());
        assertEquals(3, heads(picker));
        // Next's label is the next string followed by the count in parentheses, for example "(3)"
        // after three taps.
        assertEquals(picker.getString(R.string.next) + "(3)", next(picker).getText().toString());
        next(picker).performClick();

        Intent composeIntent = shadowOf(picker).getNextStartedActivity();
        // The ids are joined in tap order, and each is followed by a space, including the last.
        assertEquals("cust01 cust02 cust03 ", composeIntent.getStringExtra("peers"));
        EditMassMegActivity compose = open(EditMassMegActivity.class, composeIntent);
        assertEquals(compose.getString(R.string.mass_send_fri_size, 3), MainScreen.text(compose.getWindow().getDecorView(), R.id.id_size_fri));
        // The display names are joined in the same order with a full-width comma.
        assertEquals("王总，Anna，赵敏", MainScreen.text(compose.getWindow().getDecorView(), R.id.id_mass_person));

        ((EditText) compose.findViewById(R.id.id_edit)).setText("新品上市");
        compose.findViewById(R.id.id_send_btn).performClick();
        // Each recipient gets its own record; the loop checks sender, content and message_type 0
        // for text.
        assertTrue(TestSupport.idleUntil(massRecords(3), 5000));
        List<String> getters = new ArrayList<>();
        for (JsonObject r : backend.Backend.records("mass")) {
            assertEquals("sales01", r.get("sender").getAsString());
            assertEquals("新品上市", r.get("content").getAsString());
            assertEquals(0, r.get("message_type").getAsInt());
            getters.add(r.get("getter").getAsString());
        }
        assertEquals(Arrays.asList("cust01", "cust02", "cust03"), getters);
        for (String getter : getters) {
            // Each conversation's last message carries the same content and type as a JSON body.
            assertEquals("{\"content\":\"新品上市\",\"message_type\":0}", TestSupport.lastText(getter, "sales01"));
        }
        // The compose screen shows the mass_sended toast and finishes once all sends succeed.
        assertTrue(TestSupport.idleUntil(finishing(compose), 3000));
        assertEquals(compose.getString(R.string.mass_sended), TestSupport.latestToast());
        // Feeding the compose screen's result code back by hand is what makes the picker finish as
        // well.
        shadowOf(picker).receiveResult(composeIntent, shadowOf(compose).getResultCode(), null);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickedImageAndChosenFileAreUploadedAndTheirUrlsSent() throws Exception {
        EditMassMegActivity compose = compose("cust01 cust04 ");
        // Presses the compose screen's image function; the grid activity it starts is answered
        // with a single png item.
        func(compose, R.id.id_func_image);
        Intent grid = shadowOf(compose).getNextStartedActivity();
        assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        ImageItem image = new ImageItem();
        image.path = file("poster.png", "png").getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(image);
        shadowOf(compose).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Two peers give two records; record 1 belongs to the second peer.
        assertTrue(TestSupport.idleUntil(massRecords(2), 5000));
        JsonObject sent = backend.Backend.records("mass").get(1);
        assertEquals(2, sent.get("message_type").getAsInt());
        assertEquals("cust04", sent.get("getter").getAsString());
        String url = sent.get("content").getAsString();
        // An image is sent as type 2. Its content is the upload URL under image/ with the .png
        // extension kept.
        assertTrue(url.startsWith(Env.UPLOAD_BASE_URL + "image/") && url.endsWith(".png"));
        // Strips the upload base to fetch the stored bytes and checks they match the file's
        // content.
        assertEquals("png", new String(backend.Backend.upload(url.substring(Env.UPLOAD_BASE_URL.length())), "UTF-8"));
        assertTrue(TestSupport.idleUntil(finishing(compose), 3000));

        // The first screen finished after sending, so a fresh one is opened from the same intent.
        compose = open(EditMassMegActivity.class, compose.getIntent());
        func(compose, R.id.id_func_file);
        Intent chooser = shadowOf(compose).getNextStartedActivity();
        // The file function asks for any content; it is answered with a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("price.txt", "价目表"))));
        // The second send adds two more records, reaching 4, and record 3 is the last recipient's.
        assertTrue(TestSupport.idleUntil(massRecords(4), 5000));
        sent = backend.Backend.records("mass").get(3);
        assertEquals(3, sent.get("message_type").getAsInt());
        url = sent.get("content").getAsString();
        // A file is sent as type 3. Its URL sits under files/ and ends with the original file
        // name.
        assertTrue(url.startsWith(Env.UPLOAD_BASE_URL + "files/") && url.endsWith("/price.txt"));
        assertEquals("价目表", new String(backend.Backend.upload(url.substring(Env.UPLOAD_BASE_URL.length())), "UTF-8"));
        assertTrue(TestSupport.idleUntil(finishing(compose), 3000));
    }

    @Test
    public void collectedImageIsSentAsStoredAndCollectedTextGoesToTheInput() throws Exception {
        EditMassMegActivity compose = compose("cust02 cust03 ");
        // Each pick is {message_type, content}: a type-0 text and a type-2 image URL already on
        // the backend.
        String[][] picks = {{"0", "收藏的文字"}, {"2", backend.Backend.baseUrl() + "uploads/seed/col1.png"}};
        for (String[] pick : picks) {
            // Each round opens the collection screen and answers it with a DataBean carrying the
            // type and a MessageContent parsed from JSON.
            func(compose, R.id.id_func_collection);
            Intent collection = shadowOf(compose).getNextStartedActivity();
            assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String content = "{\"content\":\"" + pick[1] + "\",\"message_type\":" + pick[0] + "}";
            shadowOf(compose).receiveResult(collection, Activity.RESULT_OK, new Intent()
                    .putExtra(CollectionActivity.EXTRAS_SEND_COLLECTION, gson.fromJson("{\"type\":" + pick[0] + "}", CollectionMsgModel.DataBean.class))
                    .putExtra(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT, gson.fromJson(content, CollectionMsgModel.MessageContent.class)));
        }
        // The text pick is only placed in the input; nothing is sent for it.
        assertEquals("收藏的文字", ((EditText) compose.findViewById(R.id.id_edit)).getText().toString());
        assertTrue(TestSupport.idleUntil(massRecords(2), 5000));
        // The collected image goes out to both peers under its stored URL without a new upload, so
        // record 0 holds that URL unchanged.
        assertEquals(backend.Backend.baseUrl() + "uploads/seed/col1.png", backend.Backend.records("mass").get(0).get("content").getAsString());
        assertEquals(2, backend.Backend.records("mass").get(1).get("message_type").getAsInt());
        assertTrue(TestSupport.idleUntil(finishing(compose), 3000));
    }

    @Test
    public void searchAndTagNarrowTheListAndAWordMatchingNobodyShowsTheNotice() throws Exception {
        main();
        ChoiceToMassActivity a = picker(new Intent(RuntimeEnvironment.getApplication(), ChoiceToMassActivity.class));
        EditText search = (EditText) a.findViewById(R.id.id_search_et);
        search.setText("Bo");
        // Typing "Bo" narrows the list to the one matching row.
        assertTrue(TestSupport.idleUntil(shows(a, "Bob cust04"), 5000));

        // Robolectric filters on the calling thread: a miss shows its notice at once (the "searching"
        // message queued before it, handled first on a device, comes after it here)
        search.setText("nobody");
        TextView notice = (TextView) a.findViewById(R.id.id_no_searchdata);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(a.getString(R.string.no_search_content, "nobody"), notice.getText().toString());

        // touching the search box brings up the intention tags; "3类" keeps the intention-3 friends
        search.setText("");
        // Clearing the box brings back all four rows before the tags are opened.
        assertTrue(TestSupport.idleUntil(shows(a, "赵敏 cust03", "Anna cust02", "Bob cust04", "王总"), 5000));
        // An ACTION_UP touch on the search box shows the tag flow.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.id_tagflow);
        assertEquals(View.VISIBLE, tags.getVisibility());
        tags.getChildAt(3).performClick();
        assertTrue(TestSupport.idleUntil(shows(a, "Bob cust04", "王总"), 5000));
        // The tag at index 7 matches nobody, so the notice names the tag text in place of a typed
        // word.
        tags.getChildAt(7).performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(a.getString(R.string.no_search_content, "7类"), notice.getText().toString());
    }

    @Test
    public void aComposeScreenRecreatedFromItsSavedStateStillSends() throws Exception {
        main();
        ActivityController<EditMassMegActivity> c = Robolectric.buildActivity(EditMassMegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMassMegActivity.class).putExtra("peers", "cust01 ")).setup();
        mControllers.add(c);
        // recreate destroys the activity and builds a new one from its saved state; the rebuilt
        // screen must still know its peers.
        EditMassMegActivity compose = c.recreate().get();
        ((EditText) compose.findViewById(R.id.id_edit)).setText("旋转之后");
        compose.findViewById(R.id.id_send_btn).performClick();
        assertTrue(TestSupport.idleUntil(massRecords(1), 5000));
        // The single record carries the text typed after recreation.
        assertEquals("旋转之后", backend.Backend.records("mass").get(0).get("content").getAsString());
    }

    @Test
    public void withoutFriendsBackLeavesThePickerFromTheTags() throws Exception {
        // Logs in without the main screen, then empties the contacts table so the picker opens
        // with no friends.
        FriendFixture.loginSales01();
        ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getContactsDao().deleteAll();
        ChoiceToMassActivity a = open(ChoiceToMassActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChoiceToMassActivity.class));
        // Shows the tags, so the first back press only resets the filter.
        a.findViewById(R.id.id_search_et).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // back resets the filter, then leaves; the looper is not run between: here the reset's
        // "searching" message would run after its result, on a device it runs before
        for (int k = 0; k < 2 && !a.isFinishing(); k++) {
            // The loop stops after one press if that press already finished the screen.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingThePickerWhileItSortsClosesItsSpinner() throws Exception {
        main();
        Dialog before = ShadowDialog.getLatestDialog();
        // Only create is run, so the main looper's queued tasks are stepped by hand below.
        ActivityController<ChoiceToMassActivity> c = Robolectric.buildActivity(ChoiceToMassActivity.class).create();
        // the spinner's show is queued ahead of the sort's end
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
            // Runs queued tasks one at a time, up to 50, until a new dialog replaces the one seen
            // before.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        Thread.sleep(300);
        // Destroying the picker while its spinner shows must dismiss the spinner.
        c.destroy();
        assertFalse(hud.isShowing());
        // the sort ends after the screen closed
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServerErrorShowsTheFailureToastAndTheScreenStays() throws Exception {
        EditMassMegActivity compose = compose("cust01 ");
        // With the backend stopped every request fails; the finally block restarts it for later
        // tests.
        backend.Backend.stop();
        try {
            ((EditText) compose.findViewById(R.id.id_edit)).setText("在吗");
            compose.findViewById(R.id.id_send_btn).performClick();
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
            assertEquals("发送失败", TestSupport.latestToast());
            // A failed send shows "发送失败" and leaves the screen open so the user can retry.
            assertFalse(compose.isFinishing());

            // an image whose upload fails is told the same way
            ShadowToast.reset();
            func(compose, R.id.id_func_image);
            ImageItem image = new ImageItem();
            image.path = file("poster.png", "png").getAbsolutePath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(image);
            shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
            assertEquals("发送失败", TestSupport.latestToast());
        } finally {
            backend.Backend.start();
        }
    }

    @Test
    public void checkAllDeleteKeySideBarAndTheHundredLimit() throws Exception {
        main();
        ChoiceToMassActivity a = picker(new Intent(RuntimeEnvironment.getApplication(), ChoiceToMassActivity.class));
        TextView checkAll = (TextView) a.findViewById(R.id.id_check_all);
        // Check-all selects all four and switches its label to normal_check; a second click clears
        // every head and disables Next.
        checkAll.performClick();
        assertEquals(4, heads(a));
        assertEquals(a.getString(R.string.normal_check), checkAll.getText().toString());
        assertEquals(a.getString(R.string.next) + "(4)", next(a).getText().toString());
        // Runs queued work between the two clicks so the first click's updates settle.
        shadowOf(Looper.getMainLooper()).idle();
        checkAll.performClick();
        assertEquals(0, heads(a));
        assertFalse(next(a).isEnabled());

        // DEL removes the last head also while a tag hides its contact; tapping that contact later unchecks it
        row(a, "Anna cust02").performClick();
        row(a, "王总").performClick();
        a.findViewById(R.id.id_search_et).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((ViewGroup) a.findViewById(R.id.id_tagflow)).getChildAt(5).performClick();
        assertTrue(TestSupport.idleUntil(shows(a, "Anna cust02"), 5000));
        // DEL removes the last head, which belongs to the hidden contact, so one head remains.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(1, heads(a));
        // Tapping the root closes the tags and brings back the full list.
        a.findViewById(R.id.id_choice_person_root).performClick();
        assertTrue(TestSupport.idleUntil(shows(a, "赵敏 cust03", "Anna cust02", "Bob cust04", "王总"), 5000));
        row(a, "王总").performClick();
        assertFalse(((CheckBox) row(a, "王总").findViewById(R.id.id_check_box)).isChecked());
        // The count stays at 1 and Next shows "(1)", so the tap clears the leftover check without
        // adding a head.
        assertEquals(1, heads(a));
        assertEquals(a.getString(R.string.next) + "(1)", next(a).getText().toString());

        // more than 100 chosen: the picker refuses to go on
        List<Contacts> many = new ArrayList<>();
        // Adds 101 true friends for sales01 whose pinyin "kehu" places them under K, giving 105
        // with the four seeded ones.
        for (int i = 0; i < 101; i++) {
            Contacts c = new Contacts();
            c.setPeer("p" + i);
            c.setLoginUser("sales01");
            c.setNickName("客户" + i);
            c.setNickNamePinyin("kehu" + i);
            c.setRemark("");
            c.setTention("0");
            c.setNewCustomeRead("1");
            c.setIsContent(1);
            c.setIsTrueFri(1);
            many.add(c);
        }
        ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getContactsDao().insertOrReplaceInTx(many);
        ChoiceToMassActivity big = picker(new Intent(RuntimeEnvironment.getApplication(), ChoiceToMassActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // the side bar's K (11th letter) brings its group up: after *, A and B with one friend each
        View bar = big.findViewById(R.id.sideFilterBar);
        // The bar is treated as 27 equal slots; 10.5/27 of its height is the centre of the 11th
        // slot.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 27, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.getHeight() * 10.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The list scrolls so that the K group starts at position 6, after the groups above it.
        assertEquals(6, ((android.support.v7.widget.LinearLayoutManager) ((android.support.v7.widget.RecyclerView)
                big.findViewById(R.id.id_contacts)).getLayoutManager()).findFirstVisibleItemPosition());
        big.findViewById(R.id.id_check_all).performClick();
        next(big).performClick();
        // Check-all picks 105, more than 100, so Next shows next_error_tip and starts no activity.
        assertEquals(big.getString(R.string.next_error_tip), TestSupport.latestToast());
        assertEquals(null, shadowOf(big).getNextStartedActivity());
    }
}
