/*
 * Binds SearchActivity's title bar, results list and empty-result tip to their views by id, and
 * nulls them on reset. Each id must exist in the layout and match the field's type, or injection
 * fails with an error that names the field.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lqr.recyclerview.LQRRecyclerView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'"), R.id.titlebar, "field 'mTitleBar'");
        target.mIdContacts = (LQRRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.id_contacts, "field 'mIdContacts'"), R.id.id_contacts, "field 'mIdContacts'");
        target.mIdSearchTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_search_tip, "field 'mIdSearchTip'"), R.id.id_search_tip, "field 'mIdSearchTip'");
    }

    /**
     * Clears the same three fields that inject sets.
     */
    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mIdContacts = null;
        target.mIdSearchTip = null;
    }
}
