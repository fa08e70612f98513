package wellanex.tencent_clound_im.ui;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * The main screen. DialogActivity finishes it through sMainActivity.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity sMainActivity;

    @Override
    public void init() {
        setPageName(MainActivity.class.getSimpleName());
        sMainActivity = this;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_main);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(R.color.white);
        titleBar.setNavEnable(false);
        setupTitleBar(titleBar);
        setTitle(getString(R.string.app_name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sMainActivity == this) {
            sMainActivity = null;
        }
    }
}
