/*
 * Lint-checked int codes for why a follow-up was given up. The codes are 0 and 3 through 8
 * inclusive.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        GiveUpReasonType.REASON0,
        GiveUpReasonType.REASON1,
        GiveUpReasonType.REASON2,
        GiveUpReasonType.REASON3,
        GiveUpReasonType.REASON4,
        GiveUpReasonType.REASON5,
        GiveUpReasonType.REASON6
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface GiveUpReasonType {
    int REASON0 = 0;//3.x以下 无
    // The codes skip 1 and 2, so for n from 1 to 6, REASONn holds n + 2. For example, REASON3 is
    // 5.
    int REASON1 = 3;//嫌贵
    int REASON2 = 4;//功能不符
    int REASON3 = 5;//成交
    int REASON4 = 6;//下单未付款
    int REASON5 = 7;//售后问题
    int REASON6 = 8;//不再跟进
}
