/*
 * Shows the paged moments feed of one customer, identified by the "identifier" extra, inside a
 * scroll view with a header showing an avatar and name. Page 1 loads when data is initialized.
 * Pulling up to load more advances mMomentPage and appends the next page into the list shared with
 * SalesMomentAdapter. An empty page appends a marker item and stops further paging. Taps on a
 * moment open its detail screen. Taps on an image open a photo preview once storage permission is
 * held. A progress HUD covers each request, and double-tapping the title bar scrolls back to the
 * top.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.SalesMomentAdapter;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.GetMomentEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.interfaces.SalesMomentRootClickInterface;
import wellanex.tencent_clound_im.listeners.MomentRootClickListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.view.FourPhotoLayout;
import wellanex.tencent_clound_im.view.NoScrollRecycleView;
import wellanex.tencent_clound_im.view.TitleBar;

public class SalesMomentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyleViewItemClick, SalesMomentRootClickInterface, FourPhotoLayout.Delegate {

    /**
     * Serves both as the activity-result request code and as the storage-permission request code
     * that re-triggers photoPreviewWrapper.
     */
    private static final int REQUEST_CODE_ADD_MOMENT = 1;
    @InjectView(R.id.id_scrollview)
    ScrollView mIdScrollView;
    @InjectView(R.id.id_refresh)
    BGARefreshLayout mIdRefresh;
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_back_img)
    ImageView mIdBackImg;
    @InjectView(R.id.id_nick_name)
    TextView mIdNickName;
    @InjectView(R.id.id_user_header)
    ImageView mIdUserHeader;
    @InjectView(R.id.id_moment_rv)
    NoScrollRecycleView mIdMomentRv;
    @InjectView(R.id.id_null_data)
    LinearLayout mIdNullData;
    private String mCustomerIdentifier;
    private String mCustomerNickname;
    private String mCustomerRemark;
    /**
     * One-based page of the feed last loaded. It is advanced before each load-more request and
     * stepped back when that page fails or is empty.
     */
    private int mMomentPage = 1;
    private KProgressHUD mHud;
    /**
     * The same list instance is handed to the adapter, so appending here and notifying the adapter
     * keeps the two in step.
     */
    private List<SalesMomentsEntity.DataBean> mDatas;
    private SalesMomentAdapter mMomentAdapter;
    /**
     * Photo grid last tapped. It is kept so the preview can run again with no arguments after
     * permission is granted.
     */
    private FourPhotoLayout mCurrentClickNpl;
    private MomentRootClickListener mRootClickListener;
    /**
     * Becomes true only when a load-more page comes back empty and is never reset, so paging stops
     * for the rest of this activity's life.
     */
    private boolean mNullData = false;

    @Override
    public void init() {
        setPageName(SalesMomentActivity.class.getSimpleName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_frimoment);
        ButterKnife.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        mCustomerIdentifier = getIntent().getStringExtra("identifier");
        mCustomerNickname = getIntent().getStringExtra("nickname");
        mCustomerRemark = getIntent().getStringExtra("remark");
        // An empty or null remark falls back to the customer's nickname as the title.
        setTitle(TextUtils.isEmpty(mCustomerRemark) ? mCustomerNickname : mCustomerRemark);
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
        // The list sits inside a ScrollView. With nested scrolling off, the outer view does the
        // scrolling. Non-focusable keeps the list from taking focus when it lays out.
        mIdMomentRv.setNestedScrollingEnabled(false);
        mIdMomentRv.setFocusable(false);
        initRefreshLayout();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The avatar comes from the user held by Global, with default_head as the fallback image.
        // The name line shows the customer identifier rather than the nickname.
        String header = Global.getGlobal().getUser().getFaceUrl();
        LoadImageUtils.loadImage(Glide.with(this), header, mIdUserHeader, R.mipmap.default_head);
        mIdNickName.setText(mCustomerIdentifier);
        mDatas = new ArrayList<>();
        mMomentAdapter = new SalesMomentAdapter(this, mDatas, this, this);
        mIdMomentRv.setAdapter(mMomentAdapter);
        // First load is not a load-more, so an empty result shows the empty view without adding
        // the end marker.
        getData(mMomentPage, false);
    }

    @Override
    public void initListener() {
        mRootClickListener = new MomentRootClickListener(this);
        mTitleBar.setOnMultiTouchListener(new TitleBar.OnDoubleTouchListener() {
            @Override
            public void onDoubleClick() {
                // Posting lets any pending layout finish before scrolling to the top.
                mIdScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIdScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_ADD_MOMENT scrolls the list to its first item.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_MOMENT) {
            mIdMomentRv.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(View v) {
    }

    @Override
    public void onItemLongClick(View v) {

    }

    private void initRefreshLayout() {
        mIdRefresh.setDelegate(this);
        // The true argument asks the header holder to show the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mIdRefresh.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * page is the page to request. isLoadingMore is true for pull-up paging, so that failures and
     * empty pages can roll the page count back.
     */
    private void getData(final int page, final boolean isLoadingMore) {
        ApiClient apiClient = new ApiClient();
        GetMomentEntity getMomentEntity = new GetMomentEntity();
        getMomentEntity.setWeixin(mCustomerIdentifier);
        getMomentEntity.setPage(page);
        apiClient.load(SalesMomentsEntity.class, getMomentEntity, new ApiRequestCallBack<SalesMomentsEntity>() {
            @Override
            public void onApiStart() {
                showHud();
            }

            @Override
            public void onCompleted() {
                closeHud();
                // The initial load has no load-more footer to end.
                if (isLoadingMore) {
                    mIdRefresh.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable e, int code, String errDesc) {
                Toast.makeText(SalesMomentActivity.this, "加载朋友圈数据失败 " + code + " " + errDesc, Toast.LENGTH_SHORT).show();
                closeHud();
                if (isLoadingMore) {
                    mIdRefresh.endLoadingMore();
                    // The failed page is asked for again on the next load-more.
                    mMomentPage--;
                }
                // Moments already shown stay; the empty view is only for a feed with none.
                if (mDatas.size() <= 0) {
                    mIdNullData.setVisibility(View.VISIBLE);
                    mIdMomentRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(int code, SalesMomentsEntity response) {
                // The server's current_page replaces the local counter, which keeps the next
                // increment in line with what was actually served.
                mMomentPage = response.getCurrent_page();
                // Items are appended one at a time, and each one notifies the adapter at its new
                // last index. A page without data adds nothing.
                if (response.getData() != null) {
                    for (SalesMomentsEntity.DataBean dataBean : response.getData()) {
                        mDatas.add(dataBean);
                        mMomentAdapter.notifyItemInserted(mDatas.size() - 1);
                    }
                }
                if (mDatas.size() <= 0) {
                    mIdNullData.setVisibility(View.VISIBLE);
                    mIdMomentRv.setVisibility(View.GONE);
                } else {
                    mIdNullData.setVisibility(View.GONE);
                    mIdMomentRv.setVisibility(View.VISIBLE);
                }
                // End of feed: for example, a request for page 3 that returns current_page 3 with
                // no items sets mNullData, appends a DataBean of type "null" as a marker, and
                // leaves mMomentPage at 2.
                if (isLoadingMore && (response.getData() == null || response.getData().size() <= 0)) {
                    mNullData = true;
                    SalesMomentsEntity.DataBean bean = new SalesMomentsEntity.DataBean();
                    bean.setType("null");
                    mDatas.add(bean);
                    mMomentAdapter.notifyItemInserted(mDatas.size() - 1);
                    mMomentPage--;
                }
                closeHud();
                // Called even after the initial load, as well as in onCompleted.
                mIdRefresh.endLoadingMore();
            }
        });
    }

    @AfterPermissionGranted(REQUEST_CODE_ADD_MOMENT)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl != null) {
            // Download directory handed to the preview screen for saving images.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "SampleApp/im/dowload/image");
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // A grid with no items opens nothing. A single image is previewed alone. Several
                // images are previewed as a set, starting at the tapped position.
                if (mCurrentClickNpl.getItemCount() == 1) {
                    // 预览单张图片
                    startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getCurrentClickItem()));
                } else if (mCurrentClickNpl.getItemCount() > 1) {
                    // 预览多张图片
                    startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
                }
            } else {
                EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_ADD_MOMENT, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后再次执行 @AfterPermissionGranted 标注的图片预览
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickNinePhotoItem(FourPhotoLayout photoLayout, View view, int position, String model, List<String> models) {
        mCurrentClickNpl = photoLayout;
        // The tapped grid must be stored before the wrapper runs, because the wrapper reads it
        // rather than the click arguments.
        photoPreviewWrapper();
    }

    @Override
    public boolean onLongClickNinePhotoItem(FourPhotoLayout photoLayout, View view, int position, String model, List<String> models) {
        return false;
    }

    private void showHud() {
        // A single HUD is created once and reused for every request. closeHud does nothing if no
        // request has started.
        if (mHud == null) {
            mHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    private void closeHud() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh ends at once without reloading, so only pull-up paging fetches data.
        mIdRefresh.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request. An empty result steps it back in onNext, a
        // failure in onError.
        if (!mNullData) {
            mMomentPage++;
            getData(mMomentPage, true);
        }
        return false;
    }

    @Override
    public void rootClick(SalesMomentsEntity.DataBean data) {
        Intent intent = new Intent(this, SalesMomentDscrptActivity.class);
        intent.putExtra("moment_content", data.getContent());
        intent.putExtra("moment_type", data.getType());
        intent.putExtra("moment_time", data.getPublished_at());
        // The avatar passed on is read from preferences under "current_face". It is null if that
        // key was never stored.
        SharedPreferences settings = getSharedPreferences("user_save_name", Activity.MODE_PRIVATE);
        intent.putExtra("face", settings.getString("current_face", null));
        intent.putExtra("nickname", mCustomerNickname);
        intent.putExtra("remark", mCustomerRemark);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a HUD still showing from a pending request, then stops the root-click listener
        // created in initListener.
        closeHud();
        mRootClickListener.stop();
    }
}
