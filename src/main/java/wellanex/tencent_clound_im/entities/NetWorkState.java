/*
 * Lint-checked int codes for the device's network connection: 0 means none, 1 means wifi, 2 means
 * mobile and 3 means any other kind.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:设备联网状态模型
 */
@IntDef(flag = true, value = {
        NetWorkState.NETWORK_NONE,
        NetWorkState.NETWORK_WIFI,
        NetWorkState.NETWORK_MOBILE,
        NetWorkState.NETWORK_OTHER
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface NetWorkState {
    int NETWORK_NONE = 0;//没有网络
    int NETWORK_WIFI = 1;//wifi
    int NETWORK_MOBILE = 2;//移动网络
    int NETWORK_OTHER = 3;//其他网络
}
