/*
 * Binds thirteen views from MomentDscrptActivity's layout to the activity's fields, and clears
 * them again, through ButterKnife's Injector contract. inject takes each view id in turn, finds it
 * with findRequiredView on the source, and casts it with castView to the field's declared type. If
 * a view is absent or has another type, the quoted field text names it in the failure. reset nulls
 * the same thirteen fields, so the activity stops holding its views. The layout must already be
 * set on the source before inject runs, because every lookup is required.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * The type bound T extends MomentDscrptActivity lets the code write the activity's package-private
 * fields directly.
 */
public class MomentDscrptActivity$$ViewInjector<T extends MomentDscrptActivity> implements ButterKnife.Injector<T> {
    /**
     * The source is the object whose views are searched; for an activity this is the activity
     * itself. The finder decides how lookups on it are done.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.id_face, "field 'mIdFace'");
        target.mIdFace = (ImageView) finder.castView(view, R.id.id_face, "field 'mIdFace'");
        view = finder.findRequiredView(source, R.id.id_nick_remark_name, "field 'mIdNickRemarkName'");
        target.mIdNickRemarkName = (TextView) finder.castView(view, R.id.id_nick_remark_name, "field 'mIdNickRemarkName'");
        view = finder.findRequiredView(source, R.id.id_moment_content, "field 'mIdMomentContent'");
        target.mIdMomentContent = (TextView) finder.castView(view, R.id.id_moment_content, "field 'mIdMomentContent'");
        view = finder.findRequiredView(source, R.id.id_moment_time, "field 'mIdMomentTime'");
        target.mIdMomentTime = (TextView) finder.castView(view, R.id.id_moment_time, "field 'mIdMomentTime'");
        // The nine-photo grid is cast to the library widget type, so the activity can call setData
        // and setDelegate on it.
        view = finder.findRequiredView(source, R.id.id_moment_photos, "field 'mIdMomentPhotos'");
        target.mIdMomentPhotos = (BGANinePhotoLayout) finder.castView(view, R.id.id_moment_photos, "field 'mIdMomentPhotos'");
        view = finder.findRequiredView(source, R.id.fl_click, "field 'mFlClick'");
        target.mFlClick = (FrameLayout) finder.castView(view, R.id.fl_click, "field 'mFlClick'");
        view = finder.findRequiredView(source, R.id.id_momment_video, "field 'mIdMomentVideo'");
        target.mIdMomentVideo = (ImageView) finder.castView(view, R.id.id_momment_video, "field 'mIdMomentVideo'");
        view = finder.findRequiredView(source, R.id.cpbLoading, "field 'mCpbLoading'");
        target.mCpbLoading = (ProgressBar) finder.castView(view, R.id.cpbLoading, "field 'mCpbLoading'");
        view = finder.findRequiredView(source, R.id.ivPlay, "field 'mIvPlay'");
        target.mIvPlay = (ImageView) finder.castView(view, R.id.ivPlay, "field 'mIvPlay'");
        view = finder.findRequiredView(source, R.id.id_moment_linkll, "field 'mIdMomentLinkLL'");
        target.mIdMomentLinkLL = (LinearLayout) finder.castView(view, R.id.id_moment_linkll, "field 'mIdMomentLinkLL'");
        view = finder.findRequiredView(source, R.id.id_moment_link_img, "field 'mIdMomentLinkImg'");
        target.mIdMomentLinkImg = (ImageView) finder.castView(view, R.id.id_moment_link_img, "field 'mIdMomentLinkImg'");
        view = finder.findRequiredView(source, R.id.id_moment_link_title, "field 'mIdMomentLinkTitle'");
        target.mIdMomentLinkTitle = (TextView) finder.castView(view, R.id.id_moment_link_title, "field 'mIdMomentLinkTitle'");
    }

    /**
     * Nulls exactly the fields that inject set. Any field added to inject must also be cleared
     * here.
     */
    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mIdFace = null;
        target.mIdNickRemarkName = null;
        target.mIdMomentContent = null;
        target.mIdMomentTime = null;
        target.mIdMomentPhotos = null;
        target.mFlClick = null;
        target.mIdMomentVideo = null;
        target.mCpbLoading = null;
        target.mIvPlay = null;
        target.mIdMomentLinkLL = null;
        target.mIdMomentLinkImg = null;
        target.mIdMomentLinkTitle = null;
    }
}
