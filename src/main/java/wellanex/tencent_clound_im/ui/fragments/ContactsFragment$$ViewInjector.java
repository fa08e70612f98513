/*
 * Fills ContactsFragment's four injected view fields from a layout root and clears them again:
 * inject looks up each view by id with findRequiredView, which fails when the id is absent, then
 * casts it to the field's type, and reset sets the same four fields to null.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class ContactsFragment$$ViewInjector<T extends wellanex.tencent_clound_im.ui.fragments.ContactsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_refresh, "field 'mIdRefresh'");
    target.mIdRefresh = finder.castView(view, R.id.id_refresh, "field 'mIdRefresh'");
    view = finder.findRequiredView(source, R.id.id_contacts, "field 'mIdContacts'");
    target.mIdContacts = finder.castView(view, R.id.id_contacts, "field 'mIdContacts'");
    view = finder.findRequiredView(source, R.id.sideFilterBar, "field 'mSideFilterBar'");
    target.mSideFilterBar = finder.castView(view, R.id.sideFilterBar, "field 'mSideFilterBar'");
    view = finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'");
    target.mFlRoot = finder.castView(view, R.id.fl_root, "field 'mFlRoot'");
  }

  /**
   * Must cover every field that inject sets, so no view stays referenced from the fragment after
   * reset.
   */
  @Override public void reset(T target) {
    target.mIdRefresh = null;
    target.mIdContacts = null;
    target.mSideFilterBar = null;
    target.mFlRoot = null;
  }
}
