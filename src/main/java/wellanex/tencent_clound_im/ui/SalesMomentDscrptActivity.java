/*
 * Shows one sales moment in detail: the author's face and name, the time, the text, and either a
 * photo grid or a link card, all read from intent extras. initView inflates the layout and injects
 * the views, and initData then fills them. It parses the moment_content JSON into an image or link
 * entity according to moment_type, and showImageContent or showLinkContent then shows one section
 * and hides the others. A photo tap goes through onClickNinePhotoItem to photoPreviewWrapper,
 * which checks storage permission first. If permission is missing it asks for it, and
 * EasyPermissions calls photoPreviewWrapper again through request code 1 once access is granted.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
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
import wellanex.tencent_clound_im.entities.SalesMomentEntity;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * Implements the grid's Delegate so that taps on a photo arrive at onClickNinePhotoItem.
 */
public class SalesMomentDscrptActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {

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
    @InjectView(R.id.id_moment_linkll)
    LinearLayout mIdMomentLinkLL;
    @InjectView(R.id.id_moment_link_img)
    ImageView mIdMomentLinkImg;
    @InjectView(R.id.id_moment_link_title)
    TextView mIdMomentLinkTitle;

    @Override
    public void init() {
        setPageName(SalesMomentDscrptActivity.class.getSimpleName());
    }

    /**
     * ButterKnife.inject must run right after setContentView, because every later use of the mXxx
     * fields depends on it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moment_desc);
        ButterKnife.inject(this);
        // The two-argument getColor(int, Theme) exists only from API 23 (M), so older devices use
        // the single-argument form.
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
    }

    /**
     * Every value comes from intent extras; a missing extra reads as null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String momentContent = getIntent().getStringExtra("moment_content");
        String momentType = getIntent().getStringExtra("moment_type");
        String momentTime = getIntent().getStringExtra("moment_time");

        // moment_face
        String face = getIntent().getStringExtra("face");
        LoadImageUtils.loadImage(Glide.with(this), face, mIdFace);
        // moment_nick
        String remark = getIntent().getStringExtra("remark");
        String nickname = getIntent().getStringExtra("nickname");
        // The remark wins when non-empty: remark "" and nickname "nick" show "nick", while remark
        // "boss" shows "boss".
        mIdNickRemarkName.setText(TextUtils.isEmpty(remark) ? nickname : remark);

        Gson gson = new Gson();
        mIdMomentTime.setText(momentTime);
        // Both "text" and "images" parse as ImageContent. Any other type matches no case and
        // leaves the layout as inflated. A JSON syntax error shows a toast and also leaves the
        // sections untouched.
        switch (momentType) {
            case "text":
            case "images":
                try {
                    showImageContent(gson.fromJson(momentContent, SalesMomentEntity.ImageContent.class));
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台返回json格式与规定的不统一，无法解析", Toast.LENGTH_SHORT).show();
                }
                break;
            case "link":
                try {
                    showLinkContent(gson.fromJson(momentContent, SalesMomentEntity.LinkContent.class));
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台返回json格式与规定的不统一，无法解析", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void initListener() {
    }


    /**
     * Request code 1 here must match the code passed to requestPermissions below, so
     * EasyPermissions can call this method again once the user grants access.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        // Guards against a call made before any grid has been assigned.
        if (mIdMomentPhotos == null) {
            return;
        }

        // Passed to the preview screen as the directory where previewed images are saved.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "SampleCo/im/dowload/image");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // With one photo, only the tapped item is previewed. With several, the whole list
            // opens at the tapped position. Zero items starts nothing.
            if (mIdMomentPhotos.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mIdMomentPhotos.getCurrentClickItem()));
            } else if (mIdMomentPhotos.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mIdMomentPhotos.getData(), mIdMomentPhotos.getCurrentClickItemPosition()));
            }
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后再次执行 @AfterPermissionGranted 标注的图片预览
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stores the tapped layout so that photoPreviewWrapper reads its items and the clicked
     * position; the position and model arguments are not read directly.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mIdMomentPhotos = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Shows the grid and hides the click frame and the link card. An empty text hides the content
     * view; otherwise MoonUtils renders the text with emoji and tag spans aligned to the bottom.
     */
    private void showImageContent(SalesMomentEntity.ImageContent imageContent) {
        mIdMomentPhotos.setVisibility(View.VISIBLE);
        mFlClick.setVisibility(View.GONE);
        mIdMomentLinkLL.setVisibility(View.GONE);
        if (TextUtils.isEmpty(imageContent.getText())) {
            mIdMomentContent.setVisibility(View.GONE);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMomentContent, imageContent.getText(), ImageSpan.ALIGN_BOTTOM);
        }
        // A null or empty image list hides the grid again. Otherwise the images are copied into a
        // new ArrayList, and the delegate is set before setData so taps reach this activity.
        if (imageContent.getImages() != null && imageContent.getImages().size() > 0) {
            ArrayList<String> datas = new ArrayList<>();
            datas.addAll(imageContent.getImages());
            mIdMomentPhotos.setDelegate(this);
            mIdMomentPhotos.setData(datas);
        } else {
            mIdMomentPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * linkContent is final because the click listener below captures it.
     */
    private void showLinkContent(final SalesMomentEntity.LinkContent linkContent) {
        mIdMomentPhotos.setVisibility(View.GONE);
        mFlClick.setVisibility(View.GONE);
        mIdMomentLinkLL.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(linkContent.getText())) {
            mIdMomentContent.setVisibility(View.GONE);
        } else {
            MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMomentContent, linkContent.getText(), ImageSpan.ALIGN_BOTTOM);
        }
        // An empty cover hides the link image, and the title falls back to the description. For
        // example, title "" and description "d" shows "d", and if both are empty a fixed
        // placeholder string is shown.
        if (TextUtils.isEmpty(linkContent.getLink().getCover())) {
            mIdMomentLinkImg.setVisibility(View.GONE);
        } else {
            LoadImageUtils.loadImage(Glide.with(this), linkContent.getLink().getCover(), mIdMomentLinkImg);
        }
        mIdMomentLinkTitle.setText(TextUtils.isEmpty(linkContent.getLink().getTitle())?(TextUtils.isEmpty(linkContent.getLink().getDescription())?"无标题无描述":linkContent.getLink().getDescription()):linkContent.getLink().getTitle());
        // A tap opens OnlyWebViewActivity and passes the link's url under the "url" extra.
        mIdMomentLinkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesMomentDscrptActivity.this, OnlyWebViewActivity.class);
                intent.putExtra("url", linkContent.getLink().getUrl());
                startActivity(intent);
            }
        });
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
