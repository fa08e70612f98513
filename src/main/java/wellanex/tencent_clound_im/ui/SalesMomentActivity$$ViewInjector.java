/*
 * Binds the moments screen's views onto the activity: scroll view, refresh layout, title bar, back
 * image, nick name, avatar, moments list and empty-data placeholder. It also clears all eight
 * references on reset. Each lookup requires the view to be present and cast to the field's type.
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

public class SalesMomentActivity$$ViewInjector<T extends SalesMomentActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair first finds the view by id within source, then casts it to the field's declared
   * type. The quoted field name is the text used in the error raised when a view is absent or of
   * the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_scrollview, "field 'mIdScrollView'");
    target.mIdScrollView = finder.castView(view, R.id.id_scrollview, "field 'mIdScrollView'");
    view = finder.findRequiredView(source, R.id.id_refresh, "field 'mIdRefresh'");
    target.mIdRefresh = finder.castView(view, R.id.id_refresh, "field 'mIdRefresh'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mIdBackImg'");
    target.mIdBackImg = finder.castView(view, R.id.id_back_img, "field 'mIdBackImg'");
    view = finder.findRequiredView(source, R.id.id_nick_name, "field 'mIdNickName'");
    target.mIdNickName = finder.castView(view, R.id.id_nick_name, "field 'mIdNickName'");
    view = finder.findRequiredView(source, R.id.id_user_header, "field 'mIdUserHeader'");
    target.mIdUserHeader = finder.castView(view, R.id.id_user_header, "field 'mIdUserHeader'");
    view = finder.findRequiredView(source, R.id.id_moment_rv, "field 'mIdMomentRv'");
    target.mIdMomentRv = finder.castView(view, R.id.id_moment_rv, "field 'mIdMomentRv'");
    view = finder.findRequiredView(source, R.id.id_null_data, "field 'mIdNullData'");
    target.mIdNullData = finder.castView(view, R.id.id_null_data, "field 'mIdNullData'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views.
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
