/*
 * Callback asked to show links, given the Activity to show them in.
 */
package wellanex.tencent_clound_im.interfaces;

import android.app.Activity;

public interface LinksShowInterface {
	void linksShow(Activity activity);
}
