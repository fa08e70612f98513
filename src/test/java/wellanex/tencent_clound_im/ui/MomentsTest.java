/*
 * Drives the customer feed (FriMomentActivity) and the sales feed (SalesMomentActivity) against
 * the test backend: first pages, paging to the no-more row, failures, detail pages, links, video
 * download and photo preview. Each feed is started with the extras its launcher puts, then loaded
 * waits until rows or the empty view appear. setUp starts and resets the backend, then installs
 * the logged-in user and a saved face URL before any screen starts. Started intents are taken from
 * the application's shadow by next and relaunched through start, which keeps every controller for
 * teardown.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.view.TitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer and sales moments feeds, their detail pages and the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * The storage permission the photo preview checks; tests that preview grant it with
     * grantStorage, and one test withholds it to see the request.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The reset gives every test the same seeded moments and a request count starting fresh.
        TestSupport.startBackend();
        backend.Backend.reset();
        // what the login screen sets for sales01
        GlobalUser user = new GlobalUser();
        user.setIdentifier("sales01");
        user.setNickName("Li Na");
        Global.getGlobal().setUser(user);
        // The sales detail page carries this saved face rather than the feed's face extra, as the
        // sales detail test checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_save_name", Context.MODE_PRIVATE)
                .edit().putString("current_face", "http://127.0.0.1/face.png").commit();
    }

    @After
    public void tearDown() {
        // the feeds unregister their row-click listeners from the shared event in onDestroy
        for (ActivityController<?> c : mStarted) {
            // Destroying each feed also drops its listener from the shared event, so later tests
            // do not receive stale row clicks.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    /** The extras FriendShipActivity puts for the customer's feed and for one of its sales accounts. */
    private FriMomentActivity customerFeed(String identifier, String remark) throws Exception {
        // Passes an empty face. A non-empty remark becomes the title, while the nickname is shown
        // in its own field.
        Intent i = new Intent().putExtra("face", "").putExtra("identifier", identifier)
                .putExtra("nickname", "王伟").putExtra("remark", remark);
        return loaded(start(FriMomentActivity.class, i), 1);
    }

    private SalesMomentActivity salesFeed(String weixin) throws Exception {
        // The identifier is the sales account id, which the page shows in the nick name field.
        Intent i = new Intent().putExtra("face", "http://avatar-storage.example/x.png").putExtra("identifier", weixin)
                .putExtra("nickname", "王伟").putExtra("remark", "");
        return loaded(start(SalesMomentActivity.class, i), 1);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.id_moment_rv);
    }

    /** Waits until at least count rows are laid out, or the empty view shows. */
    private static <T extends Activity> T loaded(final T a, final int count) throws Exception {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Holds once count rows are laid out or the empty view shows. idleUntil's result
                // is ignored, so a timeout surfaces in the caller's assertions.
                return list(a).getChildCount() >= count
                        || a.findViewById(R.id.id_null_data).getVisibility() == View.VISIBLE;
            }
        }, 5000);
        return a;
    }

    private static View row(Activity a, int position) {
        // findViewByPosition gives null for rows that are not laid out, so callers only ask for
        // rows that loaded has waited for.
        return list(a).getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Two drags to the end: the next page, ending at rows with last, then the no-more row. */
    private static void pagesToNoMore(Activity a, int rows, String last) throws Exception {
        // For the customer feed the first drag goes from 10 rows to 12, and the second adds the
        // no-more row at index 12 for 13 items.
        scrollToEnd(a);
        loaded(a, rows);
        assertEquals(last, text(row(a, rows - 1), R.id.id_moment_content));
        scrollToEnd(a);
        loaded(a, rows + 1);
        assertEquals(a.getString(R.string.moment_no_more_tip), ((TextView) row(a, rows)).getText().toString());
    }

    /** A finger dragging the page up to its end. */
    private static void scrollToEnd(Activity a) {
        View refresh = a.findViewById(R.id.id_refresh);
        ScrollView sv = (ScrollView) a.findViewById(R.id.id_scrollview);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves up to y 100. The scroll view is pushed to its
        // child's full height before lifting, so the refresh view sees an upward drag that ends at
        // the bottom.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static Intent next() throws Exception {
        // Fails after 5000 ms if nothing was started, then pops the started intent from the
        // application's shadow.
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 5000));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /** Opens the row's detail page through the feed. */
    private Activity openDetail(Activity feed, int position) throws Exception {
        row(feed, position).findViewById(R.id.id_moment_item_root).performClick();
        Intent detail = next();
        // The class comes from the intent's component, so one helper opens both feeds' detail
        // types.
        return start(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail);
    }

    private int previewPosition(Intent preview) {
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        BGAPhotoPreviewActivity p = start(BGAPhotoPreviewActivity.class, preview);
        // The pager is the first child of the content root's first child, and its current item is
        // the index the preview opened at.
        ViewGroup root = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewPager) root.getChildAt(0)).getCurrentItem();
    }

    @Test
    public void customerFeedShowsFirstPageNewestFirstByType() throws Exception {
        FriMomentActivity a = customerFeed("cust01", "老王");
        assertEquals("老王", ((TitleBar) a.findViewById(R.id.titlebar)).getTitle().toString());
        assertEquals("王伟", text(a, R.id.id_nick_name));
        // The first page holds 10 items, newest first.
        assertEquals(10, list(a).getAdapter().getItemCount());
        // text only, video, link, image + text (2 photos), newest first
        assertEquals("只有文字的动态 12", text(row(a, 0), R.id.id_moment_content));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.id_moment_photos).getVisibility());
        TextView textOnly = (TextView) row(a, 0).findViewById(R.id.id_moment_content);
        // Checks that the text-only row's text colour is readable against its background colour.
        assertTrue(TestSupport.readable(textOnly.getCurrentTextColor(), ((ColorDrawable) textOnly.getBackground()).getColor()));
        assertEquals("训练视频 11", text(row(a, 1), R.id.id_moment_content));
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.ivPlay).getVisibility());
        assertEquals("健康饮食 10", text(row(a, 2), R.id.id_moment_link_title));
        assertEquals("今天的训练 9", text(row(a, 3), R.id.id_moment_content));
        // The image row's tip gives the photo count, 2.
        assertEquals(a.getString(R.string.img_tatol_tip, 2), text(row(a, 3), R.id.id_img_tatol));
        assertEquals(View.GONE, a.findViewById(R.id.id_null_data).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsNextPageThenTheNoMoreRow() throws Exception {
        FriMomentActivity a = customerFeed("cust01", "");
        pagesToNoMore(a, 12, "今天的训练 1");
        // past the end nothing more is asked
        int requests = backend.Backend.requestCount();
        scrollToEnd(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(requests, backend.Backend.requestCount());
        assertEquals(13, list(a).getAdapter().getItemCount());
    }

    @Test
    public void customerWithoutMomentsShowsTheEmptyView() throws Exception {
        FriMomentActivity a = customerFeed("cust04", "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_null_data).getVisibility());
        // cust04 has no moments, so the empty view shows and the list is hidden.
        assertEquals(View.GONE, list(a).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorAndTheEmptyView() throws Exception {
        // The backend is stopped before the feed starts, so the very first load fails; finally
        // restarts it.
        backend.Backend.stop();
        try {
            FriMomentActivity a = customerFeed("cust01", "");
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
            // Only the prefix is checked, since the toast may carry more text after it.
            assertTrue(TestSupport.latestToast().startsWith("加载朋友圈数据失败"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.id_null_data).getVisibility());
        } finally {
            backend.Backend.start();
        }
    }

    /** A load-more that fails keeps the shown rows and the page: the next drag loads it (rows announced as inserted). */
    private static void failedLoadMoreThenPagesToNoMore(Activity a, int rows, String last) throws Exception {
        // Counts only rows announced through insert notifications. A full data reload would not
        // add to this count.
        final int[] inserted = new int[1];
        list(a).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Clears earlier toasts so the wait sees the failed load-more's own toast.
        org.robolectric.shadows.ShadowToast.reset();
        backend.Backend.stop();
        try {
            scrollToEnd(a);
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        } finally {
            backend.Backend.start();
        }
        assertEquals(View.GONE, a.findViewById(R.id.id_null_data).getVisibility());
        assertEquals(View.VISIBLE, list(a).getVisibility());
        pagesToNoMore(a, rows, last);
        // Both feeds load 10 rows first, so 12 rows give 12 + 1 - 10 = 3 inserted: two moments and
        // the no-more row.
        assertEquals(rows + 1 - 10, inserted[0]);
    }

    @Test
    public void failedLoadMoreKeepsTheFeedAndItsPage() throws Exception {
        failedLoadMoreThenPagesToNoMore(customerFeed("cust01", ""), 12, "今天的训练 1");
        // Each call registers its own observer on that feed's adapter.
        failedLoadMoreThenPagesToNoMore(salesFeed("wx_sales01"), 11, "学员打卡 1");
    }

    @Test
    public void doubleTapOnTheTitleScrollsToTheTop() throws Exception {
        FriMomentActivity a = customerFeed("cust01", "");
        ScrollView sv = (ScrollView) a.findViewById(R.id.id_scrollview);
        sv.scrollTo(0, 300);
        View title = a.findViewById(R.id.titlebar);
        long t = SystemClock.uptimeMillis();
        // Taps the title's centre twice, with the taps 100 ms apart and each down/up pair 20 ms
        // apart.
        float x = title.getWidth() / 2f, y = title.getHeight() / 2f;
        for (int k = 0; k < 2; k++) {
            title.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100 + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        // the smooth scroll moves as frames are drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = a.getWindow().getDecorView();
        // A draw pass after the clock has advanced lets the smooth scroll settle before scrollY is
        // read.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, sv.getScrollY());
    }

    @Test
    public void linkRowOpensItsDetailAndTheDetailOpensTheWebPage() throws Exception {
        FriMomentActivity feed = customerFeed("cust01", "");
        Activity d = openDetail(feed, 2);
        // The customer detail gets moment_type as an int, 3 for the link row.
        assertEquals(3, d.getIntent().getIntExtra("moment_type", 0));
        assertEquals("2025-12-10 08:00:00", text(d, R.id.id_moment_time));
        assertEquals("王伟", text(d, R.id.id_nick_remark_name));
        assertEquals("分享一篇文章 10", text(d, R.id.id_moment_content));
        assertEquals("健康饮食 10", text(d, R.id.id_moment_link_title));
        d.findViewById(R.id.id_moment_linkll).performClick();
        Intent web = next();
        String url = backend.Backend.baseUrl() + "pay/seedcust02";
        // The link opens a web screen with the moment's URL as its "url" extra, and that screen's
        // WebView loads the same URL.
        assertEquals(url, web.getStringExtra("url"));
        OnlyWebViewActivity w = start(OnlyWebViewActivity.class, web);
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.id_content)).getLastLoadedUrl());
    }

    @Test
    public void tappingAFeedPhotoPreviewsFromThatPhoto() throws Exception {
        grantStorage();
        FriMomentActivity a = customerFeed("cust01", "");
        // The photo grid is the second child of the photos container; tapping item 1 should open
        // the preview at index 1.
        GridView grid = (GridView) ((ViewGroup) row(a, 3).findViewById(R.id.id_moment_photos)).getChildAt(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent preview = next();
        assertEquals(backend.Backend.baseUrl() + "uploads/seed/m8-b.png",
                preview.getStringArrayListExtra("EXTRA_PREVIEW_IMAGES").get(1));
        assertEquals(1, previewPosition(preview));
    }

    @Test
    public void withoutStorageAccessThePreviewWaitsForTheGrant() throws Exception {
        FriMomentActivity a = customerFeed("cust01", "");
        GridView grid = (GridView) ((ViewGroup) row(a, 3).findViewById(R.id.id_moment_photos)).getChildAt(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Without the grant the tap only requests storage with request code 1, and the system's
        // request screen is started.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        grantStorage();
        // Delivering the grant through the result callback opens the preview at the tapped first
        // photo.
        a.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, previewPosition(next()));
    }

    @Test
    public void customerDetailPreviewsTheTappedPhoto() throws Exception {
        grantStorage();
        Activity d = openDetail(customerFeed("cust01", ""), 3);
        GridView grid = (GridView) ((ViewGroup) d.findViewById(R.id.id_moment_photos)).getChildAt(1);
        // The detail grid shows the row's 2 photos, and tapping the second opens the preview at 1.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, previewPosition(next()));
    }

    @Test
    public void videoDetailDownloadsOnTapThenPlaysInVideoActivity() throws Exception {
        Activity d = openDetail(customerFeed("cust01", ""), 1);
        assertEquals("训练视频 11", text(d, R.id.id_moment_content));
        d.findViewById(R.id.fl_click).performClick();
        // The first tap downloads the video; the progress view turns GONE when the download ends.
        assertTrue(TestSupport.idleUntil(TestSupport.visibility(d.findViewById(R.id.cpbLoading), View.GONE), 5000));
        d.findViewById(R.id.fl_click).performClick();
        Intent play = next();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The second tap plays the video: VideoActivity gets the path of the downloaded file,
        // which must exist.
        assertTrue(new File(play.getStringExtra("path")).isFile());
    }

    @Test
    public void salesFeedShowsTheAccountsMomentsAndPagesToNoMore() throws Exception {
        SalesMomentActivity a = salesFeed("wx_sales01");
        assertEquals("王伟", ((TitleBar) a.findViewById(R.id.titlebar)).getTitle().toString());
        // The sales feed shows the account id in the nick name field and the nickname extra as the
        // title.
        assertEquals("wx_sales01", text(a, R.id.id_nick_name));
        assertEquals("减脂指南 11", text(row(a, 0), R.id.id_moment_link_title));
        assertEquals("学员打卡 10", text(row(a, 1), R.id.id_moment_content));
        assertEquals("今日寄语 9", text(row(a, 2), R.id.id_moment_content));
        // The sales feed has 11 moments, so paging ends with the no-more row at index 11.
        pagesToNoMore(a, 11, "学员打卡 1");
    }

    @Test
    public void salesEmptyAccountShowsTheEmptyView() throws Exception {
        SalesMomentActivity a = salesFeed("wx_nobody");
        // An account with no moments shows the empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_null_data).getVisibility());
    }

    @Test
    public void salesThreePhotoRowPreviewsFromTheTappedPhoto() throws Exception {
        grantStorage();
        SalesMomentActivity a = salesFeed("wx_sales01");
        // Three photos use a nested layout held in child 2 of the photos container; the tapped
        // view should open the preview of all 3 at index 2.
        ViewGroup three = (ViewGroup) ((ViewGroup) row(a, 1).findViewById(R.id.id_moment_photos)).getChildAt(2);
        ((ViewGroup) three.getChildAt(1)).getChildAt(1).performClick();
        Intent preview = next();
        assertEquals(3, preview.getStringArrayListExtra("EXTRA_PREVIEW_IMAGES").size());
        assertEquals(2, previewPosition(preview));
    }

    @Test
    public void salesRowsOpenTheirDetailWithPhotosAndLink() throws Exception {
        grantStorage();
        SalesMomentActivity feed = salesFeed("wx_sales01");
        Activity images = openDetail(feed, 1);
        // The sales detail gets moment_type as a string, "images" here, where the customer detail
        // gets an int.
        assertEquals("images", images.getIntent().getStringExtra("moment_type"));
        // The face is the one saved in setUp, not the avatar URL passed to the feed.
        assertEquals("http://127.0.0.1/face.png", images.getIntent().getStringExtra("face"));
        assertEquals("学员打卡 10", text(images, R.id.id_moment_content));
        GridView grid = (GridView) ((ViewGroup) images.findViewById(R.id.id_moment_photos)).getChildAt(1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, previewPosition(next()));

        Activity link = openDetail(feed, 0);
        assertEquals("减脂指南 11", text(link, R.id.id_moment_link_title));
        link.findViewById(R.id.id_moment_linkll).performClick();
        // The link row's detail opens a web page for its URL the same way the customer detail
        // does.
        assertEquals(backend.Backend.baseUrl() + "pay/seedcust02", next().getStringExtra("url"));
    }
}
