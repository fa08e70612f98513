/*
 * Binds the conversation list view into mIdConversation from the root view handed to inject,
 * failing if it is absent, and nulls the field on reset.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import wellanex.tencent_clound_im.R;

public class ConversationFragment$$ViewInjector<T extends ConversationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_conversation, "field 'mIdConversation'");
    target.mIdConversation = finder.castView(view, R.id.id_conversation, "field 'mIdConversation'");
  }

  @Override public void reset(T target) {
    target.mIdConversation = null;
  }
}
