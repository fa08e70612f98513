/*
 * Binds the remark screen's title bar and remark text field by resource id onto the activity's
 * fields, and clears both references when reset.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

public class RemarkMsgActivity$$ViewInjector<T extends RemarkMsgActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_remark_name, "field 'mIdRemarkName'");
    target.mIdRemarkName = finder.castView(view, R.id.id_remark_name, "field 'mIdRemarkName'");
  }

  /**
   * Drops the activity's view references, after which any access to them before another inject
   * would hit null.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mIdRemarkName = null;
  }
}
