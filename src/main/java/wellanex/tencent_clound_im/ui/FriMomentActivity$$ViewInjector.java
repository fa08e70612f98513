/*
 * Binds the eight view fields of a FriMomentActivity to the views with matching ids in its layout,
 * and clears them again. inject is given a finder and a source to search, and fills each field in
 * turn. reset nulls the same fields, after which any use of them finds null until inject runs
 * again.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.NoScrollRecycleView;
import wellanex.tencent_clound_im.view.TitleBar;

public class FriMomentActivity$$ViewInjector<T extends wellanex.tencent_clound_im.ui.FriMomentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails when the id is absent from the source,
    // and its message names the field. castView then checks the view against the field's declared
    // type, so an id placed on the wrong widget class is reported with the same field description.
    view = (View) finder.findRequiredView(source, R.id.id_scrollview, "field 'mIdScrollView'");
    target.mIdScrollView = (ScrollView) finder.castView(view, R.id.id_scrollview, "field 'mIdScrollView'");
    view = (View) finder.findRequiredView(source, R.id.id_refresh, "field 'mIdRefresh'");
    target.mIdRefresh = (BGARefreshLayout) finder.castView(view, R.id.id_refresh, "field 'mIdRefresh'");
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.id_back_img, "field 'mIdBackImg'");
    target.mIdBackImg = (ImageView) finder.castView(view, R.id.id_back_img, "field 'mIdBackImg'");
    view = (View) finder.findRequiredView(source, R.id.id_nick_name, "field 'mIdNickName'");
    target.mIdNickName = (TextView) finder.castView(view, R.id.id_nick_name, "field 'mIdNickName'");
    view = (View) finder.findRequiredView(source, R.id.id_user_header, "field 'mIdUserHeader'");
    target.mIdUserHeader = (ImageView) finder.castView(view, R.id.id_user_header, "field 'mIdUserHeader'");
    view = (View) finder.findRequiredView(source, R.id.id_moment_rv, "field 'mIdMomentRv'");
    target.mIdMomentRv = (NoScrollRecycleView) finder.castView(view, R.id.id_moment_rv, "field 'mIdMomentRv'");
    view = (View) finder.findRequiredView(source, R.id.id_null_data, "field 'mIdNullData'");
    target.mIdNullData = (LinearLayout) finder.castView(view, R.id.id_null_data, "field 'mIdNullData'");
  }

  /**
   * Sets the same eight fields back to null, in the order inject filled them, so the activity
   * stops holding the views once it is unbound.
   */
  @Override public void reset(T target) {
    target.mIdScrollView = null;
    target.mIdRefresh = null;
    target.mTitleBar = null;
    target.mIdBackImg = null;
    target.mIdNickName = null;
    target.mIdUserHeader = null;
    target.mIdMomentRv = null;
    target.mIdNullData = null;
  }
}
