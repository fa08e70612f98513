/*
 * Binds the activity's layout views into its package-visible fields and wires the submit button's
 * clicks to the activity's click method. ButterKnife calls inject and reset for this. inject looks
 * each view up by id in the source, casts it to the field's type and stores it. reset clears the
 * same eight fields so the activity stops holding those views.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * Auto created ViewInjector
 */
public class DredgeHzAccountActivity$$ViewInjector<T extends wellanex.tencent_clound_im.ui.DredgeHzAccountActivity>
        implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted description when the id is not found in the source,
    // so each of these ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");

    view = (View) finder.findRequiredView(source, R.id.id_submit, "field 'mSubmit' and method 'click'");
    target.mSubmit = (Button) finder.castView(view, R.id.id_submit, "field 'mSubmit'");
    // The debouncing listener ignores extra clicks that arrive right after one is handled, so a
    // quick double tap on submit reaches click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.click(clickedView);
        }
      });

    view = (View) finder.findRequiredView(source, R.id.id_phone, "field 'mIdPhone'");
    target.mIdPhone = (EditText) finder.castView(view, R.id.id_phone, "field 'mIdPhone'");

    view = (View) finder.findRequiredView(source, R.id.id_name, "field 'mIdName'");
    target.mIdName = (EditText) finder.castView(view, R.id.id_name, "field 'mIdName'");

    view = (View) finder.findRequiredView(source, R.id.id_password, "field 'mIdPassword'");
    target.mIdPassword = (EditText) finder.castView(view, R.id.id_password, "field 'mIdPassword'");

    view = (View) finder.findRequiredView(source, R.id.id_re_password, "field 'mIdRePassword'");
    target.mIdRePassword = (EditText) finder.castView(view, R.id.id_re_password, "field 'mIdRePassword'");

    view = (View) finder.findRequiredView(source, R.id.id_timer_fl, "field 'mIdTimerFl'");
    target.mIdTimerFl = (FrameLayout) finder.castView(view, R.id.id_timer_fl, "field 'mIdTimerFl'");

    view = (View) finder.findRequiredView(source, R.id.id_timer, "field 'mIdTimer'");
    target.mIdTimer = (TextView) finder.castView(view, R.id.id_timer, "field 'mIdTimer'");
  }

  @Override
  public void reset(T target) {
    // Clears exactly the fields inject set; the click listener placed on the submit button stays
    // on that view.
    target.mTitleBar = null;
    target.mSubmit = null;
    target.mIdPhone = null;
    target.mIdName = null;
    target.mIdPassword = null;
    target.mIdRePassword = null;
    target.mIdTimerFl = null;
    target.mIdTimer = null;
  }
}
