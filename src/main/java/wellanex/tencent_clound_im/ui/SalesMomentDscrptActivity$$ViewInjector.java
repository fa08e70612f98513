/*
 * Binds the ten view fields of the moment detail screen to views found by resource id, and clears
 * them again. inject looks each id up under source through the ButterKnife finder, requires the
 * view to exist, casts it to the field's declared type and stores it on the target. reset sets
 * every one of those fields back to null, so the target no longer holds references to the views.
 */
package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * The type bound T extends SalesMomentDscrptActivity lets this injector write the target's
 * package-private view fields directly.
 */
public class SalesMomentDscrptActivity$$ViewInjector<T extends SalesMomentDscrptActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error that includes the description string, so a layout
        // missing this id names the field in the failure; castView then checks the view against
        // the field type.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'"), R.id.titlebar, "field 'mTitleBar'");
        target.mIdFace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_face, "field 'mIdFace'"), R.id.id_face, "field 'mIdFace'");
        target.mIdNickRemarkName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_nick_remark_name, "field 'mIdNickRemarkName'"), R.id.id_nick_remark_name, "field 'mIdNickRemarkName'");
        target.mIdMomentContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_content, "field 'mIdMomentContent'"), R.id.id_moment_content, "field 'mIdMomentContent'");
        target.mIdMomentTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_time, "field 'mIdMomentTime'"), R.id.id_moment_time, "field 'mIdMomentTime'");
        target.mIdMomentPhotos = (BGANinePhotoLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_photos, "field 'mIdMomentPhotos'"), R.id.id_moment_photos, "field 'mIdMomentPhotos'");
        target.mFlClick = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_click, "field 'mFlClick'"), R.id.fl_click, "field 'mFlClick'");
        target.mIdMomentLinkLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_linkll, "field 'mIdMomentLinkLL'"), R.id.id_moment_linkll, "field 'mIdMomentLinkLL'");
        target.mIdMomentLinkImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_link_img, "field 'mIdMomentLinkImg'"), R.id.id_moment_link_img, "field 'mIdMomentLinkImg'");
        target.mIdMomentLinkTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_moment_link_title, "field 'mIdMomentLinkTitle'"), R.id.id_moment_link_title, "field 'mIdMomentLinkTitle'");
    }

    /**
     * Must null exactly the fields inject assigns, so that any field added to inject also needs a
     * matching line here.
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
        target.mIdMomentLinkLL = null;
        target.mIdMomentLinkImg = null;
        target.mIdMomentLinkTitle = null;
    }
}
