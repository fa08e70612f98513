/*
 * Nullable tag contract: one arbitrary object that implementers store and return.
 */
package wellanex.tencent_clound_im.entities;

import android.support.annotation.Nullable;

public interface Tag {
    @Nullable
    Object getTag();
    void setTag(@Nullable Object tag);
}
