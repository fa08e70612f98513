/*
 * Binds the two views of an ImageWatchActivity: inject looks up each required view by id in
 * source, casts it and stores it in the target's field, and reset sets both fields back to null.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class ImageWatchActivity$$ViewInjector<T extends ImageWatchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_pv, "field 'mIdPv'");
    target.mIdPv = finder.castView(view, R.id.id_pv, "field 'mIdPv'");
    view = finder.findRequiredView(source, R.id.id_watch_orig_image, "field 'mIdWatchOrigImage'");
    target.mIdWatchOrigImage = finder.castView(view, R.id.id_watch_orig_image, "field 'mIdWatchOrigImage'");
  }

  @Override public void reset(T target) {
    target.mIdPv = null;
    target.mIdWatchOrigImage = null;
  }
}
