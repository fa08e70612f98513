/*
 * Lint-checked string codes for a follow-up intention. The codes are "1" through "7", followed by
 * sub-codes "7.1" through "7.7" under code "7".
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:跟进意向
 */
@StringDef(value = {
        TentionType.TENTION0,
        TentionType.TENTION1,
        TentionType.TENTION2,
        TentionType.TENTION3,
        TentionType.TENTION4,
        TentionType.TENTION5,
        TentionType.TENTION6,
        TentionType.TENTION7DOT1,
        TentionType.TENTION7DOT2,
        TentionType.TENTION7DOT3,
        TentionType.TENTION7DOT4,
        TentionType.TENTION7DOT5,
        TentionType.TENTION7DOT6,
        TentionType.TENTION7DOT7,
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface TentionType {
    // Names are offset by one from their values: TENTIONn holds n + 1 for n from 0 to 6, so
    // TENTION3 is "4".
    String TENTION0 = "1";//主动联系
    String TENTION1 = "2";//主动回复
    String TENTION2 = "3";//普通跟进
    String TENTION3 = "4";//重点跟进
    String TENTION4 = "5";//潜在意向
    String TENTION5 = "6";//谈判跟进
    String TENTION6 = "7";//客户下单
    // TENTION7DOTk holds "7.k". For example, TENTION7DOT4 is "7.4". These are strings, so compare
    // them with equals rather than ==.
    String TENTION7DOT1 = "7.1";//客户身份信息
    String TENTION7DOT2 = "7.2";//付款截图
    String TENTION7DOT3 = "7.3";//确认收款
    String TENTION7DOT4 = "7.4";//设置收款时间
    String TENTION7DOT5 = "7.5";//自动改变期限
    String TENTION7DOT6 = "7.6";//发送合同
    String TENTION7DOT7 = "7.7";//编辑合同
}
