/*
 * Signs a user in with account and password, then opens MainActivity. A click runs only while the
 * network flag is set and the activity has not finished. login fetches a UserSig from the app's
 * API and passes it to LoginBusiness.loginIm; on success, the credentials and sig are stored in
 * the user_save_name preferences. The user's own profile is requested afterwards, and when it
 * arrives its nickname, face URL and remark are added to those preferences and to Global's user. A
 * progress indicator created for each attempt is shown at API start and dismissed by each error
 * branch and before MainActivity opens.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.umeng.analytics.MobclickAgent;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.entities.User;
import wellanex.tencent_clound_im.entities.UserSig;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.NetCanUseListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.ShareSettingManager;
import wellanex.tencent_clound_im.utils.NetState;
import wellanex.tencent_clound_im.view.TitleBar;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @InjectView(R.id.id_account)
    EditText mIdAccount;
    @InjectView(R.id.id_password)
    EditText mIdPassword;
    @InjectView(R.id.id_login)
    Button mIdLogin;
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    /**
     * Whether the network can be used; set in init and overwritten whenever mNetCanUseListener is
     * called.
     */
    private boolean mIsNetCanUse;
    /**
     * True from init until finish; loginClick and onApiStart check it, so nothing new starts or
     * shows once finish has run.
     */
    private boolean mThisExist;
    private NetCanUseListener mNetCanUseListener = new NetCanUseListener() {
        @Override
        public void isCan(boolean can) {
            mIsNetCanUse = can;
        }
    };

    @OnClick(R.id.id_login)
    public void loginClick(View v) {
        // With no network only a toast is shown; with a network but a finished activity the click
        // is silently ignored.
        if (mIsNetCanUse) {
            if (mThisExist) {
                login();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void init() {
        setPageName(LoginActivity.class.getSimpleName());
        mThisExist = true;

        // Both checks must pass for the flag to start true; otherwise the user is warned here, and
        // each click repeats the toast until the listener reports the network as usable.
        if (NetState.isNetworkConnected(this) && NetState.stateCanUse()) {
            mIsNetCanUse = true;
        } else {
            mIsNetCanUse = false;
            Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        // getColor with a theme argument exists from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.login_page));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(false);
        setupTitleBar(mTitleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void login() {
        String username = mIdAccount.getText().toString();
        String password = mIdPassword.getText().toString();
        // Input that is empty after trimming is rejected, so spaces-only input fails; the
        // untrimmed values are what get sent and stored.
        if (username.trim().equals("") || password.trim().equals("")) {
            Toast.makeText(this, getString(R.string.username_password_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        final User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        // A new indicator for each attempt, captured by both callback chains so each can dismiss
        // it when it ends.
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Asks ApiClient for a UserSig for this user; onApiStart shows the indicator only if the
        // activity has not finished.
        ApiClient.request(this, UserSig.class, user, new ApiRequestCallBack<UserSig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable, int errorCode, final String errorMsg) {
                Toast.makeText(LoginActivity.this, getString(R.string.errcode_errmsg, errorCode, errorMsg), Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }

            @Override
            public void onNext(int code, UserSig userSig) {
                // A response without a sig string counts as a failed login instead of being passed
                // on to the IM sign-in.
                if (userSig != null && userSig.getUserSig() != null) {
                    loginToTencentClound(user, userSig.getUserSig(), hud);
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                    hud.dismiss();
                }
            }

            @Override
            public void onApiStart() {
                if (mThisExist) {
                    hud.show();
                }
            }
        });

    }

    private void loginToTencentClound(final User user, final String usersig, final KProgressHUD hud) {
        TIMUser timUser = new TIMUser();
        timUser.setIdentifier(user.getUsername());
        // The IM sign-in uses the username as identifier together with the sig returned by the
        // API.
        LoginBusiness.loginIm(user.getUsername(), usersig, new TIMCallBack() {
            @Override
            public void onError(int code, final String desc) {
                Toast.makeText(LoginActivity.this, code + desc, Toast.LENGTH_SHORT).show();
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                ShareSettingManager.setFirstLogin(LoginActivity.this, 0);
                SharedPreferences save = getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
                GlobalUser globalUser = new GlobalUser();
                globalUser.setIdentifier(user.getUsername());

                SharedPreferences.Editor editor = save.edit();
                editor.putString("identifier", user.getUsername());
                editor.putString("password", user.getPassword());
                editor.putString("usersig", usersig);

                // Asynchronous: MainActivity starts below without waiting, so Global's user gets
                // its profile fields only when this callback arrives; on error only a toast is
                // shown and Global's user is not set.
                TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getApplicationContext(), getString(R.string.get_face_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        MobclickAgent.onProfileSignIn(user.getUsername());
                        editor.putString("nickname", timUserProfile.getNickName());
                        editor.putString("current_face", timUserProfile.getFaceUrl());
                        editor.putString("remark", timUserProfile.getRemark());
                        globalUser.setNickName(timUserProfile.getNickName());
                        globalUser.setRemark(timUserProfile.getRemark());
                        globalUser.setFaceUrl(timUserProfile.getFaceUrl());
                        Global.getGlobal().setUser(globalUser);
                        editor.apply();
                    }
                });
                // This apply stores identifier, password and usersig at once; the profile callback
                // later puts its fields into the same editor and applies again, possibly after
                // this activity has finished.
                editor.apply();
                if (hud != null) {
                    hud.dismiss();
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                LoginActivity.this.finish();

            }
        });
    }


    @Override
    public void finish() {
        mThisExist = false;
        super.finish();
    }
}
