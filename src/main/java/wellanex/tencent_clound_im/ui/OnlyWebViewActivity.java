/*
 * Shows a single web page from the "url" extra in a WebView under a title bar. The bar takes the
 * page's title, and a progress bar shows while the page loads. initData loads the URL only if its
 * scheme is http or https, and keeps every later navigation inside the view under the same scheme
 * rule. onSaveInstanceState always writes a flag, so a recreated instance opens SplashActivity and
 * finishes instead of reloading. The back key walks the WebView history before leaving the page.
 */
package wellanex.tencent_clound_im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.view.TitleBar;

public class OnlyWebViewActivity extends BaseActivity {

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_progress)
    ProgressBar mIdProgress;
    @InjectView(R.id.id_content)
    WebView mIdContent;

    @Override
    public void init() {
        setPageName(OnlyWebViewActivity.class.getSimpleName());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_onlywebview);
        ButterKnife.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        setupTitleBar(mTitleBar);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any saved state carries this flag, and initData treats the flag as a sign that the
        // activity is being restored.
        outState.putBoolean("have_open_last", true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {
        // On restore the page is not rebuilt: the user is sent to SplashActivity and this activity
        // closes.
        if (savedInstanceState != null && savedInstanceState.getBoolean("have_open_last")) {
            startActivity(new Intent(OnlyWebViewActivity.this, SplashActivity.class));
            finish();
        } else {
            String url = getIntent().getStringExtra("url");
            WebSettings setting = mIdContent.getSettings();
            setting.setPluginState(WebSettings.PluginState.ON);
            setting.setJavaScriptEnabled(true);
            // File URLs cannot be read from inside the WebView.
            setting.setAllowFileAccess(false);
            if (isWebUrl(url)) {
                mIdContent.loadUrl(url);
            }
            mIdContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true means the WebView never follows a link itself. Only http and
                    // https targets are loaded by hand here; any other scheme is dropped.
                    if (isWebUrl(url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            mIdContent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // At 100 the bar is hidden. Any lower value shows the bar again if it was
                    // hidden and sets it; for example, 40 gives a visible bar at 40.
                    if (newProgress == 100) {
                        mIdProgress.setVisibility(View.GONE);
                    } else {
                        if (View.GONE == mIdProgress.getVisibility()) {
                            mIdProgress.setVisibility(View.VISIBLE);
                        }
                        mIdProgress.setProgress(newProgress);
                    }
                    super.onProgressChanged(webView, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    super.onReceivedTitle(webView, title);
                    // The page's title replaces the activity title each time one arrives.
                    setTitle(title);
                }
            });
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first. Only with no page to return to does the
        // key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIdContent.canGoBack()) {
            mIdContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
