/*
 * Binds the account field, password field, login button and title bar of a LoginActivity by id,
 * and findRequiredView fails when any of them is absent from source.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_account, "field 'mIdAccount'");
    target.mIdAccount = finder.castView(view, R.id.id_account, "field 'mIdAccount'");
    view = finder.findRequiredView(source, R.id.id_password, "field 'mIdPassword'");
    target.mIdPassword = finder.castView(view, R.id.id_password, "field 'mIdPassword'");
    view = finder.findRequiredView(source, R.id.id_login, "field 'mIdLogin' and method 'loginClick'");
    target.mIdLogin = finder.castView(view, R.id.id_login, "field 'mIdLogin'");
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to loginClick, so a
    // quick double tap does not start two login attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.loginClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
  }

  /**
   * Clears only the four field references; the click listener set in inject stays on the button.
   */
  @Override public void reset(T target) {
    target.mIdAccount = null;
    target.mIdPassword = null;
    target.mIdLogin = null;
    target.mTitleBar = null;
  }
}
