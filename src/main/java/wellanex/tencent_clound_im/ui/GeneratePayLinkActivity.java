/*
 * Turns a customer's details and three chosen options into a payment link. initData loads the
 * customer and the package, need-type and group lists with getData, and the reply fills the text
 * fields and three spinners. onItemSelected maps spinner picks back to ids, judgeAllSelects checks
 * them, and showSureInfoDialog asks for the link and opens SendPayLinkActivity. A reply of code 1
 * opens showTipDialog instead, from which the existing link can be sent or a fresh one requested.
 * Coming back from SendPayLinkActivity, onActivityResult either refetches with again=1 or resets
 * the selections.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.AgainCreateLinksEntity;
import wellanex.tencent_clound_im.entities.CreateLinksBackEntity;
import wellanex.tencent_clound_im.entities.CreateLinksInfoEntity;
import wellanex.tencent_clound_im.entities.CreateLinksOpenEntity;
import wellanex.tencent_clound_im.global.RequestCodes;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.managers.PublicDialogManager;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.utils.TimeUtils;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * 生成支付链接页面
 */

public class GeneratePayLinkActivity extends BaseActivity implements MaterialSpinner.OnItemSelectedListener {
    private static final int I_SELECT_INIT = 0;
    /**
     * Assigned the current instance in init so it can be reached statically; this class only
     * assigns it there.
     */
    public static GeneratePayLinkActivity sInstance = null;

    @InjectView(R.id.id_submit)
    Button mSubmit;
    @InjectView(R.id.id_customer_id)
    TextView mCustomerId;
    @InjectView(R.id.id_customer_name)
    TextView mCustomerName;
    @InjectView(R.id.id_phone_num)
    TextView mPhoneNum;
    @InjectView(R.id.id_choice_package)
    MaterialSpinner mChoicePackage;
    @InjectView(R.id.id_need_type)
    MaterialSpinner mNeedType;
    @InjectView(R.id.id_group_choice)
    MaterialSpinner mGroupChoice;
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    private String mIdentifier;
    private KProgressHUD mHud;
    /**
     * Option lists from the last fetch with code 0; spinner position k maps to element k-1 because
     * position 0 holds a prompt row.
     */
    private List<CreateLinksInfoEntity.ComboSelectBean> mCSBs = new ArrayList<>();
    private List<CreateLinksInfoEntity.ComboTagBean> mCTBs = new ArrayList<>();
    private List<CreateLinksInfoEntity.GroupSelectionBean> mGSBs = new ArrayList<>();
    /**
     * Selected ids, with -1 meaning nothing is chosen; judgeAllSelects blocks the confirmation
     * dialog while any is -1, and the ids are sent as strings when the link is generated.
     */
    private int mCurrentPackageId = -1;
    private int mCurrentNeedTypeId = -1;
    private int mCurrentGroupId = -1;
    private PublicDialogManager mDialog;
    /**
     * The again value of the latest getData call; onActivityResult only refetches with again=1
     * when this is still 0.
     */
    private int mCurrentAgain = 0;
    /**
     * The tip dialog last shown by showTipDialog, kept so onActivityResult can close it.
     */
    private PublicDialogManager mCurrentDialog;
    /**
     * True from the moment the tip dialog is shown until its regenerate button or onActivityResult
     * dismisses it.
     */
    private boolean mTipDialogShow = false;
    /**
     * Display texts of the current selections, null while a spinner is on its prompt row; shown in
     * the confirmation dialog.
     */
    private String mCurrentPackageStr;
    private String mCurrentNeedTypeStr;
    private String mCurrentGroupStr;

    @Override
    public void init() {
        setPageName(GeneratePayLinkActivity.class.getSimpleName());
        sInstance = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCompatInputMode();
        setContentView(R.layout.activity_generate_link);
        // Fills the @InjectView fields through the generated injector and attaches the submit
        // click, so every use of those fields has to come after this call.
        ButterKnife.inject(this);

        // The getColor overload that takes a Theme exists from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.genrate_pay_link));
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

        // Ripple drawables need API 21, so older devices get a plain background instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mSubmit.setBackgroundResource(R.drawable.bg_key_value_item);
        } else {
            mSubmit.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The identifier extra is passed to every request made on this screen.
        mIdentifier = getIntent().getStringExtra("identifier");

        // again=0 asks for the page data; a reply of code 1 leads to the tip dialog instead.
        getData(0);
    }

    @Override
    public void initListener() {
        // One listener serves all three spinners, and onItemSelected tells them apart by view id.
        mChoicePackage.setOnItemSelectedListener(this);
        mNeedType.setOnItemSelectedListener(this);
        mGroupChoice.setOnItemSelectedListener(this);
    }

    @OnClick({R.id.id_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_submit:
                // The confirmation dialog only opens once all three spinners hold a real
                // selection.
                if (judgeAllSelects()) {
                    showSureInfoDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both flows that open SendPayLinkActivity use RE_GENERATE_LINK as the request code, and
        // only a result code equal to it is handled.
        switch (requestCode) {
            case RequestCodes.RE_GENERATE_LINK:
                if (resultCode == RequestCodes.RE_GENERATE_LINK) {
                    // The tip dialog's send button leaves the dialog open. So if it is still
                    // showing and the page was loaded with again=0, it is closed and the data is
                    // requested again with again=1; otherwise the spinners go back to their prompt
                    // rows.
                    if (mTipDialogShow && mCurrentAgain == 0) {
                        mCurrentDialog.cancel();
                        getData(1);
                        mTipDialogShow = false;
                    } else {
                        //清空选择项
                        mChoicePackage.setSelectedIndex(0);
                        mNeedType.setSelectedIndex(0);
                        mGroupChoice.setSelectedIndex(0);
                    }

                    //恢复初始值
                    mCurrentPackageId = -1;
                    mCurrentNeedTypeId = -1;
                    mCurrentGroupId = -1;
                }
                break;
        }
    }

    /**
     * Requests the customer info and option lists with a fresh timestamp and sign, sends again in
     * the body and records it in mCurrentAgain. The HUD shows while the request runs and is closed
     * on an error or on any reply.
     */
    private void getData(int again) {
        mCurrentAgain = again;

        ApiClient apiClient = new ApiClient();
        long timestamp = TimeUtils.getTimestamp();
        AgainCreateLinksEntity entity = new AgainCreateLinksEntity();
        entity.setAgain(again);

        // The same timestamp value goes both to refresh and into getSign.
        apiClient.refresh(CreateLinksInfoEntity.class, timestamp, getSign(timestamp), mIdentifier, entity,
                new ApiRequestCallBack<CreateLinksInfoEntity>() {
                    @Override
                    public void onApiStart() {
                        showHud();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        closeHud();
                        Toast.makeText(GeneratePayLinkActivity.this, getString(R.string.errcode_errmsg, code, msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(int code, CreateLinksInfoEntity createLinksInfoEntity) {
                        closeHud();
                        // Code 0 fills the page. Code 1 means a link already exists, and its msg,
                        // url, title and description are shown in the tip dialog. Any other code
                        // is shown with the server message.
                        if (createLinksInfoEntity.getCode() == 0) {
                            //只有在code==0的情况下才能去刷新页面
                            mCustomerId.setText(Integer.toString(createLinksInfoEntity.getResource().getId()));
                            mCustomerName.setText(createLinksInfoEntity.getResource().getRealname());
                            mPhoneNum.setText(createLinksInfoEntity.getResource().getTelphone());

                            // The lists are kept for onItemSelected, which indexes them by spinner
                            // position.
                            mCSBs = createLinksInfoEntity.getComboSelect();
                            mCTBs = createLinksInfoEntity.getComboTag();
                            mGSBs = createLinksInfoEntity.getGroupSelection();

                            // These entity lists are replaced further down by the prompt-prefixed
                            // string lists.
                            mChoicePackage.setItems(createLinksInfoEntity.getComboSelect());
                            mNeedType.setItems(createLinksInfoEntity.getComboTag());
                            mGroupChoice.setItems(createLinksInfoEntity.getGroupSelection());

                            // Each spinner ends up with a prompt row followed by the names or
                            // titles in server order; for example, three packages give four rows,
                            // and row 2 stands for mCSBs.get(1).
                            List<String> packageNames = new ArrayList<>();
                            for (int i = 0; i < mCSBs.size() + 1; i++) {
                                if (i == 0) {
                                    packageNames.add("请选择购买套餐");
                                } else {
                                    packageNames.add(mCSBs.get(i - 1).getName());
                                }
                            }
                            mChoicePackage.setItems(packageNames);

                            List<String> needTypeTitles = new ArrayList<>();
                            for (int i = 0; i < mCTBs.size() + 1; i++) {
                                if (i == 0) {
                                    needTypeTitles.add("请选择需求类型");
                                } else {
                                    needTypeTitles.add(mCTBs.get(i - 1).getTitle());
                                }
                            }
                            mNeedType.setItems(needTypeTitles);

                            List<String> groupTitles = new ArrayList<>();
                            for (int i = 0; i < mGSBs.size() + 1; i++) {
                                if (i == 0) {
                                    groupTitles.add("请选择组");
                                } else {
                                    groupTitles.add(mGSBs.get(i - 1).getTitle());
                                }
                            }
                            mGroupChoice.setItems(groupTitles);

                        } else if (createLinksInfoEntity.getCode() == 1) {
                            showTipDialog(createLinksInfoEntity.getMsg(), createLinksInfoEntity.getUrl(),
                                    createLinksInfoEntity.getTitle(), createLinksInfoEntity.getDescription());
                        } else {
                            Toast.makeText(GeneratePayLinkActivity.this, getString(R.string.errcode_errmsg, createLinksInfoEntity.getCode(), createLinksInfoEntity.getMsg()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a confirmation dialog from the customer fields and the chosen texts. Its generate
     * button requests the link, and its change button only closes the dialog so the user can pick
     * again.
     */
    private void showSureInfoDialog() {
        mDialog = PublicDialogManager.getInstance()
                .init(this, R.style.dialog2, R.layout.dialog_sure_info)
                .build();
        TextView id = mDialog.getChildView(R.id.id_customer_id);
        TextView name = mDialog.getChildView(R.id.id_customer_name);
        TextView phoneNum = mDialog.getChildView(R.id.id_phone_num);
        TextView packageName = mDialog.getChildView(R.id.id_package);
        TextView packageVersion = mDialog.getChildView(R.id.id_package_version_tv);
        TextView needType = mDialog.getChildView(R.id.id_need_type_tv);
        TextView group = mDialog.getChildView(R.id.id_group);
        Button generateLink = mDialog.getChildView(R.id.id_generate_link);
        Button change = mDialog.getChildView(R.id.id_change);

        packageName.setText(mCurrentPackageStr);
        // The version line is always the same fixed string, whatever was selected.
        packageVersion.setText(getString(R.string.man_female_version));
        needType.setText(mCurrentNeedTypeStr);
        group.setText(mCurrentGroupStr);
        id.setText(mCustomerId.getText());
        name.setText(mCustomerName.getText());
        phoneNum.setText(mPhoneNum.getText());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            generateLink.setBackgroundResource(R.drawable.bg_key_value_item2);
            change.setBackgroundResource(R.drawable.bg_key_value_item2);
        } else {
            generateLink.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
            change.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
        }

        // The three selected ids are sent as strings. A failure or a non-zero code is shown with
        // its message, and the dialog stays open.
        generateLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient apiClient = new ApiClient();
                long timestamp = TimeUtils.getTimestamp();
                CreateLinksOpenEntity createLinksOpenEntity = new CreateLinksOpenEntity();
                createLinksOpenEntity.setComboSelect(Integer.toString(mCurrentPackageId));
                createLinksOpenEntity.setComboTag(Integer.toString(mCurrentNeedTypeId));
                createLinksOpenEntity.setGroupSelection(Integer.toString(mCurrentGroupId));

                // No HUD is shown for this request, and onApiStart and onCompleted do nothing.
                apiClient.refresh(CreateLinksBackEntity.class, timestamp, getSign(timestamp), mIdentifier, createLinksOpenEntity,
                        new ApiRequestCallBack<CreateLinksBackEntity>() {
                            @Override
                            public void onApiStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e, int code, String msg) {
                                Toast.makeText(GeneratePayLinkActivity.this, getString(R.string.errcode_errmsg, code, msg), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(int code, CreateLinksBackEntity createLinksBackEntity) {
                                if (createLinksBackEntity.getCode() != 0) {
                                    Toast.makeText(GeneratePayLinkActivity.this, getString(R.string.errcode_errmsg, createLinksBackEntity.getCode(), createLinksBackEntity.getMsg()), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // On code 0 the analytics event is logged, the returned entity is
                                // handed to SendPayLinkActivity, and the dialog is closed. The
                                // result comes back to onActivityResult under RE_GENERATE_LINK.
                                MobclickAgent.onEvent(GeneratePayLinkActivity.this, "genpaylink_event");
                                Intent intent = new Intent(GeneratePayLinkActivity.this, SendPayLinkActivity.class);
                                intent.putExtra("entity", createLinksBackEntity);
                                startActivityForResult(intent, RequestCodes.RE_GENERATE_LINK);

                                mDialog.cancel();
                            }
                        });
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });

        mDialog.show();
    }

    /**
     * Creates the spinner HUD on the first request and reuses it for later ones.
     */
    private void showHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    /**
     * Does nothing if no HUD has been created yet.
     */
    private void closeHud() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }

    /**
     * MaterialSpinner SetOnItemSelectedListener
     */
    @Override
    public void onItemSelected(MaterialSpinner view, int position, long l, Object item) {
        switch (view.getId()) {
            case R.id.id_choice_package:
                if (position == 0) {
                    mCurrentPackageId = -1;
                    mCurrentPackageStr = null;
                } else {
                    mCurrentPackageId = mCSBs.get(position - 1).getId();
                    mCurrentPackageStr = mCSBs.get(position - 1).getName();
                }
                break;
            case R.id.id_need_type:
                if (position == 0) {
                    mCurrentNeedTypeId = -1;
                    mCurrentNeedTypeStr = null;
                } else {
                    mCurrentNeedTypeId = mCTBs.get(position - 1).getId();
                    mCurrentNeedTypeStr = mCTBs.get(position - 1).getTitle();
                }
                break;
            case R.id.id_group_choice:
                if (position == 0) {
                    mCurrentGroupId = -1;
                    mCurrentGroupStr = null;
                } else {
                    mCurrentGroupId = mGSBs.get(position - 1).getId();
                    mCurrentGroupStr = mGSBs.get(position - 1).getTitle();
                }
                break;
        }
    }

    /**
     * Checks the package, need type and group in that order and shows a toast only for the first
     * one missing; returns true only when none of the three ids is -1.
     */
    private boolean judgeAllSelects() {
        boolean flag = false;
        if (mCurrentPackageId == -1) {
            Toast.makeText(this, "请选择购买套餐", Toast.LENGTH_SHORT).show();
        } else if (mCurrentNeedTypeId == -1) {
            Toast.makeText(this, "请选择需求类型", Toast.LENGTH_SHORT).show();
        } else if (mCurrentGroupId == -1) {
            Toast.makeText(this, "请选择组", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Joins appid, appsecret, key and the timestamp t as an ampersand-separated query string with
     * UTF-8 URL-encoded values, and returns the MD5Utils digest of that string.
     */
    private String getSign(long time) {
        String signStr = null;
        try {
            signStr = "appid=" + URLEncoder.encode("YOUR_APP_ID", "utf-8") + "&appsecret=" +
                    URLEncoder.encode("YOUR_APP_SECRET", "utf-8") + "&key=" + URLEncoder.encode("YOUR_SIGN_KEY", "utf-8") + "&t=" +
                    URLEncoder.encode(Long.toString(time), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return MD5Utils.md5(signStr);
    }

    /**
     * Shows the server message for a link that already exists. Send wraps the reply's url, title
     * and description in a new CreateLinksBackEntity and opens SendPayLinkActivity while leaving
     * the dialog open. Regenerate requests again=1 and closes the dialog.
     */
    private void showTipDialog(final String msg, final String url, final String title, final String description) {
        final PublicDialogManager dialog = PublicDialogManager.getInstance()
                .init(this, R.style.dialog2, R.layout.dialog_dredge_hzaccount_tip)
                .build();
        // Outside touches do not close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        Button dredge = dialog.getChildView(R.id.id_dredge);
        Button cancel = dialog.getChildView(R.id.id_cancel);
        TextView content = dialog.getChildView(R.id.id_tip_content);

        content.setText(msg);
        dredge.setText("发送链接");
        cancel.setText("重新生成");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dredge.setBackgroundResource(R.drawable.bg_key_value_item2);
            cancel.setBackgroundResource(R.drawable.bg_key_value_item2);
        } else {
            dredge.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
            cancel.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
        }

        dredge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeneratePayLinkActivity.this, SendPayLinkActivity.class);
                CreateLinksBackEntity entity = new CreateLinksBackEntity();
                entity.setUrl(url);
                entity.setTitle(title);
                entity.setDescription(description);
                intent.putExtra("entity", entity);
                startActivityForResult(intent, RequestCodes.RE_GENERATE_LINK);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(1);
                dialog.cancel();
                mTipDialogShow = false;
            }
        });

        // The flag and mCurrentDialog let onActivityResult close this dialog and regenerate after
        // a send.
        dialog.show();
        mTipDialogShow = true;
        mCurrentDialog = dialog;
    }

}
