/*
 * Binds the views of GeneratePayLinkActivity to its fields and connects the submit button's taps
 * to the activity's click method. inject looks up each id in source with findRequiredView, casts
 * the view into the matching field, and reset nulls those fields again so the activity can drop
 * its view references.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class GeneratePayLinkActivity$$ViewInjector<T extends GeneratePayLinkActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string passed with each lookup names the field or method that needs the view, for
        // the error raised when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.id_submit, "field 'mSubmit' and method 'click'");
        target.mSubmit = finder.castView(view, R.id.id_submit, "field 'mSubmit'");
        // DebouncingOnClickListener routes taps to doClick, which hands the view to target.click,
        // and click then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.click(v);
          }
        });
        view = finder.findRequiredView(source, R.id.id_customer_id, "field 'mCustomerId'");
        target.mCustomerId = finder.castView(view, R.id.id_customer_id, "field 'mCustomerId'");
        view = finder.findRequiredView(source, R.id.id_customer_name, "field 'mCustomerName'");
        target.mCustomerName = finder.castView(view, R.id.id_customer_name, "field 'mCustomerName'");
        view = finder.findRequiredView(source, R.id.id_phone_num, "field 'mPhoneNum'");
        target.mPhoneNum = finder.castView(view, R.id.id_phone_num, "field 'mPhoneNum'");
        view = finder.findRequiredView(source, R.id.id_choice_package, "field 'mChoicePackage'");
        target.mChoicePackage = finder.castView(view, R.id.id_choice_package, "field 'mChoicePackage'");
        view = finder.findRequiredView(source, R.id.id_need_type, "field 'mNeedType'");
        target.mNeedType = finder.castView(view, R.id.id_need_type, "field 'mNeedType'");
        view = finder.findRequiredView(source, R.id.id_group_choice, "field 'mGroupChoice'");
        target.mGroupChoice = finder.castView(view, R.id.id_group_choice, "field 'mGroupChoice'");
    }

    /**
     * Nulls every field that inject set; the click listener stays attached to the submit view
     * itself.
     */
    @Override public void reset(T target) {
        target.mTitleBar = null;
        target.mSubmit = null;
        target.mCustomerId = null;
        target.mCustomerName = null;
        target.mPhoneNum = null;
        target.mChoicePackage = null;
        target.mNeedType = null;
        target.mGroupChoice = null;
    }
}
