/*
 * Lint-checked int constants for yes/no answers: NO is 0 and YES is 1. Fields annotated with
 * AreYouSure take one of these two values.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = true, value = {
        AreYouSure.NO,
        AreYouSure.YES,
})
@Retention(value = RetentionPolicy.SOURCE)
public @interface AreYouSure {
    int NO = 0;//否
    int YES = 1;//是
}
