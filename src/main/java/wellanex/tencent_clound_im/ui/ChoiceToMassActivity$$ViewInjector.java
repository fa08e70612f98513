/*
 * Wires the ten views of the contact-choice screen into the activity's fields and sends the
 * check-all button's clicks to its click method. inject looks up each view by id in the source,
 * casts it to the field's type and stores it. reset clears the same fields again.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class ChoiceToMassActivity$$ViewInjector<T extends wellanex.tencent_clound_im.ui.ChoiceToMassActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is missing, the failure names the quoted field description
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.id_choice_person_root, "field 'mIdChoicePersonRoot'");
    target.mIdChoicePersonRoot = finder.castView(view, R.id.id_choice_person_root, "field 'mIdChoicePersonRoot'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_head_rv, "field 'mIdHeadRv'");
    target.mIdHeadRv = finder.castView(view, R.id.id_head_rv, "field 'mIdHeadRv'");
    view = finder.findRequiredView(source, R.id.id_search_et, "field 'mIdSearchEt'");
    target.mIdSearchEt = finder.castView(view, R.id.id_search_et, "field 'mIdSearchEt'");
    view = finder.findRequiredView(source, R.id.id_check_all, "field 'mIdCheckAll' and method 'click'");
    target.mIdCheckAll = finder.castView(view, R.id.id_check_all, "field 'mIdCheckAll'");
    // Clicks on the check-all button reach target.click through a listener that drops repeat
    // clicks in quick succession, so a double tap does not toggle select-all twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id_contacts, "field 'mIdContacts'");
    target.mIdContacts = finder.castView(view, R.id.id_contacts, "field 'mIdContacts'");
    view = finder.findRequiredView(source, R.id.sideFilterBar, "field 'mSideFilterBar'");
    target.mSideFilterBar = finder.castView(view, R.id.sideFilterBar, "field 'mSideFilterBar'");
    view = finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'");
    target.mFlRoot = finder.castView(view, R.id.fl_root, "field 'mFlRoot'");
    view = finder.findRequiredView(source, R.id.id_no_searchdata, "field 'mIdNoSearchData'");
    target.mIdNoSearchData = finder.castView(view, R.id.id_no_searchdata, "field 'mIdNoSearchData'");
    view = finder.findRequiredView(source, R.id.id_tagflow, "field 'mIdTagFlow'");
    target.mIdTagFlow = finder.castView(view, R.id.id_tagflow, "field 'mIdTagFlow'");
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the button view.
   */
  @Override public void reset(T target) {
    target.mIdChoicePersonRoot = null;
    target.mTitleBar = null;
    target.mIdHeadRv = null;
    target.mIdSearchEt = null;
    target.mIdCheckAll = null;
    target.mIdContacts = null;
    target.mSideFilterBar = null;
    target.mFlRoot = null;
    target.mIdNoSearchData = null;
    target.mIdTagFlow = null;
  }
}
