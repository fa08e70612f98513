/*
 * Binds OnlyWebViewActivity's title bar, progress bar and WebView to its fields, with
 * ButterKnife's required lookup and a typed cast for each view. reset nulls all three fields.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

public class OnlyWebViewActivity$$ViewInjector<T extends OnlyWebViewActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup fails, naming the quoted field, if the id is missing from the source's views or
     * has another view type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.id_progress, "field 'mIdProgress'");
        target.mIdProgress = (ProgressBar) finder.castView(view, R.id.id_progress, "field 'mIdProgress'");
        view = finder.findRequiredView(source, R.id.id_content, "field 'mIdContent'");
        target.mIdContent = (WebView) finder.castView(view, R.id.id_content, "field 'mIdContent'");
    }

    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mIdProgress = null;
        target.mIdContent = null;
    }
}
