/*
 * Binds the three views of the CRM message-history screen to the activity's fields by resource id,
 * and clears those references again on reset.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lqr.recyclerview.LQRRecyclerView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

public class SyncMsgFromCRMActivity$$ViewInjector<T extends SyncMsgFromCRMActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout without one of these ids fails here, before
    // the cast, and the error names the quoted field.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_refresh, "field 'mIdRefresh'");
    target.mIdRefresh = (BGARefreshLayout) finder.castView(view, R.id.id_refresh, "field 'mIdRefresh'");
    view = finder.findRequiredView(source, R.id.id_message_list, "field 'mIdMessageList'");
    target.mIdMessageList = (LQRRecyclerView) finder.castView(view, R.id.id_message_list, "field 'mIdMessageList'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views after unbinding.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mIdRefresh = null;
    target.mIdMessageList = null;
  }
}
