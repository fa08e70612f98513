/*
 * Click and long-click callbacks that each receive only the clicked View.
 */
package wellanex.tencent_clound_im.interfaces;

import android.view.View;

public interface RecyleViewItemClick {

    void onItemClick(View view);
    void onItemLongClick(View view);

}
