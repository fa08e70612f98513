package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import wellanex.tencent_clound_im.utils.GetSelfInfoUtils;
import wellanex.tencent_clound_im.utils.LoginAndOutUtils;

/**
 * The launcher: with a saved login it logs in with the saved signature and opens the main screen,
 * without one it opens the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences save = getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
        if (save.getString("identifier", null) == null || save.getString("usersig", null) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // LoginAndOutUtils opens the login screen itself on an error.
        LoginAndOutUtils.autoLoginForUserSig(this, new LoginAndOutUtils.AutoLoginBack() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                GetSelfInfoUtils.getInstance(SplashActivity.this).initPresenter().getSelfInfo();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onStart() {
            }
        });
    }
}
