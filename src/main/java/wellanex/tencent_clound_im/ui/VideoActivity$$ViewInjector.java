/*
 * Binds the activity's id_video view into mIdVideo when injecting, failing if the layout lacks it,
 * and clears the field again on reset.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class VideoActivity$$ViewInjector<T extends VideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_video, "field 'mIdVideo'");
    target.mIdVideo = finder.castView(view, R.id.id_video, "field 'mIdVideo'");
  }

  @Override public void reset(T target) {
    target.mIdVideo = null;
  }
}
