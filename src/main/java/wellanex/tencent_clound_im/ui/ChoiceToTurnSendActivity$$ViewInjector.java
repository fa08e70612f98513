/*
 * Binds the views of the contact-choice screen to the fields of a ChoiceToTurnSendActivity, and
 * clears them again, as a ButterKnife.Injector. inject looks up each view by its resource id in
 * source and casts it to the type of its field. reset sets the same six fields back to null.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lqr.recyclerview.LQRRecyclerView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TagFlowLayout;
import wellanex.tencent_clound_im.view.TitleBar;

public class ChoiceToTurnSendActivity$$ViewInjector<T extends ChoiceToTurnSendActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, naming the quoted field, when the id is not found in source, and
        // castView names it too when the view found is of another type.
        target.mIdChoicePersonRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_choice_person_root, "field 'mIdChoicePersonRoot'"), R.id.id_choice_person_root, "field 'mIdChoicePersonRoot'");
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'"), R.id.titlebar, "field 'mTitleBar'");
        target.mIdSearchEt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_search_et, "field 'mIdSearchEt'"), R.id.id_search_et, "field 'mIdSearchEt'");
        target.mIdContactsRv = (LQRRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.id_contacts, "field 'mIdContactsRv'"), R.id.id_contacts, "field 'mIdContactsRv'");
        target.mIdNoSearchData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_no_searchdata, "field 'mIdNoSearchData'"), R.id.id_no_searchdata, "field 'mIdNoSearchData'");
        target.mIdTagFlow = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_tagflow, "field 'mIdTagFlow'"), R.id.id_tagflow, "field 'mIdTagFlow'");
    }

    @Override
    public void reset(T target) {
        // Dropping the references means the target no longer holds these views once it is unbound;
        // a field added to inject needs its own null line here too.
        target.mIdChoicePersonRoot = null;
        target.mTitleBar = null;
        target.mIdSearchEt = null;
        target.mIdContactsRv = null;
        target.mIdNoSearchData = null;
        target.mIdTagFlow = null;
    }
}
