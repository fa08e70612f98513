/*
 * Dialog shown when the IM session needs a fresh login. OK reads the saved identifier and user
 * signature from the user_save_name preferences and logs in again through LoginBusiness. On
 * success it registers for vendor push on Xiaomi or Huawei devices and closes. A failed login or
 * Cancel sends the user to LoginActivity and closes both the main screen and this dialog. Taps
 * reach onClick through the buttons' click wiring; this code does not set any listener itself.
 */
package wellanex.tencent_clound_im.ui.customview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.ui.LoginActivity;
import wellanex.tencent_clound_im.ui.MainActivity;

public class DialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        // Touching outside must not dismiss it, because the user has to choose between logging in
        // again and logging out.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                SharedPreferences sharedPreferences = getSharedPreferences("user_save_name", Context.MODE_PRIVATE);  //读取登录用户信息
                // If nothing was saved, both values are null and are passed straight to the login
                // call.
                LoginBusiness.loginIm(sharedPreferences.getString("identifier", null), sharedPreferences.getString("usersig", null), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                        Toast.makeText(DialogActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        logout();
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(DialogActivity.this, getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                        String manufacturer = Build.MANUFACTURER;
                        // The manufacturer match is exact and case-sensitive, so "xiaomi" or
                        // "Huawei" would skip push registration.
                        if (manufacturer.equals("Xiaomi")) {//小米
                            // Registration runs only when this code is in the app's main process.
                            if (shouldMiInit()) {
                                MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
                            }
                        } else if (manufacturer.equals("HUAWEI")) {
                            //华为
                            PushManager.requestToken(getApplicationContext());
                        }
                        finish();
                    }
                });
                break;
            case R.id.btnCancel:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        startActivity(new Intent(this, LoginActivity.class));
        // The main screen is reached through its static reference, so this assumes MainActivity
        // has set it before the dialog can appear.
        MainActivity.sMainActivity.finish();
        finish();
    }

    /**
     * Walks the running processes and returns true when one entry has this pid and is named
     * exactly the package name, the default name for the main process. A process with a different
     * name, or no matching entry, gives false.
     */
    private boolean shouldMiInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
