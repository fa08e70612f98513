/*
 * Binds the five views of EditMassMegActivity's layout into the matching fields of the activity.
 * inject looks each one up by id and casts it to the field's type. reset clears the same five
 * fields.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class EditMassMegActivity$$ViewInjector<T extends wellanex.tencent_clound_im.ui.EditMassMegActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up with findRequiredView, which must find it in source, and the quoted text
   * names the field in any error it raises. castView then converts the view to the field's
   * declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_chatinput, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.id_chatinput, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.id_content_view, "field 'mIdContentView'");
    target.mIdContentView = finder.castView(view, R.id.id_content_view, "field 'mIdContentView'");
    view = finder.findRequiredView(source, R.id.id_size_fri, "field 'mIdSizeFri'");
    target.mIdSizeFri = finder.castView(view, R.id.id_size_fri, "field 'mIdSizeFri'");
    view = finder.findRequiredView(source, R.id.id_mass_person, "field 'mIdMassPerson'");
    target.mIdMassPerson = finder.castView(view, R.id.id_mass_person, "field 'mIdMassPerson'");
  }

  /**
   * Must clear exactly the fields that inject sets, so that the target keeps no view references
   * once reset runs.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mInput = null;
    target.mIdContentView = null;
    target.mIdSizeFri = null;
    target.mIdMassPerson = null;
  }
}
