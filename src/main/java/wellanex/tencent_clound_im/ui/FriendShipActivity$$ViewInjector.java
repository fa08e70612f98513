/*
 * Binds the views of FriendShipActivity for ButterKnife: inject looks up thirteen views by id,
 * casts each into the matching field of the target and hooks six of them to the target's single
 * click method, while reset clears those fields again. The field names, ids and click targets here
 * have to stay in step with the @InjectView and @OnClick annotations in the activity, because this
 * class is what carries those annotations out at run time.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wellanex.tencent_clound_im.R;

public class FriendShipActivity$$ViewInjector<T extends wellanex.tencent_clound_im.ui.FriendShipActivity> implements ButterKnife.Injector<T> {
    /**
     * Called through ButterKnife.inject with the activity as both target and source, so the finder
     * searches the layout the activity has just set. The fields are usable as soon as inject
     * returns.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout. The quoted text names the
        // field, and the method where there is one, so that failure points at the binding that
        // broke.
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        // The view is fetched once and the same reference serves both the field assignment and the
        // click hookup, which is why the description mentions both the field and 'click'.
        view = finder.findRequiredView(source, R.id.id_avatar_header, "field 'mIdAvatarHeader' and method 'click'");
        target.mIdAvatarHeader = finder.castView(view, R.id.id_avatar_header, "field 'mIdAvatarHeader'");
        // Every clickable view gets its own listener, but each one forwards to the same
        // target.click, which tells the views apart by id. A view added here without a case in
        // click would do nothing when tapped.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            // DebouncingOnClickListener passes a click on to doClick only when no other click is
            // already pending, so rapid double taps do not open two screens.
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
        view = finder.findRequiredView(source, R.id.id_name, "field 'mIdName'");
        target.mIdName = finder.castView(view, R.id.id_name, "field 'mIdName'");
        view = finder.findRequiredView(source, R.id.id_peer, "field 'mIdPeer'");
        target.mIdPeer = finder.castView(view, R.id.id_peer, "field 'mIdPeer'");
        view = finder.findRequiredView(source, R.id.id_come_from, "field 'mIdComeFrom'");
        target.mIdComeFrom = finder.castView(view, R.id.id_come_from, "field 'mIdComeFrom'");
        view = finder.findRequiredView(source, R.id.id_tention, "field 'mIdTention'");
        target.mIdTention = finder.castView(view, R.id.id_tention, "field 'mIdTention'");
        view = finder.findRequiredView(source, R.id.id_area, "field 'mIdArea'");
        target.mIdArea = finder.castView(view, R.id.id_area, "field 'mIdArea'");
        view = finder.findRequiredView(source, R.id.id_gender, "field 'mIdGender'");
        target.mIdGender = finder.castView(view, R.id.id_gender, "field 'mIdGender'");
        view = finder.findRequiredView(source, R.id.id_set_remark, "field 'mIdSetRemark' and method 'click'");
        target.mIdSetRemark = finder.castView(view, R.id.id_set_remark, "field 'mIdSetRemark'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
        view = finder.findRequiredView(source, R.id.id_look_moment, "field 'mIdLookMoment' and method 'click'");
        target.mIdLookMoment = finder.castView(view, R.id.id_look_moment, "field 'mIdLookMoment'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
        view = finder.findRequiredView(source, R.id.id_follow_up, "field 'mIdFollowUp' and method 'click'");
        target.mIdFollowUp = finder.castView(view, R.id.id_follow_up, "field 'mIdFollowUp'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
        view = finder.findRequiredView(source, R.id.id_sync_msg, "field 'mIdSyncMsg' and method 'click'");
        target.mIdSyncMsg = finder.castView(view, R.id.id_sync_msg, "field 'mIdSyncMsg'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
        view = finder.findRequiredView(source, R.id.id_send_msg, "field 'mIdSendMsg' and method 'click'");
        target.mIdSendMsg = finder.castView(view, R.id.id_send_msg, "field 'mIdSendMsg'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View v
            ) {
              target.click(v);
            }
          });
      }

  /**
   * Nulls the same thirteen fields that inject filled, so the target holds no view references
   * after reset. The click listeners set in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mIdAvatarHeader = null;
    target.mIdName = null;
    target.mIdPeer = null;
    target.mIdComeFrom = null;
    target.mIdTention = null;
    target.mIdArea = null;
    target.mIdGender = null;
    target.mIdSetRemark = null;
    target.mIdLookMoment = null;
    target.mIdFollowUp = null;
    target.mIdSyncMsg = null;
    target.mIdSendMsg = null;
  }
}
