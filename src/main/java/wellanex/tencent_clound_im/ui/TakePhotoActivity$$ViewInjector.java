/*
 * Binds the camera view to TakePhotoActivity's mJCView by resource id and clears it again on
 * reset; a layout without that id fails at lookup.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.huazhenqinggan.library.widget.jcameraview.JCameraView;

import wellanex.tencent_clound_im.R;

public class TakePhotoActivity$$ViewInjector<T extends TakePhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jcv, "field 'mJCView'");
    target.mJCView = (JCameraView) finder.castView(view, R.id.jcv, "field 'mJCView'");
  }

  @Override public void reset(T target) {
    target.mJCView = null;
  }
}
