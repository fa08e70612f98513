/*
 * Shows one friend's moments feed. The friend's identity arrives in the launching intent, the
 * header shows their face and nickname, and a list inside a scroll view is filled page by page
 * from the API. initData needs the views bound by initView; it builds the adapter over mDatas and
 * asks for page 1. Pulling up asks for the next page until an empty page adds an end-marker row.
 * Tapping a moment opens its detail screen, and tapping a photo opens a full-screen preview once
 * the storage write permission is held, rerunning through EasyPermissions after a grant.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.content.Intent;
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
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.adapters.MomentAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.GetMomentEntity;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.MomentRootClickInterface;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.listeners.MomentRootClickListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.view.FourPhotoLayout;
import wellanex.tencent_clound_im.view.NoScrollRecycleView;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * 好友圈
 */

public class FriMomentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,MomentRootClickInterface,RecyleViewItemClick,FourPhotoLayout.Delegate {

    /**
     * Intent extra keys that photoPreviewWrapper hands to BGAPhotoPreviewActivity: the save
     * directory, one photo path or the whole list, the start index, and whether the preview is of
     * a single photo.
     */
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_IS_SINGLE_PREVIEW = "EXTRA_IS_SINGLE_PREVIEW";
    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    private static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";

    @InjectView(R.id.id_scrollview)
    ScrollView mIdScrollView;
    @InjectView(R.id.id_refresh)
    BGARefreshLayout mIdRefresh;//刷新控件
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

    /**
     * The friend whose moments are shown, read from the intent extras identifier, nickname, remark
     * and face. The identifier is sent as the sender filter of each page request.
     */
    private String mCustomerIdentifier;
    private String mCustomerNickname;
    private String mCustomerRemark;
    private String mCustomerFace;
    private static final int REQUEST_CODE_ADD_MOMENT = 1;

    /**
     * Page counter, starting at 1. Load-more raises it before a request, onNext overwrites it with
     * the server's current_page, and it is lowered again after a failed or empty load-more.
     */
    private int mMomentPage = 1;//朋友圈页数

    private String mUserFaceUrl;//自己的头像地址
    private String mUserAccount;
    private List<MomentsEntity.DataBean> mDatas; //朋友圈的数据集合
    private KProgressHUD mHud;

    private MomentAdapter mMomentAdapter;
    /**
     * Set once a load-more returns no items and the type-0 end row has been added; while it is
     * true, pulling up sends no request.
     */
    private boolean mNullData = false;
    private MomentRootClickListener mRootClickListener;//整个朋友圈内容的点击事件

    @Override
    public void init() {
        setPageName(FriMomentActivity.class.getSimpleName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_frimoment);
        ButterKnife.inject(this);
        // From API 23 the theme-aware getColor overload is used; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        mCustomerIdentifier = getIntent().getStringExtra("identifier");
        mCustomerNickname = getIntent().getStringExtra("nickname");
        mCustomerRemark = getIntent().getStringExtra("remark");
        mCustomerFace = getIntent().getStringExtra("face");
        // A non-empty remark wins over the nickname as the title; for example, a remark that is
        // null or "" shows the nickname.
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
        // The list sits inside mIdScrollView, so the outer scroll view does the scrolling, and the
        // double-tap scroll-to-top acts on it.
        mIdMomentRv.setNestedScrollingEnabled(false);//取消RecycleView自带的滑动
        mIdMomentRv.setFocusable(false);//取消焦点
        initRefreshLayout();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the signed-in user's identifier and face URL from the global holder; the header
        // below shows the friend, not this user.
        GlobalUser user = Global.getGlobal().getUser();
        mUserAccount = user.getIdentifier();
        mUserFaceUrl = user.getFaceUrl();
        // The header image and name come from the intent extras, so they show before any page
        // arrives.
        LoadImageUtils.loadImage(Glide.with(this), mCustomerFace, mIdUserHeader, R.mipmap.default_head);
        mIdNickName.setText(mCustomerNickname);
        //---------  设置朋友圈数据源
        mDatas = new ArrayList<>();
        // The adapter holds this same list instance, so every add to mDatas must be followed by a
        // notify call for the list to redraw. The activity is passed in twice more as a listener.
        mMomentAdapter = new MomentAdapter(this, mDatas, this,this);
        mIdMomentRv.setAdapter(mMomentAdapter);
        // The first load uses loadNew false, so a failure does not lower the page, and an empty
        // result shows the empty view instead of an end row.
        getData(mMomentPage, false);
    }

    @Override
    public void initListener() {
        // Created here and stopped in onDestroy.
        mRootClickListener = new MomentRootClickListener(this);
        //---- 标题栏双击事件
        mTitleBar.setOnMultiTouchListener(new TitleBar.OnDoubleTouchListener() {
            @Override
            public void onDoubleClick() {
                // Posting defers the scroll to the view's message queue, so it runs after any
                // pending layout. FOCUS_UP moves to the very top, header included.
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
        // A successful result for request code 1 scrolls the list back to its first item.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_MOMENT) {
            mIdMomentRv.smoothScrollToPosition(0);
        }
    }


    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mIdRefresh.setDelegate(this);
        // The true argument turns on the holder's loading-more footer.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mIdRefresh.setRefreshViewHolder(refreshViewHolder);
    }


    /**
     * Requests one page of the friend's moments; loadNew marks a pull-up load-more. That flag
     * decides whether the footer is ended and whether the page counter is stepped back on failure
     * or an empty result. The HUD is shown when the request starts and dismissed on completion,
     * error or result.
     */
    private void getData(final int page, final boolean loadNew) {
        //页面提交接口数据
        ApiClient apiClient = new ApiClient();
        GetMomentEntity moment = new GetMomentEntity();
        moment.setSender(mCustomerIdentifier);
        moment.setPage(page);
        apiClient.request(MomentsEntity.class, moment, new ApiRequestCallBack<MomentsEntity>() {
            @Override
            public void onCompleted() {
                // The footer is ended here only for a load-more.
                closeHud();
                if (loadNew){
                    mIdRefresh.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable e, int code, String message) {
                Toast.makeText(FriMomentActivity.this, "加载朋友圈数据失败 " + code + " " + message, Toast.LENGTH_SHORT).show();
                closeHud();
                if (loadNew){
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
            public void onNext(int result, MomentsEntity moments) {
                // The server's page number replaces the local one; for example, a load-more of
                // page 2 answered with current_page 2 leaves the counter at 2.
                mMomentPage = moments.getCurrent_page();
                if (moments.getData() != null) {
                    // Each item is appended and announced at its own index; for example, 3 items
                    // added to 10 existing ones notify positions 10, 11 and 12.
                    for (MomentsEntity.DataBean data : moments.getData()) {
                        mDatas.add(data);
                        mMomentAdapter.notifyItemInserted(mDatas.size() - 1);
                    }
                }
                // The empty view and the list swap on the total count, not this page's, so a later
                // empty page keeps a filled list visible.
                if (mDatas.size() <= 0) {
                    mIdNullData.setVisibility(View.VISIBLE);
                    mIdMomentRv.setVisibility(View.GONE);
                } else {
                    mIdNullData.setVisibility(View.GONE);
                    mIdMomentRv.setVisibility(View.VISIBLE);
                }

                // An empty load-more page ends paging. A DataBean of type 0 is appended as the
                // end-marker row and the counter drops back; for example, current_page 3 with no
                // data leaves the counter at 2.
                if (loadNew && (moments.getData() == null || moments.getData().size() <= 0)) {
                    mNullData = true;
                    MomentsEntity.DataBean nullData = new MomentsEntity.DataBean();
                    nullData.setType(0);//空数据
                    mDatas.add(nullData);
                    mMomentAdapter.notifyItemInserted(mDatas.size() - 1);
                    mMomentPage -= 1;
                }
                closeHud();
                // endLoadingMore is reached here for initial loads too.
                mIdRefresh.endLoadingMore();
            }

            @Override
            public void onApiStart() {
                showHud();
            }

        });
    }


    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        // The method takes no arguments so EasyPermissions can call it after a grant. It works
        // from the layout stored by the last photo click and returns when none is stored.
        if (mCurrentClickNpl == null) {
            return;
        }
        // Directory under external storage handed to the preview as its save directory.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "SampleCo/im/dowload/image");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new Intent(this, BGAPhotoPreviewActivity.class);

            // One image passes only the clicked item's path at index 0. More than one passes the
            // full list and the clicked position. A layout with zero items starts nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPickerIntent.putExtra(EXTRA_SAVE_IMG_DIR, downloadDir);
                photoPickerIntent.putExtra(EXTRA_PHOTO_PATH, mCurrentClickNpl.getCurrentClickItem());
                photoPickerIntent.putExtra(EXTRA_CURRENT_POSITION, 0);
                photoPickerIntent.putExtra(EXTRA_IS_SINGLE_PREVIEW, true);
                startActivity(photoPickerIntent);
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPickerIntent.putExtra(EXTRA_SAVE_IMG_DIR, downloadDir);
                photoPickerIntent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, mCurrentClickNpl.getData());
                photoPickerIntent.putExtra(EXTRA_CURRENT_POSITION, mCurrentClickNpl.getCurrentClickItemPosition());
                photoPickerIntent.putExtra(EXTRA_IS_SINGLE_PREVIEW, false);
                startActivity(photoPickerIntent);
            }
        } else {
            // Without the write permission, a rationale is shown and request code 1 is used, so
            // the annotated method runs once the user grants it.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_ADD_MOMENT, perms);
        }
    }

    /**
     * The photo layout from the last onClickNinePhotoItem. It is kept in a field because
     * photoPreviewWrapper may be called again by EasyPermissions with no arguments.
     */
    private FourPhotoLayout mCurrentClickNpl;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后再次执行 @AfterPermissionGranted 标注的图片预览
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Item clicks and long clicks from RecyleViewItemClick are received but do nothing here.
     */
    @Override
    public void onItemClick(View v) {

    }

    @Override
    public void onItemLongClick(View v) {

    }

    @Override
    public void rootClick(MomentsEntity.DataBean data) {
        // Opens the detail screen with the tapped moment's content, type and publish time, plus
        // the friend's face, nickname and remark taken from this screen's intent, not from the
        // moment.
        Intent intent = new Intent(this, MomentDscrptActivity.class);
        intent.putExtra("moment_content", data.getContent());
        intent.putExtra("moment_type", data.getType());
        intent.putExtra("moment_time", data.getPublished_at());
        intent.putExtra("face",mCustomerFace);
        intent.putExtra("nickname",mCustomerNickname);
        intent.putExtra("remark",mCustomerRemark);
        startActivity(intent);
    }

    @Override
    public void onClickNinePhotoItem(FourPhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Keeps the tapped layout. position, model and models go unused; the preview reads the
        // clicked item from the layout instead.
        this.mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public boolean onLongClickNinePhotoItem(FourPhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Returning false leaves long presses on photos unhandled.
        return false;
    }

    /**
     * The HUD is built on first use and reused for every later request.
     */
    private void showHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(FriMomentActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    /**
     * Dismissing is guarded because closeHud also runs from onDestroy, possibly before any request
     * has created the HUD.
     */
    private void closeHud() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }


    /**
     * Pull-down refresh is ended at once; it does not reload the feed.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //----  下拉刷新
        mIdRefresh.endRefreshing();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once the end-marker row has been added, pulling up no longer sends requests. The page is
        // increased before the call; onNext sets it again from the server, onError steps it back.
        if (!mNullData) {//当为null数据时候,不再加载啦
            mMomentPage++;
            getData(mMomentPage, true);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRootClickListener is created in initListener, which must have run before this stop
        // call.
        closeHud();
        mRootClickListener.stop();
    }
}
