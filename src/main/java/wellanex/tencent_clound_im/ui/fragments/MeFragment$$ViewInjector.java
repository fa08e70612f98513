/*
 * Binds the views of MeFragment's layout to the fragment's fields and wires their click handling,
 * then releases them again. inject looks up each id under the given source through the finder,
 * casts the view to the field's type and stores it on the target. Six of the views also get a
 * debouncing click listener that forwards to the one target.click method. reset clears the same
 * ten fields, so the two methods must list the same fields.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.ItemButton;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Source is the root that the ids are searched under; in MeFragment.initView it is the inflated
   * fragment_me view. The quoted strings only describe the field or method in the error raised
   * when a required id is missing, so a layout lacking any of these ids makes inject fail instead
   * of leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup; each listener is attached to the view just found,
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.id_avatar_header, "field 'mIdAvatarHeader'");
    target.mIdAvatarHeader = finder.castView(view, R.id.id_avatar_header, "field 'mIdAvatarHeader'");
    view = finder.findRequiredView(source, R.id.id_nick_name, "field 'mIdNickName'");
    target.mIdNickName = finder.castView(view, R.id.id_nick_name, "field 'mIdNickName'");
    view = finder.findRequiredView(source, R.id.id_peer, "field 'mIdPeer'");
    target.mIdPeer = finder.castView(view, R.id.id_peer, "field 'mIdPeer'");
    // The description names both the field and the click method because this view gets a listener
    // as well.
    view = finder.findRequiredView(source, R.id.id_login_out, "field 'mIdLoginOut' and method 'click'");
    target.mIdLoginOut = finder.castView(view, R.id.id_login_out, "field 'mIdLoginOut'");
    // ButterKnife's debouncing listener ignores further clicks in quick succession, so a fast
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        // Each of the six listeners calls the same method; click tells them apart by v.getId().
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_delete_conversation, "field 'mIdDeleteConversation' and method 'click'");
    target.mIdDeleteConversation = finder.castView(view, R.id.id_delete_conversation, "field 'mIdDeleteConversation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_check_new, "field 'mIdCheckNew' and method 'click'");
    target.mIdCheckNew = finder.castView(view, R.id.id_check_new, "field 'mIdCheckNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_mass, "field 'mIdMass' and method 'click'");
    target.mIdMass = finder.castView(view, R.id.id_mass, "field 'mIdMass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_for, "field 'mIdFor' and method 'click'");
    target.mIdFor = finder.castView(view, R.id.id_for, "field 'mIdFor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tomoxueyuan, "field 'mIdTomoxueyuan' and method 'click'");
    target.mIdTomoxueyuan = finder.castView(view, R.id.id_tomoxueyuan, "field 'mIdTomoxueyuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.click(v);
      }
    });
    // The version text view is bound without a listener; showUserInfo fills it.
    view = finder.findRequiredView(source, R.id.id_tv_version_msg, "field 'mIdTvVersionMsg'");
    target.mIdTvVersionMsg = finder.castView(view, R.id.id_tv_version_msg, "field 'mIdTvVersionMsg'");
  }

  /**
   * Dropping the references lets the old views be collected; a field added to inject must also be
   * cleared here.
   */
  @Override public void reset(T target) {
    target.mIdAvatarHeader = null;
    target.mIdNickName = null;
    target.mIdPeer = null;
    target.mIdLoginOut = null;
    target.mIdDeleteConversation = null;
    target.mIdCheckNew = null;
    target.mIdMass = null;
    target.mIdFor = null;
    target.mIdTomoxueyuan = null;
    target.mIdTvVersionMsg = null;
  }
}
