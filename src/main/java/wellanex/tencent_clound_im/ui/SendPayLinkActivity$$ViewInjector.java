/*
 * Wires SendPayLinkActivity to its layout: inject looks up five views by id in the source and
 * casts each one into the matching activity field. Clicks on both send buttons go to the
 * activity's click(View), and reset nulls the five fields again. findRequiredView fails on a
 * missing view, and its description string names the field or method in that error.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class SendPayLinkActivity$$ViewInjector<T extends SendPayLinkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_link_title, "field 'mIdLinkTitle'");
    target.mIdLinkTitle = finder.castView(view, R.id.id_link_title, "field 'mIdLinkTitle'");
    view = finder.findRequiredView(source, R.id.id_link_value, "field 'mIdLinkValue'");
    target.mIdLinkValue = finder.castView(view, R.id.id_link_value, "field 'mIdLinkValue'");
    view = finder.findRequiredView(source, R.id.id_link_url, "field 'mIdLinkUrl'");
    target.mIdLinkUrl = finder.castView(view, R.id.id_link_url, "field 'mIdLinkUrl'");
    view = finder.findRequiredView(source, R.id.id_qr_code, "field 'mIdQrCode'");
    target.mIdQrCode = finder.castView(view, R.id.id_qr_code, "field 'mIdQrCode'");
    view = finder.findRequiredView(source, R.id.id_send_link, "method 'click'");
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a fast double tap cannot send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_send_qr, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mIdLinkTitle = null;
    target.mIdLinkValue = null;
    target.mIdLinkUrl = null;
    target.mIdQrCode = null;
  }
}
