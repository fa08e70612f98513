/*
 * Lets the user record a follow-up on one contact and posts it to the server. Intent extras name
 * the contact, and the logged-in IM user is recorded as sender. Picking a follow state swaps
 * between a next-time section and a give-up-reason section and reloads the intention spinner with
 * the matching list. On save, judgeIsPost checks the inputs, spinner indices and radio choices are
 * turned into codes, and the entity is posted with a timestamp and an MD5 signature; a true status
 * closes the screen. initData and initListener use views bound in initView, so they must run after
 * it.
 */
package wellanex.tencent_clound_im.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.FollowMsgEntity;
import wellanex.tencent_clound_im.entities.MassStatusEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.utils.TimeUtils;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * Function : FollowUpActivity====>>>>跟进界面
 */
public class FollowUpActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        MaterialSpinner.OnItemSelectedListener<String>, OnDateSetListener {

    /**
     * These view fields are filled by the injector during ButterKnife.inject. They have no access
     * modifier so that the injector can write them directly.
     */
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_follow_state)
    MaterialSpinner mIdFollowState;
    @InjectView(R.id.id_tention)
    MaterialSpinner mIdTention;
    /**
     * This section is visible only while follow-state index 0 is chosen. mIdWasteReasonLl is
     * always set to the opposite visibility.
     */
    @InjectView(R.id.id_follow_up_ll)
    LinearLayout mIdFollowUpLl;
    @InjectView(R.id.id_waste_reason_ll)
    LinearLayout mIdWasteReasonLl;
    @InjectView(R.id.id_waste_reason)
    MaterialSpinner mIdWasteReason;
    @InjectView(R.id.id_follow_time)
    TextView mIdFollowTime;
    @InjectView(R.id.id_is_point_rg)
    RadioGroup mIdIsPointRg;
    @InjectView(R.id.id_is_point)
    RadioButton mIdIsPoint;
    @InjectView(R.id.id_no_point)
    RadioButton mIdNoPoint;
    @InjectView(R.id.id_is_eff_rg)
    RadioGroup mIdIsEffRg;
    @InjectView(R.id.id_is_eff)
    RadioButton mIdIsEff;
    @InjectView(R.id.id_no_eff)
    RadioButton mIdNoEff;
    @InjectView(R.id.id_save_follow)
    Button mIdSaveFollow;
    @InjectView(R.id.id_base_info)
    EditText mIdBaseInfo;
    @InjectView(R.id.id_customer_need)
    EditText mIdCustomerNeed;
    @InjectView(R.id.id_dispute)
    EditText mIdDispute;
    @InjectView(R.id.id_other)
    EditText mIdOther;

    /**
     * The date-time picker is built once in initView, and every chosen value comes back through
     * onDateSet.
     */
    private TimePickerDialog mDialogAll;
    private String mIdentifier;
    private String mLoginUser;
    /**
     * These lists are loaded once from string arrays. mIdTention shows mFollowTentions or
     * mGiveUpTention depending on the follow state. In each list, judgeIsPost treats index 0 as
     * "nothing chosen".
     */
    private List<String> mFollowTentions;
    private List<String> mGiveUpTention;
    private List<String> mGiveUpReason;
    /**
     * The value is 10 × 365 × 24 × 60 × 60 = 315,360,000 seconds, then × 1000L = 315,360,000,000
     * ms, with leap days ignored. The trailing L makes the last multiplication use long
     * arithmetic.
     */
    private static final long TEN_YEARS = 10 * 365 * 24 * 60 * 60 * 1000L;

    @Override
    public void init() {
        setPageName(FollowUpActivity.class.getSimpleName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCompatInputMode();
        setContentView(R.layout.activity_followup);
        // This must come after setContentView, because each required view is looked up in the
        // inflated layout and a missing one makes inject fail.
        ButterKnife.inject(this);
        // The getColor overload that takes a Theme exists only from API 23. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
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

        // Ripple drawables need Lollipop, so older devices get the plain item background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIdSaveFollow.setBackgroundResource(R.drawable.bg_key_value_item);
        } else {
            mIdSaveFollow.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange);
        }


        //初始化时间选择器
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间")
                .setYearText(getString(R.string.time_year))
                .setMonthText(getString(R.string.time_month))
                .setDayText(getString(R.string.time_day))
                .setHourText(getString(R.string.picker_hour))
                .setMinuteText(getString(R.string.picker_minute))
                .setCyclic(true)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + TEN_YEARS)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.gray5))
                .setWheelItemTextSize(12)
                .build();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The identifier extra is the contact this follow-up concerns and is later sent as genter.
        // The title prefers the remark over the nickname, so an empty remark, nickname "Ann" and
        // identifier "u1" produce "Ann u1".
        mIdentifier = getIntent().getStringExtra("identifier");
        String nickname = getIntent().getStringExtra("nickname");
        String remark = getIntent().getStringExtra("remark");
        mLoginUser = TIMManager.getInstance().getLoginUser();
        setTitle((TextUtils.isEmpty(remark) ? nickname : remark) + " " + mIdentifier);

        String[] stringArray = getResources().getStringArray(R.array.follow_array);
        List<String> followstate = new ArrayList<>();
        Collections.addAll(followstate, stringArray);
        // Follow-state index 0 means continue following and index 1 means give up. click rejects
        // save for any other index.
        mIdFollowState.setItems(followstate);

        // At this point only the intention spinner gets items. The give-up lists reach their
        // spinners later, in onItemSelected.
        getDataInNiceSpinners();
    }

    /**
     * All three lists are kept as fields so that onItemSelected can swap them into the spinners
     * without reading the resources again.
     */
    private void getDataInNiceSpinners() {
        //Spinner
        String[] tentions = getResources().getStringArray(R.array.tention_txt);
        mFollowTentions = new ArrayList<>();
        Collections.addAll(mFollowTentions, tentions);
        mIdTention.setItems(mFollowTentions);

        String[] give_up = getResources().getStringArray(R.array.give_up);
        mGiveUpTention = new ArrayList<>();
        Collections.addAll(mGiveUpTention, give_up);

        String[] reason = getResources().getStringArray(R.array.give_up_reason);
        mGiveUpReason = new ArrayList<>();
        Collections.addAll(mGiveUpReason, reason);
    }

    @Override
    public void initListener() {
        // All three spinners share one listener, but onItemSelected acts only on the follow-state
        // spinner. Events from the other spinners match no case and are ignored.
        mIdFollowState.setOnItemSelectedListener(this);
        mIdTention.setOnItemSelectedListener(this);
        mIdWasteReason.setOnItemSelectedListener(this);
        mIdIsPointRg.setOnCheckedChangeListener(this);
        mIdIsEffRg.setOnCheckedChangeListener(this);
    }

    /**
     * Handles the two clicks wired by the injector. A new entity is created on every call, but it
     * is filled and posted only for the save button after judgeIsPost passes.
     */
    @OnClick({R.id.id_save_follow, R.id.id_follow_time})
    public void click(View view) {
        FollowMsgEntity entity = new FollowMsgEntity();
        //保存
        boolean isJudge;
        switch (view.getId()) {
            case R.id.id_follow_time:
                //选择下次跟进时间
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.id_save_follow:
                // Index 0 sends status 1 with the chosen next time and reason 0. Index 1 sends
                // status 3 with an empty follow time and the mapped give-up reason. Any other
                // index leaves isJudge false, so nothing is posted and no message appears.
                int position = mIdFollowState.getSelectedIndex();
                if (position == 0) {
                    isJudge = judgeIsPost(true);
                    if (isJudge) {
                        entity.setStatus(1);
                        entity.setIntention(getTentionValue(true));
                        entity.setFollowupat(mIdFollowTime.getText().toString());
                        entity.setImportant(isImportant());
                        entity.setEffective(isEffLink());
                        entity.setReason(0);
                    }
                } else {
                    if (position == 1) {
                        isJudge = judgeIsPost(false);
                        if (isJudge) {
                            //放弃跟进
                            entity.setStatus(3);
                            entity.setIntention(getTentionValue(false));
                            entity.setFollowupat("");
                            entity.setImportant(isImportant());
                            entity.setEffective(isEffLink());
                            entity.setReason(getGiveUpReason());
                        } else {
                            isJudge = false;
                        }
                    } else {
                        isJudge = false;
                    }
                }

                // The four note fields are copied exactly as typed, blanks included. Validation
                // only required that at least one of them contains a non-space character.
                if (isJudge) {
                    entity.setSender(mLoginUser);
                    entity.setGenter(mIdentifier);

                    FollowMsgEntity.NoteBean noteBean = new FollowMsgEntity.NoteBean();
                    noteBean.setBaseinfo(mIdBaseInfo.getText().toString());
                    noteBean.setDispute(mIdDispute.getText().toString());
                    noteBean.setNeed(mIdCustomerNeed.getText().toString());
                    noteBean.setOther(mIdOther.getText().toString());

                    entity.setNote(noteBean);

                    ApiClient apiClient = new ApiClient();
                    // The signature input joins the URL-encoded app id, app secret, key and this
                    // timestamp as a query string, and that string is MD5-hashed. The same
                    // timestamp value must also be the one passed to post below.
                    long timestamp = TimeUtils.getTimestamp();
                    //拼接签名参数
                    String signStr = null;
                    try {
                        signStr = "appid=" + URLEncoder.encode("YOUR_APP_ID", "utf-8") + "&appsecret="
                                + URLEncoder.encode("YOUR_APP_SECRET", "utf-8") + "&key="
                                + URLEncoder.encode("YOUR_API_KEY", "utf-8") + "&t="
                                + URLEncoder.encode(Long.toString(timestamp), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String sign = MD5Utils.md5(signStr);
                    // The reply is parsed as MassStatusEntity. An error shows a toast with the
                    // error code and message. A reply whose status is true shows a success toast
                    // and finishes the activity. A null reply or a false status leaves the screen
                    // open without any message.
                    apiClient.post(MassStatusEntity.class, timestamp, sign, entity, new ApiRequestCallBack<MassStatusEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e, int errorCode, String errorMessage) {
                            Toast.makeText(FollowUpActivity.this, getString(R.string.errcode_errmsg, errorCode, errorMessage), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNext(int tag, MassStatusEntity data) {
                            if (data != null) {
                                if (data.isStatus()) {
                                    Toast.makeText(FollowUpActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onApiStart() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onItemSelected(MaterialSpinner spinner, int position, long id, String item) {
        switch (spinner.getId()) {
            case R.id.id_follow_state:   //主跟进状态  继续跟进==0   放弃跟进==1
                // The intention spinner is reset to index 0 on every state change, as is the waste
                // reason when giving up. As a result, judgeIsPost rejects save until the user
                // chooses again from the newly loaded list.
                if (position == 0) {
                    mIdFollowUpLl.setVisibility(View.VISIBLE);
                    mIdWasteReasonLl.setVisibility(View.GONE);
                    mIdTention.setItems(mFollowTentions);
                    mIdTention.setSelectedIndex(0);
                } else {
                    mIdFollowUpLl.setVisibility(View.GONE);
                    mIdWasteReasonLl.setVisibility(View.VISIBLE);
                    mIdTention.setItems(mGiveUpTention);
                    mIdTention.setSelectedIndex(0);

                    mIdWasteReason.setItems(mGiveUpReason);
                    mIdWasteReason.setSelectedIndex(0);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (group.getId()) {

        }
    }

    /**
     * The chosen time is displayed using the sf pattern. That displayed text is what click later
     * sends as followupat, and it is also what judgeIsPost checks for emptiness.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String text = getDateToString(millseconds);
        mIdFollowTime.setText(text);
    }

    /**
     * The pattern has 24-hour time and seconds, and it uses the device's default locale and time
     * zone.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /*
     * 将时间戳转换为时间字符串
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * 选择主跟状态下的所有判断是否为空.....
     */
    private boolean judgeIsPost(boolean isFollowUp) {
        boolean isSend = false;
        if (mIdTention.getSelectedIndex() == 0) {
            Toast.makeText(FollowUpActivity.this, "请选择意向度", Toast.LENGTH_SHORT).show();
        } else {
            if (isFollowUp) {
                if (TextUtils.isEmpty(mIdFollowTime.getText()) || mIdFollowTime.getText().toString().length() == 0 || mIdFollowTime.getText().toString().equals("")) {
                    Toast.makeText(FollowUpActivity.this, "请选择下次跟进日期", Toast.LENGTH_SHORT).show();
                    return isSend;
                }
            } else {
                if (mIdWasteReason.getSelectedIndex() == 0) {
                    Toast.makeText(FollowUpActivity.this, "请选择浪费理由", Toast.LENGTH_SHORT).show();
                    return isSend;
                }
            }

            if (!mIdIsPoint.isChecked() && !mIdNoPoint.isChecked()) {
                Toast.makeText(FollowUpActivity.this, "请选择是否重要客户", Toast.LENGTH_SHORT).show();
            } else {
                if (!mIdIsEff.isChecked() && !mIdNoEff.isChecked()) {
                    Toast.makeText(FollowUpActivity.this, "请选择是否有效联系", Toast.LENGTH_SHORT).show();
                } else {
                    if (mIdBaseInfo.getText().toString().replace(" ", "").length() == 0
                            && mIdCustomerNeed.getText().toString().replace(" ", "").length() == 0
                            && mIdDispute.getText().toString().replace(" ", "").length() == 0
                            && mIdOther.getText().toString().replace(" ", "").length() == 0) {
                        Toast.makeText(FollowUpActivity.this, "四个输入框必选填一个", Toast.LENGTH_SHORT).show();
                    } else {
                        isSend = true;
                    }
                }
            }
        }
        return isSend;
    }

    /**
     * Following maps intention index 1 to 7 onto "1" to "7". Giving up maps the same indices onto
     * "7.1" to "7.7", so index 3 gives "7.3". Index 0 or any index above 7 gives null, although
     * judgeIsPost already rejects index 0.
     */
    private String getTentionValue(boolean isFollowUp) {
        int intentionPosition = mIdTention.getSelectedIndex();
        String intentionValue = null;
        if (isFollowUp) {
            switch (intentionPosition) {
                case 1:
                    intentionValue = "1";
                    break;
                case 2:
                    intentionValue = "2";
                    break;
                case 3:
                    intentionValue = "3";
                    break;
                case 4:
                    intentionValue = "4";
                    break;
                case 5:
                    intentionValue = "5";
                    break;
                case 6:
                    intentionValue = "6";
                    break;
                case 7:
                    intentionValue = "7";
                    break;
            }
        } else {
            switch (intentionPosition) {
                case 1:
                    intentionValue = "7.1";
                    break;
                case 2:
                    intentionValue = "7.2";
                    break;
                case 3:
                    intentionValue = "7.3";
                    break;
                case 4:
                    intentionValue = "7.4";
                    break;
                case 5:
                    intentionValue = "7.5";
                    break;
                case 6:
                    intentionValue = "7.6";
                    break;
                case 7:
                    intentionValue = "7.7";
                    break;
            }
        }

        return intentionValue;
    }

    /**
     * Waste-reason index 1 maps to 0, and indices 2 to 7 map to 3 to 8, so index 2 gives 3. Any
     * other index gives -1. The follow-up path also sends reason 0, so the send code cannot tell
     * it apart from give-up index 1.
     */
    private int getGiveUpReason() {
        int wastePosition = mIdWasteReason.getSelectedIndex();
        int reasonId = -1;
        switch (wastePosition) {
            case 1:
                reasonId = 0;
                break;
            case 2:
                reasonId = 3;
                break;
            case 3:
                reasonId = 4;
                break;
            case 4:
                reasonId = 5;
                break;
            case 5:
                reasonId = 6;
                break;
            case 6:
                reasonId = 7;
                break;
            case 7:
                reasonId = 8;
                break;
        }
        return reasonId;
    }

    /**
     * Returns 0 only when the "no" button is checked and the "yes" button is not. Every other
     * combination gives 1, including neither button checked, although judgeIsPost has already
     * required that one of them is checked.
     */
    private int isImportant() {
        int importantValue;
        if (!mIdIsPoint.isChecked() && mIdNoPoint.isChecked()) {
            importantValue = 0;
        } else {
            importantValue = 1;
        }
        return importantValue;
    }

    /**
     * Follows the same rule as isImportant: 0 only when "not effective" alone is checked, and 1
     * for every other combination.
     */
    private int isEffLink() {
        int effValue;
        if (!mIdIsEff.isChecked() && mIdNoEff.isChecked()) {
            effValue = 0;
        } else {
            effValue = 1;
        }
        return effValue;
    }
}
