/*
 * Binds the four view fields of ChatActivity from their layout ids when inject runs, and clears
 * the same fields when reset runs.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_content_view, "field 'mIdContentView'");
    target.mIdContentView = finder.castView(view, R.id.id_content_view, "field 'mIdContentView'");
    view = finder.findRequiredView(source, R.id.id_msg_list, "field 'mIdMsgList'");
    target.mIdMsgList = finder.castView(view, R.id.id_msg_list, "field 'mIdMsgList'");
    view = finder.findRequiredView(source, R.id.id_chatinput, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.id_chatinput, "field 'mInput'");
  }

  /**
   * Nulls exactly the fields inject set, so the activity stops holding those views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mIdContentView = null;
    target.mIdMsgList = null;
    target.mInput = null;
  }
}
