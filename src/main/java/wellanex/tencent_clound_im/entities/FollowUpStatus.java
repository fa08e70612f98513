/*
 * Lint-checked int codes for a follow-up status: FOLLOW_UP is 1 and GIVE_UP is 3.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:跟进中 放弃
 */
@IntDef(flag = true, value = {
        FollowUpStatus.FOLLOW_UP,
        FollowUpStatus.GIVE_UP
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface FollowUpStatus {
    int FOLLOW_UP = 1;//跟进中
    // The codes are not consecutive, so 2 is not a member of this set.
    int GIVE_UP = 3;//放弃
}
