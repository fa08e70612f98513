/*
 * Shows one moment on its own page: the author's face and name, the time, and then an image grid,
 * a link card or a video frame. Which block appears depends on the "moment_type" extra, and the
 * body comes as JSON in "moment_content". initData parses that JSON with Gson and hands it to one
 * of three show methods. Each show method sets the visibility of all three content blocks. Image
 * taps go through a storage-permission check before opening the photo preview. Video playback is
 * handed to ItemVideoCtrl, which calls back into this activity as its Adapter through isOnBinding
 * and playVideo.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lqr.emoji.MoonUtils;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.MomentEntity;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.model.adapter.ctrl.ItemVideoCtrl;
import wellanex.tencent_clound_im.model.adapter.view.ItemVideoView;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * As the grid's Delegate it receives photo taps. As the Adapter it answers ItemVideoCtrl's
 * isOnBinding and playVideo calls.
 */
public class MomentDscrptActivity extends BaseActivity implements BGANinePhotoLayout.Delegate, Adapter {

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_face)
    ImageView mIdFace;
    @InjectView(R.id.id_nick_remark_name)
    TextView mIdNickRemarkName;
    @InjectView(R.id.id_moment_content)
    TextView mIdMomentContent;
    @InjectView(R.id.id_moment_time)
    TextView mIdMomentTime;
    @InjectView(R.id.id_moment_photos)
    BGANinePhotoLayout mIdMomentPhotos;
    @InjectView(R.id.fl_click)
    FrameLayout mFlClick;
    @InjectView(R.id.id_momment_video)
    ImageView mIdMomentVideo;
    @InjectView(R.id.cpbLoading)
    ProgressBar mCpbLoading;
    @InjectView(R.id.ivPlay)
    ImageView mIvPlay;
    @InjectView(R.id.id_moment_linkll)
    LinearLayout mIdMomentLinkLL;
    @InjectView(R.id.id_moment_link_img)
    ImageView mIdMomentLinkImg;
    @InjectView(R.id.id_moment_link_title)
    TextView mIdMomentLinkTitle;
    /**
     * Set to true in init and back to false at the end of initData, so it stays true while the
     * intent data is bound into the views.
     */
    private boolean mOnBind;
    /**
     * showVideoContent calls this without a null check, so it must be created before a video
     * moment is shown.
     */
    private ItemVideoCtrl mItemVideoCtrl;

    @Override
    public void init() {
        setPageName(MomentDscrptActivity.class.getSimpleName());
        mOnBind = true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moment_desc);
        ButterKnife.inject(this);
        // The getColor overload that takes a Theme exists from API 23 (M). Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.description_tip));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        setupTitleBar(mTitleBar);
        mItemVideoCtrl = new ItemVideoCtrl(this, null, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String momentContent = getIntent().getStringExtra("moment_content");
        // A missing type extra defaults to 1, so the moment is parsed as an image moment.
        int momentType = getIntent().getIntExtra("moment_type", 1);
        String momentTime = getIntent().getStringExtra("moment_time");
        // The face is only loaded on the main thread. An IllegalArgumentException from the load
        // becomes a toast instead of a crash; Glide.with throws one for a destroyed activity.
        if (Util.isOnMainThread()) {
            try {
                LoadImageUtils.loadImage(Glide.with(this), getIntent().getStringExtra("face"), mIdFace);
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
            }
        }
        String remark = getIntent().getStringExtra("remark");
        // The remark wins if it is non-empty. For example, remark "" with nickname "Li" shows
        // "Li".
        mIdNickRemarkName.setText(TextUtils.isEmpty(remark) ? getIntent().getStringExtra("nickname") : remark);
        Gson gson = new Gson();
        mIdMomentTime.setText(momentTime);
        // Only the values 1 (image), 3 (link) and 15 (video) are handled. Any other type leaves
        // the three content blocks as the layout defines them. A body that does not match the
        // expected class ends in a parse-error toast.
        switch (momentType) {
            case 1:
                try {
                    MomentEntity.ImageContent imageContent = gson.fromJson(momentContent, MomentEntity.ImageContent.class);
                    showImageContent(imageContent);
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台返回json格式与规定的不统一，无法解析", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                try {
                    MomentEntity.LinkContent linkContent = gson.fromJson(momentContent, MomentEntity.LinkContent.class);
                    showLinkContent(linkContent);
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台返回json格式与规定的不统一，无法解析", Toast.LENGTH_SHORT).show();
                }
                break;
            case 15:
                try {
                    MomentEntity.VideoContent videoContent = gson.fromJson(momentContent, MomentEntity.VideoContent.class);
                    showVideoContent(videoContent);
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台返回json格式与规定的不统一，无法解析", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Binding is done from here on, and isOnBinding reports false from now on.
        mOnBind = false;
    }

    @Override
    public void initListener() {

    }

    /**
     * EasyPermissions calls this method again with request code 1 once the storage permission is
     * granted, so the preview opens without a second tap.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        // The grid field can be null after reset clears the views.
        if (mIdMomentPhotos == null) {
            return;
        }
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "HuaZhen/im/dowload/image");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // A single photo opens the preview on just the clicked item. Several photos open the
            // whole list at the clicked position. With zero items nothing opens.
            if (mIdMomentPhotos.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir,
                        mIdMomentPhotos.getCurrentClickItem()));
            } else if (mIdMomentPhotos.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir,
                        mIdMomentPhotos.getData(), mIdMomentPhotos.getCurrentClickItemPosition()));
            }
        } else {
            // 申请权限
            EasyPermissions.requestPermissions(this,
                    "图片预览需要以下权限:\n\n" +
                            "1.访问设备上的照片", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后再次执行 @AfterPermissionGranted 标注的图片预览
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // The tapped layout replaces the field, so photoPreviewWrapper reads its item count and
        // click position from the grid that was actually tapped.
        mIdMomentPhotos = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Shows the grid and hides the video frame and the link card. Empty text hides the content
     * line; otherwise the text goes through MoonUtils.identifyFaceExpressionAndATags into that
     * line.
     */
    private void showImageContent(MomentEntity.ImageContent imageContent) {
        mIdMomentPhotos.setVisibility(View.VISIBLE);
        mFlClick.setVisibility(View.GONE);
        mIdMomentLinkLL.setVisibility(View.GONE);
        if (TextUtils.isEmpty(imageContent.getContent())) {
            mIdMomentContent.setVisibility(View.GONE);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMomentContent, imageContent.getContent(), ImageSpan.ALIGN_BOTTOM);
        }
        // A null or empty thumb list hides the grid again. Otherwise each thumb's URL goes into
        // the grid in order.
        if (imageContent.getThumb() == null || imageContent.getThumb().size() <= 0) {
            mIdMomentPhotos.setVisibility(View.GONE);
        } else {
            ArrayList<String> datas = new ArrayList<>();
            for (MomentEntity.ImageContent.ThumbBean thumbBean : imageContent.getThumb()) {
                datas.add(thumbBean.getUrl());
            }
            // The delegate is set before the data, so taps on the new photos reach
            // onClickNinePhotoItem.
            mIdMomentPhotos.setDelegate(this);
            mIdMomentPhotos.setData(datas);
        }
    }

    /**
     * Shows only the link card. A tap on it opens OnlyWebViewActivity with the link's content URL
     * in the "url" extra.
     */
    private void showLinkContent(final MomentEntity.LinkContent linkContent) {
        mIdMomentPhotos.setVisibility(View.GONE);
        mFlClick.setVisibility(View.GONE);
        mIdMomentLinkLL.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(linkContent.getContentDesc())) {
            mIdMomentContent.setVisibility(View.GONE);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMomentContent, linkContent.getContentDesc(), ImageSpan.ALIGN_BOTTOM);
        }
        // An empty thumb hides the link image. Off the main thread the image is neither loaded nor
        // hidden.
        if (TextUtils.isEmpty(linkContent.getThumb())) {
            mIdMomentLinkImg.setVisibility(View.GONE);
        } else if (Util.isOnMainThread()) {
            try {
                LoadImageUtils.loadImage(Glide.with(MomentDscrptActivity.this), linkContent.getThumb(), mIdMomentLinkImg);
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, R.string.loadimage_error, Toast.LENGTH_SHORT).show();
            }
        }
        // The title comes first, then the description, then the fixed placeholder text. For
        // example, title "" and description "News" shows "News".
        mIdMomentLinkTitle.setText(TextUtils.isEmpty(linkContent.getTitle()) ? (TextUtils.isEmpty(linkContent.getDescription()) ? "无标题无描述" : linkContent.getDescription()) : linkContent.getTitle());
        mIdMomentLinkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MomentDscrptActivity.this, OnlyWebViewActivity.class);
                intent.putExtra("url", linkContent.getContentUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows only the video frame. Without a URL, just the thumbnail is drawn and no click listener
     * is set. With a URL, playback is handed to ItemVideoCtrl.
     */
    private void showVideoContent(final MomentEntity.VideoContent videoContent) {
        mIdMomentPhotos.setVisibility(View.GONE);
        mFlClick.setVisibility(View.VISIBLE);
        mIdMomentLinkLL.setVisibility(View.GONE);
        if (TextUtils.isEmpty(videoContent.getContent())) {
            mIdMomentContent.setVisibility(View.GONE);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMomentContent, videoContent.getContent(), ImageSpan.ALIGN_BOTTOM);
        }
        if (TextUtils.isEmpty(videoContent.getUrl()) || videoContent.getUrl().equals("")) {
            if (Util.isOnMainThread()) {
                try {
                    LoadImageUtils.loadImage(Glide.with(this), videoContent.getThumb(), mIdMomentVideo);
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, R.string.loadimage_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Connects ItemVideoCtrl's callbacks to this page's views: its click listener goes on
            // the video frame, its loading state switches the spinner and the play icon, and the
            // thumbnail view becomes its preview image.
            mItemVideoCtrl.showVideoMessage(new ItemVideoView() {
                @Override
                public void setClick(View.OnClickListener l) {
                    mFlClick.setOnClickListener(l);
                }

                @Override
                public void showLoading(boolean show) {
                    showVideoLoading(show);
                }

                @Override
                public ImageView getProImageView() {
                    return mIdMomentVideo;
                }

                // Left empty; this page holds a single moment and has no list to refresh.
                @Override
                public void notifyDataSetChangedAdapter() {

                }

                // Clears the spinner and falls back to the thumbnail image, with the same
                // main-thread check and error toast as the other image loads.
                @Override
                public void nullAdapterImgShow() {
                    showVideoLoading(false);
                    if (Util.isOnMainThread()) {
                        try {
                            LoadImageUtils.loadImage(Glide.with(MomentDscrptActivity.this), videoContent.getThumb(), mIdMomentVideo);
                        } catch (IllegalArgumentException e) {
                            Toast.makeText(MomentDscrptActivity.this, R.string.loadimage_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, videoContent);

        }
    }

    /**
     * The spinner and the play icon are never visible together. Loading shows the spinner;
     * otherwise the play icon shows.
     */
    private void showVideoLoading(boolean show) {
        if (show) {
            mCpbLoading.setVisibility(View.VISIBLE);
            mIvPlay.setVisibility(View.GONE);
        } else {
            mCpbLoading.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets ItemVideoCtrl tell whether initData is still binding the page.
     */
    @Override
    public boolean isOnBinding() {
        return mOnBind;
    }

    /**
     * Called back by ItemVideoCtrl; the path is passed to VideoActivity in the "path" extra.
     */
    @Override
    public void playVideo(String path) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
