/*
 * Callback that ContactRefreshListener runs when ContactRefreshEvent asks for contacts to reload.
 */
package wellanex.tencent_clound_im.interfaces;

public interface ContactRefreshInterface {
	void refreshAgain();
}
