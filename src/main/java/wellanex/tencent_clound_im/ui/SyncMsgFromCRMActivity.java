/*
 * Shows one customer's chat history, fetched page by page from a CRM server, as seen by one of the
 * sales staff who follow that customer. init reads the customer and the starting salesperson from
 * the launch intent. initView sets up the title bar and the pull-to-refresh layout, and initData
 * attaches the adapter and loads page 1. getData sends a signed request and, on success, puts the
 * returned messages at the top of the list the adapter shares. Pulling down asks for the next
 * page, and picking a name from the title-bar menu switches salesperson and reloads from page 1.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lqr.recyclerview.LQRRecyclerView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.adapters.SyncMsgFromCRMAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.GetSyncMsgPostEntity;
import wellanex.tencent_clound_im.entities.MsgFromCRMEntity;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.TalkAdapterViewClickInterface;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.TitleBar;

public class SyncMsgFromCRMActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, TalkAdapterViewClickInterface {
    private static final String CALLBACKCOMMAND = "C2C.CallbackCustomerSendMsg";
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    private String mIdentifier;
    private String mNickName;
    private String mRemark;
    private String mFace;
    @InjectView(R.id.id_refresh)
    BGARefreshLayout mIdRefresh;
    @InjectView(R.id.id_message_list)
    LQRRecyclerView mIdMessageList;
    private SyncMsgFromCRMAdapter mAdapter;
    /**
     * Last page number the server confirmed. It changes only on a successful response or when the
     * salesperson is switched, so after a failed pull the same page is asked for again next time.
     */
    private int mCurrentPage = 1;
    /**
     * Never reassigned, only cleared and filled, because the adapter holds this same list instance
     * and shows changes only after notifyDataSetChanged.
     */
    private List<MsgFromCRMEntity.MessageBean> mMessageBeanList = new ArrayList<>();
    /**
     * Cleared after the first successful load and never set back, so only that load jumps to the
     * newest message; switching salesperson does not reset it.
     */
    private boolean mFirstLoadHistory = true;
    /**
     * Sales staff list supplied by the server; each popup menu item's id is its index in this
     * list.
     */
    private List<MsgFromCRMEntity.SalseArrBean> mFollowUpSales = new ArrayList<>();
    /**
     * Username of the salesperson whose messages are shown; it is sent as the request sender and
     * is part of the signature.
     */
    private String mCurrentUser;

    @Override
    public void init() {
        setPageName(SyncMsgFromCRMActivity.class.getSimpleName());
        mIdentifier = getIntent().getStringExtra("identifier");
        mCurrentUser = getIntent().getStringExtra("curentuser");
        mNickName = getIntent().getStringExtra("nickname");
        mRemark = getIntent().getStringExtra("remark");
        mFace = getIntent().getStringExtra("face");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sync_msg);
        ButterKnife.inject(this);

        // getColor with a theme argument exists only from API 23, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        else
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The title uses the remark when one is set, otherwise the nickname.
        setTitle(getString(R.string.sync_msg1, TextUtils.isEmpty(mRemark) ? mNickName : mRemark));

        //modify title bar
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setMenuEnable(true);
        mTitleBar.setMenuIcon(MaterialDesignIconic.Icon.gmi_menu);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onMenuClick() {
                showPopupMenu(mTitleBar.getMenuButton());
            }
        });
        setupTitleBar(mTitleBar);
        initRefreshLayout();

    }

    private void showPopupMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        // Menu item id i is the index into mFollowUpSales that the click handler uses to find the
        // entry again; the menu is built from whatever list the last response supplied.
        for (int i = 0; i < mFollowUpSales.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, mFollowUpSales.get(i).getRealname());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mFollowUpSales.get(item.getItemId()) != null) {
                    // Picking the salesperson already shown only displays a toast and sends no
                    // request.
                    if (mFollowUpSales.get(item.getItemId()).getUname().equals(mCurrentUser))
                        Toast.makeText(SyncMsgFromCRMActivity.this, "当前正是和 " + mFollowUpSales.get(item.getItemId()).getRealname() + " 的聊天记录", Toast.LENGTH_SHORT).show();
                    else {
                        // mCurrentUser is updated before getData so the new request and its
                        // signature use the new sender; the list is cleared and redrawn first so
                        // the old conversation does not mix with the new page 1.
                        mCurrentUser = mFollowUpSales.get(item.getItemId()).getUname();
                        // 点击时重置页码为1, 并清空列表中的聊天记录
                        mCurrentPage = 1;
                        mMessageBeanList.clear();
                        mAdapter.notifyDataSetChanged();
                        getData(mCurrentPage);
                    }
                }

                return false;
            }
        });

        // 监听 menu 消失
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popupMenu.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When restored from saved state with have_open_last set, this screen is closed and the
        // app starts again from SplashActivity instead of reloading history.
        if (savedInstanceState != null && savedInstanceState.getBoolean("have_open_last")) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            setAdapter();
            getData(mCurrentPage);
        }
    }

    /**
     * Requests one page of history between mCurrentUser and mIdentifier, shows a spinner from API
     * start until completion or error, and passes a successful result to onNext.
     */
    private void getData(int page) {
        final KProgressHUD hud = KProgressHUD.create(SyncMsgFromCRMActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        GetSyncMsgPostEntity postEntity = new GetSyncMsgPostEntity();
        postEntity.setSender(mCurrentUser);
        postEntity.setGetter(mIdentifier);
        postEntity.setCallbackCommand(CALLBACKCOMMAND);
        postEntity.setPage(page);
        Log.e("时间戳:", Long.toString(System.currentTimeMillis() / 1000));
        // Seconds since the epoch; the value is read back through getTimesTamp when signing, so
        // the signature and the sent timestamp always match.
        postEntity.setTimesTamp(System.currentTimeMillis() / 1000);
        // The signature is the MD5 of a fixed prefix joined with the MD5 of sender plus timestamp;
        // for sender u1 at timestamp 1000 the inner hash is taken over the string u11000.
        postEntity.setSign(MD5Utils.md5("hz" + MD5Utils.md5(mCurrentUser + postEntity.getTimesTamp())));

        Log.e("参数", "sender:" + postEntity.getSender() + " getter:" + postEntity.getGetter() + " CallbackCommand:" + CALLBACKCOMMAND + " page" + postEntity.getPage() + " timesTamp:" + postEntity.getTimesTamp() + " sign:" + postEntity.getSign());

        new ApiClient().refresh(MsgFromCRMEntity.class, postEntity, new ApiRequestCallBack<MsgFromCRMEntity>() {
            @Override
            public void onCompleted() {
                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }

            @Override
            public void onApiStart() {
                if (hud != null)
                    hud.show();
            }

            @Override
            public void onError(Throwable e, int errCode, String errMsg) {
                Toast.makeText(SyncMsgFromCRMActivity.this, getString(R.string.errcode_errmsg, errCode, errMsg), Toast.LENGTH_SHORT).show();
                if (hud != null)
                    hud.dismiss();
                // Ends the pull animation on failure too, so the refresh header does not stay
                // visible.
                mIdRefresh.endRefreshing();
            }

            @Override
            public void onNext(int taskId, MsgFromCRMEntity resultEntity) {
                // The page number comes from the server, not from the requested page, so the next
                // pull asks for one past what the server reports.
                mCurrentPage = resultEntity.getCurrent_page();
                for (MsgFromCRMEntity.MessageBean msg : resultEntity.getMessage()) {
                    // Each message is inserted at index 0, so a page is reversed and placed above
                    // what is already loaded: an existing [a, b] plus a returned page [m1, m2]
                    // becomes [m2, m1, a, b].
                    mMessageBeanList.add(0, msg);
                }
                // An empty or missing sales list keeps the previous menu entries.
                if (resultEntity.getSalseArr() != null && resultEntity.getSalseArr().size() > 0) {
                    mFollowUpSales = resultEntity.getSalseArr();
                }
                mAdapter.notifyDataSetChanged();
                if (mFirstLoadHistory) {
                    messageListScrollToBottom();
                    mFirstLoadHistory = false;
                } else {
                    mIdMessageList.moveToPosition(19);
                }
                mIdRefresh.endRefreshing();
            }
        });
    }


    @Override
    public void initListener() {

    }

    private void setAdapter() {
        // Created only once; the adapter receives mMessageBeanList itself, this activity as the
        // click interface, and the customer's avatar.
        if (mAdapter == null) {
            mAdapter = new SyncMsgFromCRMAdapter(this, mMessageBeanList, this, mFace);
            mIdMessageList.setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtils.pauseRequest();
    }


    private void initRefreshLayout() {
        mIdRefresh.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        mIdRefresh.setRefreshViewHolder(refreshViewHolder);
    }


    /**
     * Moves to the last index of the message list; messageListScrollToBottom posts it with a 100
     * ms delay after notifyDataSetChanged has been called, rather than running it at once.
     */
    private Runnable mMessageScrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            mIdMessageList.moveToPosition(mMessageBeanList.size() - 1);
        }
    };

    private void messageListScrollToBottom() {
        UIUtils.postTaskDelay(mMessageScrollToBottomTask, 100);
    }


    @Override
    public void playSound(View view) {

    }

    @Override
    public void playVideo(String filePath) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("path", filePath);
        startActivity(intent);
    }

    @Override
    public void reSendText(View view) {

    }

    @Override
    public void reSendLink(View view) {

    }

    @Override
    public void reSendVoice(View view) {

    }

    @Override
    public void reSendImage(View view) {

    }

    @Override
    public void headClick(View view) {

    }

    @Override
    public void verificationClick(View view) {

    }

    @Override
    public void switchWxClick(String wxid, View view) {

    }

    @Override
    public void linkClick(View view) {
        // The clicked view's tag must hold the MessageBean; when its content has an empty URL, a
        // fixed default page is opened instead.
        MsgFromCRMEntity.MessageBean item= (MsgFromCRMEntity.MessageBean) view.getTag();
        Intent intent = new Intent(this, OnlyWebViewActivity.class);
        intent.putExtra("url", TextUtils.isEmpty(item.getMessage_content().getUrl())?"http://www.company.example":item.getMessage_content().getUrl());
        startActivity(intent);
    }

    @Override
    public void onLongClick(View view, TCNewMessage data) {

    }

    /**
     * Pulling down loads older history by asking for the page after the last one the server
     * confirmed.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // 下拉页码加一
        getData(mCurrentPage + 1);
    }

    /**
     * Returns false so no load-more begins; history grows only through pull-down.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }
}
