/*
 * Lint-checked int codes for chat message kinds. The codes run 0 through 7, then jump to 10 and
 * 11.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:聊天消息类型
 */

@IntDef(flag = true, value = {
        MessageType.TYPE_TEXT,
        MessageType.TYPE_VOICE,
        MessageType.TYPE_IMAGE,
        MessageType.TYPE_FILE,
        MessageType.TYPE_LINK,
        MessageType.TYPE_VERIFICATION,
        MessageType.TYPE_VIDEO,
        MessageType.TYPE_PUTBLACE,
        MessageType.TYPE_MODEL_SYS,
        MessageType.TYPE_SYNC_WEB
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface MessageType {
    int TYPE_TEXT = 0;//文本消息
    int TYPE_VOICE = 1;//语音消息
    int TYPE_IMAGE = 2;//图片消息
    int TYPE_FILE = 3;//文件消息
    int TYPE_LINK = 4;//链接消息
    int TYPE_VERIFICATION = 5;//添加好友邀请消息
    int TYPE_VIDEO = 6;//视频消息
    int TYPE_PUTBLACE = 7;//黑名单
    // Codes 8 and 9 are not members, so a switch over these constants has no case for them.
    int TYPE_MODEL_SYS = 10;//模板消息
    int TYPE_SYNC_WEB = 11;//向NMU同步消息
}
