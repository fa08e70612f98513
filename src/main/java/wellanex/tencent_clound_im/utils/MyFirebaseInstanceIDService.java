/*
 * Receives Firebase Cloud Messaging token refreshes and hands each non-empty token to the Tencent
 * IM SDK through setOfflinePushToken, tagged with business id 169.
 */
package wellanex.tencent_clound_im.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "InstanceID";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);

        // 将 token 设置为 IM 离线推送的 token
        if (!TextUtils.isEmpty(token)) {
            TIMOfflinePushToken param = new TIMOfflinePushToken();
            param.setToken(token);
            param.setBussid(169);
            TIMManager.getInstance().setOfflinePushToken(param);
        }
    }

}
