/*
 * Signs the user in to the Tencent IM SDK from values saved in the "user_save_name" shared
 * preferences, and signs out again. autoLogin first sends the saved identifier and password
 * through ApiClient to get a UserSig, then passes it to loginToTencentClound. autoLoginForUserSig
 * skips that request and uses a UserSig already stored under "usersig". Progress is reported
 * through AutoLoginBack, and loginOut clears the saved credentials only after the SDK confirms the
 * logout, then opens LoginActivity.
 */
package wellanex.tencent_clound_im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.entities.User;
import wellanex.tencent_clound_im.entities.UserSig;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.ui.LoginActivity;

/**
 * 登录工具类
 */
public class LoginAndOutUtils {
    private static final String TAG = "LoginAndOutUtils";
    // 腾讯云 IM 的 SdkAppId，需替换为实际值
    private static final int IM_SDK_APP_ID = 0;

    /**
     * 腾讯云登录 及 获取 UserSign
     */
    public static void autoLogin(Activity context , final LoginAndOutUtils.AutoLoginBack autoLoginBack) {
        // Same preferences file and keys as autoLoginForUserSig and loginOut; a missing key yields
        // null, which is put into the User unchanged.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
        String identifier = sharedPreferences.getString("identifier", null); //获取用户id
        String password = sharedPreferences.getString("password", null); //获取用户密码

        final User user = new User();
        user.setUsername(identifier);
        user.setPassword(password);
        // The callback is typed on UserSig, so onNext receives the parsed signature object rather
        // than raw response text.
        ApiClient.request(context, UserSig.class, user, new ApiRequestCallBack<UserSig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e, int code, String message) {
                // A failed request shows the code and message, then reports onError; unlike a
                // failed SDK login, this path does not itself start LoginActivity.
                Toast.makeText(context, "错误码: " + code + "错误内容: " + message, Toast.LENGTH_SHORT).show();
                //启动登录页面
                autoLoginBack.onError();
            }

            /**
             * 获取 UserSig 成功，登录腾讯云
             */
            @Override
            public void onNext(int code, UserSig userSig) {
                // With a null response or a null signature inside it, neither onSuccess nor
                // onError of AutoLoginBack is called after onStart.
                if (userSig != null) {
                    if (userSig.getUserSig() != null) {
                        Log.e("userSig", "UserSig received");
                        //登录腾讯云
                        loginToTencentClound(context,user, userSig.getUserSig(),autoLoginBack);
                    }
                }
            }

            @Override
            public void onApiStart() {
                // Lets the caller show progress before any reply to the request arrives.
                autoLoginBack.onStart();
            }
        });
    }

    /**
     * 如果本地存着 UserSig 就直接登录 腾讯云
     */
    public static void autoLoginForUserSig(Activity context, final LoginAndOutUtils.AutoLoginBack autoLoginBack){
        // Both "identifier" and "usersig" must have been saved earlier; neither is checked for
        // null before the SDK login.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
        String identifier = sharedPreferences.getString("identifier", null); //获取用户id
        String userSig = sharedPreferences.getString("usersig", null); //获取 UserSig

        //登录腾讯云
        loginToTencentClound(context,identifier, userSig,autoLoginBack);
    }
    /**
     * 登出
     */
    public static void loginOut(final Context context) {

        // Stored credentials are cleared only in onSuccess; on failure the code and description
        // are just logged and the user stays on the current screen.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                //清除缓存中的 identifier、头像和密码
                SharedPreferences sharedPreferences = context.getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Passing null to putString removes the key, so later getString calls in this
                // class fall back to their null defaults.
                editor.putString("identifier", null);
                editor.putString("current_face", null);
                editor.putString("password", null);
                editor.apply();
                //启动登录页面
                Intent intent = new Intent(context, LoginActivity.class);
                // Only a Context is available here, so unlike the login failure paths no activity
                // is finished after starting LoginActivity.
                context.startActivity(intent);
            }
        });
    }


    /**
     * 登录腾讯云
     */
    private static void loginToTencentClound(final Activity context, final User user,final String userSig,final LoginAndOutUtils.AutoLoginBack autoLoginBack) {
        // The identifier is the username that was sent to the UserSig request, so the signature
        // and the SDK identity refer to the same account.
        TIMUser timUser = new TIMUser();
        timUser.setIdentifier(user.getUsername());

        TIMManager.getInstance().login(IM_SDK_APP_ID,timUser,userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // onError is reported before the switch; every branch then starts LoginActivity
                // and finishes the calling activity, differing only in the toast shown.
                autoLoginBack.onError();
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                switch (code){
                    case 70052:
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        Toast.makeText(context, "用户签名失效，请重新登录", Toast.LENGTH_SHORT).show();
                        context.finish();
                        break;
                    /**
                     *程序签名失效，请联系技术
                     */
                    case 60006:
                        Intent intent60006 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent60006);
                        Toast.makeText(context, "程序签名失效，请联系技术", Toast.LENGTH_SHORT).show();
                        context.finish();
                        break;
                    // Any other code shows the raw code and description in the toast.
                    default:
                        Intent intentdefault = new Intent(context, LoginActivity.class);
                        context.startActivity(intentdefault);
                        Toast.makeText(context, "错误码:" + code + " 内容:" + desc, Toast.LENGTH_SHORT).show();
                        context.finish();
                        break;
                }
            }
            @Override
            public void onSuccess() {
                Log.e("login","登录成功");
                // 登录成功
                autoLoginBack.onSuccess();
            }
        });
    }

    /**
     * 登录腾讯云
     */
    private static void loginToTencentClound(final Activity context, String identifier, final String userSig, final LoginAndOutUtils.AutoLoginBack autoLoginBack) {
        // Overload used by autoLoginForUserSig, with the identifier taken straight from
        // preferences instead of from a User.
        TIMUser timUser = new TIMUser();
        timUser.setIdentifier(identifier);

        TIMManager.getInstance().login(IM_SDK_APP_ID,timUser,userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                autoLoginBack.onError();
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                switch (code){
                    case 70052:
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        Toast.makeText(context, "用户签名失效，请重新登录", Toast.LENGTH_SHORT).show();
                        context.finish();
                        break;
                    // Only this overload handles 6017, returning to LoginActivity without a toast.
                    case 6017:
                        Intent intent6017 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent6017);
                        context.finish();
                        break;

                    /**
                     *程序签名失效，请联系技术
                     */
                    case 60006:
                        Intent intent60006 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent60006);
                        Toast.makeText(context, "程序签名失效，请联系技术", Toast.LENGTH_SHORT).show();
                        context.finish();
                        break;
                    // Unlike the User overload, the default branch here shows no toast.
                    default:
                        Intent intentdefault = new Intent(context, LoginActivity.class);
                        context.startActivity(intentdefault);
                         context.finish();
                        break;
                }
            }
            @Override
            public void onSuccess() {
                Log.e("login","登录成功");
                // 登录成功
                autoLoginBack.onSuccess();
            }
        });
    }

    /**
     * onStart is called only on the autoLogin path, which makes a request first;
     * autoLoginForUserSig goes straight to the SDK and never calls it.
     */
    public interface AutoLoginBack{
         void onError();
         void onSuccess();

        void onStart();
    }

}
