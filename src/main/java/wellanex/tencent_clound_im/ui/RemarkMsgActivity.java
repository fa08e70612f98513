/*
 * Edits the remark a user keeps for one contact. The contact's identifier and current remark come
 * in through the intent extras. The field is prefilled with the current remark. Each edit turns
 * the title bar's Done menu on or off. Done sends the new text, the logged-in user as sender and
 * the contact as getter through ApiClient. On success, every registered listener is told the new
 * remark and the screen closes. If the activity is rebuilt from saved state, it restarts the app
 * at the splash screen instead.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMManager;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.SetRemarkEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface;
import wellanex.tencent_clound_im.listeners.SetRemarkMsgListener;
import wellanex.tencent_clound_im.view.TitleBar;

public class RemarkMsgActivity extends BaseActivity {

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_remark_name)
    EditText mIdRemarkName;
    /**
     * Contact whose remark is edited, read from the "identifier" extra.
     */
    private String mIdentifier;
    /**
     * Field text captured just before the latest single edit, not the remark the screen opened
     * with.
     */
    private String mTextChangeBefore;
    /**
     * Field text after the latest edit. This is what Done sends and what listeners receive.
     */
    private String mTextChangeAfter;
    private String mRemark;

    @Override
    public void init() {
        setPageName(RemarkMsgActivity.class.getSimpleName());
        // getExtras() must be non-null here, so the starting intent has to carry extras.
        mIdentifier = getIntent().getExtras().getString("identifier");
        mRemark = getIntent().getExtras().getString("remark");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_remarkmsg);
        ButterKnife.inject(this);
        // The getColor overload that takes a Theme exists from API 23 (M). Older devices use the
        // single-argument form. Both resolve the same colorPrimary resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.remark_msg_tip));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        // Done starts disabled and is enabled only by the text watcher once an edit changes the
        // text.
        mTitleBar.setMenuEnable(false);
        mTitleBar.setMenu(R.string.done_tip);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onMenuClick() {
                ApiClient apiClient = new ApiClient();
                SetRemarkEntity setRemarkEntity = new SetRemarkEntity();
                // Uses the last watcher value. If no edit has happened this is still null.
                setRemarkEntity.setRemark(mTextChangeAfter);
                setRemarkEntity.setSender(TIMManager.getInstance().getLoginUser());
                setRemarkEntity.setGetter(mIdentifier);
                apiClient.refresh(null, setRemarkEntity, new ApiRequestCallBack<Object>() {
                    @Override
                    public void onApiStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e, int code, String errDesc) {
                        // The error code is prepended to the formatted message. For example, code
                        // 500 gives "500" followed by remark_error filled with errDesc.
                        Toast.makeText(RemarkMsgActivity.this, code + getString(R.string.remark_error, errDesc), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(int code, Object obj) {
                        // Fans the new remark out to all interfaces held in the static list, so
                        // other screens can update before this one finishes.
                        for (SetRemarkMsgInterface setRemarkMsgInterface : SetRemarkMsgListener.sSetRemarkMsgInterface) {
                            setRemarkMsgInterface.setSuccess(mIdentifier, mTextChangeAfter);
                        }
                        finish();
                    }
                });
            }
        });
        setupTitleBar(mTitleBar);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the saved state so that initData can tell a recreation from a fresh start.
        outState.putBoolean("have_open_last", true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A recreated instance may have lost its intent-driven context, so it restarts at
        // SplashActivity and closes itself rather than restoring the form.
        if (savedInstanceState != null && savedInstanceState.getBoolean("have_open_last")) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // A null or empty remark leaves the field blank.
            if (!TextUtils.isEmpty(mRemark)) {
                mIdRemarkName.setText(mRemark);
            }
        }
    }

    @Override
    public void initListener() {
        mIdRemarkName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mTextChangeBefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextChangeAfter = s.toString();
                // Compares only the text immediately before and after one edit. For example, "Ann"
                // to "Anne" enables Done. An edit that leaves the text the same disables it.
                if (mTextChangeBefore.equals(mTextChangeAfter)) {
                    mTitleBar.setMenuEnable(false);
                } else {
                    mTitleBar.setMenuEnable(true);
                }
            }
        });
    }
}
