/*
 * Binds the collection screen's RecyclerView and TitleBar to the fields of a CollectionActivity
 * through ButterKnife, by resource id, and sets both back to null in reset.
 */
package wellanex.tencent_clound_im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

public class CollectionActivity$$ViewInjector<T extends CollectionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Both lookups are required, so a layout without rv_coll or titlebar fails here rather
        // than leaving the field null.
        target.mRvColl = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_coll,
                "field 'mRvColl'"), R.id.rv_coll, "field 'mRvColl'");
        target.mTitleBar = (TitleBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'"), R.id.titlebar,
                "field 'mTitleBar'");
    }

    @Override
    public void reset(T target) {
        target.mRvColl = null;
        target.mTitleBar = null;
    }
}
