/*
 * Collects a phone number, name and password typed twice, and requests a new account for the
 * identifier passed in the launching intent. A submit tap is validated, confirmed in a dialog, and
 * then sent through ApiClient with a timestamp and an MD5 sign. A response with code 0 locks the
 * form and starts a one-second timer. Its ticks go through mHandler, which counts down and then
 * opens GeneratePayLinkActivity with the identifier, phone and name before finishing. Phone and
 * name extras from the intent prefill the form, and initData relies on the views that initView
 * binds.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.DredgeAccountHzBackEntity;
import wellanex.tencent_clound_im.entities.ImpotHzEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.managers.PublicDialogManager;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.utils.TimeUtils;
import wellanex.tencent_clound_im.view.TitleBar;

public class DredgeHzAccountActivity extends BaseActivity {


    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_submit)
    Button mSubmit;
    @InjectView(R.id.id_phone)
    EditText mIdPhone;
    @InjectView(R.id.id_name)
    EditText mIdName;
    @InjectView(R.id.id_password)
    EditText mIdPassword;
    @InjectView(R.id.id_re_password)
    EditText mIdRePassword;
    @InjectView(R.id.id_timer_fl)
    FrameLayout mIdTimerFl;
    @InjectView(R.id.id_timer)
    TextView mIdTimer;

    /**
     * Read from the intent extra; it is passed to the API call and forwarded to the next page.
     */
    private String mIdentifier;
    private KProgressHUD mHud;
    private Timer mTimer;
    /**
     * Set to 3 on success and lowered once per handler tick; the page opens when it reaches 0.
     */
    private int mSecondsLeft;
    /**
     * When these intent extras are empty, the next page gets the text typed in the matching fields
     * instead.
     */
    private String mTelphone;
    private String mRealname;


    // Counts down after a successful dredge, then opens the pay link page
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: {

                    // With mSecondsLeft at 3 and ticks starting at once, the ticks show 3, 2 and
                    // 1. The fourth tick, about three seconds after success, finds 0 and opens the
                    // page.
                    if (mSecondsLeft == 0) {
                        // Cancelling the timer first stops later ticks from starting a second
                        // page.
                        mTimer.cancel();
                        mIdTimerFl.setVisibility(View.GONE);
                        setInputsEnabled(true);
                        Intent intent = new Intent(DredgeHzAccountActivity.this, GeneratePayLinkActivity.class);
                        intent.putExtra("identifier", mIdentifier);
                        // A non-empty extra is sent as is; since a passed phone also locks the
                        // field, the two values match for the phone.
                        intent.putExtra("telphone", TextUtils.isEmpty(mTelphone) ? mIdPhone.getText().toString() : mTelphone);
                        intent.putExtra("realname", TextUtils.isEmpty(mRealname) ? mIdName.getText().toString() : mRealname);
                        startActivity(intent);
                        finish();
                    } else {
                        // The post-decrement shows the current value, then lowers it for the next
                        // tick.
                        mIdTimer.setText(getString(R.string.dredge_success_tip, (mSecondsLeft--)));
                    }

                }
                break;
            }
            return false;
        }
    });


    @OnClick({R.id.id_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_submit: {

                // Only a fully filled form with matching passwords opens the confirm dialog.
                // Spaces are stripped from the phone shown and sent, but not from the name.
                if (judgeAllEditText()) {
                    showSureDialog(mIdPhone.getText().toString().replace(" ", ""), mIdName.getText().toString());
                }
            }
            break;
        }
    }

    @Override
    public void init() {
        setPageName(DredgeHzAccountActivity.class.getSimpleName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCompatInputMode();
        setContentView(R.layout.activity_dredge_hzaccount);
        // Injection must follow setContentView, because the injector looks each id up in the
        // inflated layout and fails if one is missing.
        ButterKnife.inject(this);
        // The two-argument getColor exists only from API 23, so earlier devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.dredge_hzaccount));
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
        // Ripple drawables need API 21, so earlier devices get a plain background instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mSubmit.setBackgroundResource(R.drawable.bg_key_value_item2);
        } else {
            mSubmit.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
        }


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mIdentifier = getIntent().getStringExtra("identifier");
        mTelphone = getIntent().getStringExtra("telphone");
        mRealname = getIntent().getStringExtra("realname");
        // A passed phone is shown and locked, so the number submitted is the one the caller
        // supplied; a passed name stays editable.
        if (!TextUtils.isEmpty(mTelphone)) {
            mIdPhone.setText(mTelphone);
            mIdPhone.setEnabled(false);
        }
        if (!TextUtils.isEmpty(mRealname)) {
            mIdName.setText(mRealname);
        }
    }

    @Override
    public void initListener() {

    }

    private boolean judgeAllEditText() {
        boolean select = false;

        // Each field must hold more than spaces. The checks stop at the first failure, so one tap
        // shows at most one toast.
        if (TextUtils.isEmpty(mIdPhone.getText()) || mIdPhone.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(mIdName.getText()) || mIdName.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(mIdPassword.getText()) || mIdPassword.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();

        } else if ((TextUtils.isEmpty(mIdRePassword.getText()) || mIdRePassword.getText().toString().replace(" ", "").length() == 0)) {
            Toast.makeText(this, "再次不能为空", Toast.LENGTH_SHORT).show();

        } else if (!mIdPassword.getText().toString().equals(mIdRePassword.getText().toString())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();

        } else {
            select = true;
        }

        return select;


    }


    private void showSureDialog(final String phoneNum, final String userName) {
        // phoneNum and userName are final so both buttons act on exactly the values shown in the
        // dialog.
        final PublicDialogManager dialog = PublicDialogManager.getInstance().init(this, R.style.dialog2, R.layout.dialog_sure_dredge).build();
        TextView idPhone = (TextView) dialog.getChildView(R.id.id_phone);
        TextView idUsername = (TextView) dialog.getChildView(R.id.id_username);
        Button idSure = (Button) dialog.getChildView(R.id.id_sure);
        Button idCancel = (Button) dialog.getChildView(R.id.id_cancel);

        idPhone.setText(phoneNum);
        idUsername.setText(userName);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            idSure.setBackgroundResource(R.drawable.bg_key_value_item2);
            idCancel.setBackgroundResource(R.drawable.bg_key_value_item2);
        } else {
            idSure.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);
            idCancel.setBackgroundResource(R.drawable.bg_keyvalue_item_ripple_orange2);

        }

        idSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes; the progress HUD appears from the
                // onApiStart callback, not from here.
                submitDredge(phoneNum, userName);
                dialog.cancel();
            }
        });

        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void submitDredge(String phoneNum, String userName) {
        ApiClient client = new ApiClient();
        // The same timestamp is both signed and passed to refresh alongside the sign.
        long timestamp = TimeUtils.getTimestamp();
        String signStr = null;
        try {
            // The sign input is four URL-encoded pairs joined with & in the fixed order appid,
            // appsecret, key, t, and MD5Utils.md5 turns it into the sign. utf-8 is a charset every
            // Java platform must support, so the catch is not expected to run.
            signStr = "appid=" + URLEncoder.encode("YOUR_APP_ID", "utf-8") + "&" +
                    "appsecret=" + URLEncoder.encode("YOUR_APP_SECRET", "utf-8") + "&" +
                    "key=" + URLEncoder.encode("YOUR_SIGN_KEY", "utf-8") + "&" +
                    "t=" + URLEncoder.encode(Long.toString(timestamp), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String sign = MD5Utils.md5(signStr);
        ImpotHzEntity entity = new ImpotHzEntity();
        entity.setMobile(phoneNum);
        entity.setUsername(userName);
        // Both password copies are sent exactly as typed; only the phone had its spaces removed.
        entity.setPassword(mIdPassword.getText().toString());
        entity.setRep_password(mIdRePassword.getText().toString());


        client.refresh(DredgeAccountHzBackEntity.class, timestamp, sign, mIdentifier, entity, new ApiRequestCallBack<DredgeAccountHzBackEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e, int errorCode, String errorMsg) {
                // The error path and the result path both close the HUD that onApiStart opened.
                closeHud();
                Toast.makeText(DredgeHzAccountActivity.this, getString(R.string.errcode_errmsg, errorCode, errorMsg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(int type, DredgeAccountHzBackEntity object) {
                Log.e("code", "" + type);
                closeHud();
                // Code 0 means success. Any other code is shown with its message and leaves the
                // form editable for another try.
                if (object.getCode() == 0) {
                    mSecondsLeft = 3;
                    mIdTimerFl.setVisibility(View.VISIBLE);
                    // Inputs stay disabled during the countdown so no second submission can start;
                    // the handler enables them again at 0.
                    setInputsEnabled(false);
                    mTimer = new Timer();
                    // TimerTask runs on the timer's own thread, so each tick is posted to
                    // mHandler. mHandler was created with the activity on the main thread, so the
                    // view changes happen there.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 1000);
                } else {
                    Toast.makeText(DredgeHzAccountActivity.this, object.getCode() + " " + object.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onApiStart() {
                showHud();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running must not open the pay link page for a closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removing queued ticks also drops a message posted just before the timer was cancelled.
        mHandler.removeMessages(1);
    }

    private void setInputsEnabled(boolean enabled) {
        mSubmit.setEnabled(enabled);
        mIdName.setEnabled(enabled);
        mIdPassword.setEnabled(enabled);
        mIdPhone.setEnabled(enabled);
        mIdRePassword.setEnabled(enabled);

    }

    private void showHud() {
        // The HUD is built on first use and reused for later requests.
        if (mHud == null) {
            mHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    private void closeHud() {
        // Does nothing when no request has shown the HUD yet.
        if (mHud != null) {
            mHud.dismiss();
        }
    }
}
