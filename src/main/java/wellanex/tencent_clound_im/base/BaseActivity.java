/*
 * Base screen that fixes the startup order for subclasses: onCreate sets a title-less window with
 * a translucent status bar, optionally builds a swipe-back layout, then calls init and, unless
 * interrupt was called during it, the initView, initData and initListener hooks before adding the
 * activity to the shared MyApplication.activities list. onPostCreate attaches the swipe layout,
 * onDestroy removes the activity from that list, and onResume and onPause report the page name
 * given to setPageName to MobclickAgent. Helpers let a subclass keep a TitleBar in step with title
 * changes, pad the content view by the screen area below the visible window frame, and read the
 * status bar height.
 */
package wellanex.tencent_clound_im.base;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import wellanex.tencent_clound_im.MyApplication;
import wellanex.tencent_clound_im.utils.SwipeBackUtils;
import wellanex.tencent_clound_im.view.TitleBar;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * Set by interrupt() from inside init(); when true, onCreate finishes the activity and skips
     * every later setup hook and the registration in the shared list.
     */
    private boolean interrupt = false;
    /**
     * Checked in onCreate before init runs, and again in onPostCreate.
     */
    private boolean mSwipeBack = true;
    /**
     * Built only when mSwipeBack is true in onCreate.
     */
    private SwipeBackLayout mSwipeBackLayout;
    private TitleBar mTitleBar;

    /**
     * Set through setPageName; onResume and onPause pass it to MobclickAgent as the page name.
     */
    private String mPageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the initView hooks, since a window feature has to be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MobclickAgent.setDebugMode(true);

        // The translucent status flag only exists from KitKat (API 19) on, so older versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (mSwipeBack) {
            // A transparent window with no decor background lets the screen underneath show
            // through while the page is swiped away.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
            mSwipeBackLayout = new SwipeBackLayout(this);
            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override
                public void onScrollStateChange(int state, float scrollPercent) {

                }

                @Override
                public void onEdgeTouch(int edgeFlag) {
                    // As soon as an edge drag starts, the activity is made translucent so the
                    // previous screen is visible during the swipe.
                    SwipeBackUtils.convertActivityToTranslucent(BaseActivity.this);
                }

                @Override
                public void onScrollOverThreshold() {

                }
            });
        }


        // init runs first; a subclass can call interrupt() there to abort startup, and the
        // activity then finishes without running the view, data and listener hooks or being added
        // to MyApplication.activities.
        init();
        if (interrupt) {
            finish();
        } else {
            // Hooks run in a fixed order, views then data then listeners, each view and data hook
            // first without and then with the saved state bundle.
            initView();
            initView(savedInstanceState);
            initData();
            initData(savedInstanceState);
            initListener();

            MyApplication.activities.add(this);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.enableEncrypt(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("pageName",mPageName);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    protected void setSwipeBackEnable(boolean enable) {
        this.mSwipeBack = enable;
    }

    protected void setSwipeBackGestureEnable(boolean enable) {
        // Works only when the swipe layout was built in onCreate, that is when mSwipeBack was true
        // at that point.
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mSwipeBack) {
            // Runs after onCreate, so the content set up by the subclass hooks already exists when
            // the layout is attached.
            mSwipeBackLayout.attachToActivity(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of the menu key the support action bar's options menu opens and the event
        // counts as handled; every other event goes to the default dispatch.
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            ActionBar appBar = getSupportActionBar();
            if (appBar != null)
                appBar.openOptionsMenu();
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps a TitleBar registered through setupTitleBar in step with setTitle calls; without
        // one the title change only reaches the superclass.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    /**
     * Call after content has been set, because the content view is looked up once here and
     * captured by the listener.
     */
    protected void setCompatInputMode() {
        View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
    }

    protected void setupTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
    }

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: screen height 1920 and visible frame bottom 1200 give diff 720, so the
                // content gets 720 px bottom padding; when the frame reaches the full height, diff
                // is 0 and the padding is reset.
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                int diff = height - r.bottom;
                if (diff != 0) {
                    // Padding is only changed when it differs, since setPadding requests another
                    // layout pass; left, top and right padding are forced to 0 as well.
                    if (contentView.getPaddingBottom() != diff) {
                        contentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    public void interrupt() {
        interrupt = true;
    }

    public void init() {
    }

    ;

    public void initView() {
    }

    ;

    public void initView(Bundle savedInstanceState) {
    }

    ;

    public void initData() {
    }

    ;

    public void initData(Bundle savedInstanceState) {
    }

    ;

    public void initListener() {
    }

    public void setPageName(String pageName) {
        this.mPageName=pageName;
    }

    /**
     * 定义一个公共的方法,用于获取状态栏高度
     *
     * @return 返回状态栏高度的像素值
     */
    public int getStatusBarHeight() {
        // Stays 0 when any step of the reflective lookup throws.
        int result = 0;
        try {
            // 这里使用的是 java反射 来获取资源ID

            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // Reads the int resource id from the internal dimen class, then converts that
            // dimension to pixels for the current resources.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate.
        MyApplication.activities.remove(this);
    }

}
