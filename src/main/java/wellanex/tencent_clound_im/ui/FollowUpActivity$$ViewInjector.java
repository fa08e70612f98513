/*
 * Binds the follow-up screen's views to FollowUpActivity's fields and later releases them. inject
 * looks up each view by resource id in the source, casts it to the declared type of the matching
 * field and stores it on the target. Two of those views, the follow time and the save button, also
 * send their clicks into the target's click method. reset sets every bound field back to null.
 * inject only works once the layout is on screen, because every lookup requires its view to exist.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

/**
 * The type bound lets the injector assign FollowUpActivity's package-private view fields directly,
 * which works because both classes live in the same package.
 */
public class FollowUpActivity$$ViewInjector<T extends FollowUpActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of lines does the same two things. findRequiredView fails with the quoted
     * description if the id is missing from the layout. castView then converts the view to the
     * field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.id_follow_state, "field 'mIdFollowState'");
        target.mIdFollowState = finder.castView(view, R.id.id_follow_state, "field 'mIdFollowState'");
        view = finder.findRequiredView(source, R.id.id_tention, "field 'mIdTention'");
        target.mIdTention = finder.castView(view, R.id.id_tention, "field 'mIdTention'");
        view = finder.findRequiredView(source, R.id.id_follow_up_ll, "field 'mIdFollowUpLl'");
        target.mIdFollowUpLl = finder.castView(view, R.id.id_follow_up_ll, "field 'mIdFollowUpLl'");
        view = finder.findRequiredView(source, R.id.id_waste_reason_ll, "field 'mIdWasteReasonLl'");
        target.mIdWasteReasonLl = finder.castView(view, R.id.id_waste_reason_ll, "field 'mIdWasteReasonLl'");
        view = finder.findRequiredView(source, R.id.id_waste_reason, "field 'mIdWasteReason'");
        target.mIdWasteReason = finder.castView(view, R.id.id_waste_reason, "field 'mIdWasteReason'");
        // The description names both the field and the click method, so a failed lookup reports
        // both bindings that depend on this view.
        view = finder.findRequiredView(source, R.id.id_follow_time, "field 'mIdFollowTime' and method 'click'");
        target.mIdFollowTime = finder.castView(view, R.id.id_follow_time, "field 'mIdFollowTime'");
        // The debouncing listener drops rapid repeat clicks before forwarding to click. The same
        // method also serves the save button and tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_is_point_rg, "field 'mIdIsPointRg'");
        target.mIdIsPointRg = finder.castView(view, R.id.id_is_point_rg, "field 'mIdIsPointRg'");
        view = finder.findRequiredView(source, R.id.id_is_point, "field 'mIdIsPoint'");
        target.mIdIsPoint = finder.castView(view, R.id.id_is_point, "field 'mIdIsPoint'");
        view = finder.findRequiredView(source, R.id.id_no_point, "field 'mIdNoPoint'");
        target.mIdNoPoint = finder.castView(view, R.id.id_no_point, "field 'mIdNoPoint'");
        view = finder.findRequiredView(source, R.id.id_is_eff_rg, "field 'mIdIsEffRg'");
        target.mIdIsEffRg = finder.castView(view, R.id.id_is_eff_rg, "field 'mIdIsEffRg'");
        view = finder.findRequiredView(source, R.id.id_is_eff, "field 'mIdIsEff'");
        target.mIdIsEff = finder.castView(view, R.id.id_is_eff, "field 'mIdIsEff'");
        view = finder.findRequiredView(source, R.id.id_no_eff, "field 'mIdNoEff'");
        target.mIdNoEff = finder.castView(view, R.id.id_no_eff, "field 'mIdNoEff'");
        // The save button shares the debounced click path, so a fast double tap does not reach
        // click twice.
        view = finder.findRequiredView(source, R.id.id_save_follow, "field 'mIdSaveFollow' and method 'click'");
        target.mIdSaveFollow = finder.castView(view, R.id.id_save_follow, "field 'mIdSaveFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_base_info, "field 'mIdBaseInfo'");
        target.mIdBaseInfo = finder.castView(view, R.id.id_base_info, "field 'mIdBaseInfo'");
        view = finder.findRequiredView(source, R.id.id_customer_need, "field 'mIdCustomerNeed'");
        target.mIdCustomerNeed = finder.castView(view, R.id.id_customer_need, "field 'mIdCustomerNeed'");
        view = finder.findRequiredView(source, R.id.id_dispute, "field 'mIdDispute'");
        target.mIdDispute = finder.castView(view, R.id.id_dispute, "field 'mIdDispute'");
        view = finder.findRequiredView(source, R.id.id_other, "field 'mIdOther'");
        target.mIdOther = finder.castView(view, R.id.id_other, "field 'mIdOther'");
    }

    /**
     * Only the field references are cleared. The click listeners set in inject stay attached to
     * the views.
     */
    @Override public void reset(T target) {
        target.mTitleBar = null;
        target.mIdFollowState = null;
        target.mIdTention = null;
        target.mIdFollowUpLl = null;
        target.mIdWasteReasonLl = null;
        target.mIdWasteReason = null;
        target.mIdFollowTime = null;
        target.mIdIsPointRg = null;
        target.mIdIsPoint = null;
        target.mIdNoPoint = null;
        target.mIdIsEffRg = null;
        target.mIdIsEff = null;
        target.mIdNoEff = null;
        target.mIdSaveFollow = null;
        target.mIdBaseInfo = null;
        target.mIdCustomerNeed = null;
        target.mIdDispute = null;
        target.mIdOther = null;
    }
}
