/*
 * Source-only int constants for result codes: ERROR is -3, SUCCESS is 0 and DEFAULT is 40003. The
 * annotation only lets lint check values, with no runtime check.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误信息Entity，此处可以定义需要的错误返回实体。一般都是返回错误码和错误消息串。数据结构需要和服务端一致。
 */
@IntDef(flag = true, value = {ErrorCode.ERROR, //网络请求错误
        ErrorCode.SUCCESS, //成功状态码
        ErrorCode.DEFAULT, //默认情况
})
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
    int ERROR = -3;
    int SUCCESS = 0;
    int DEFAULT = 40003;
}
