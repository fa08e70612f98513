/*
 * Callback to send a pay link, either as a LinksEntity.ListsBean entry or by URL through
 * sendPayLinkQR.
 */
package wellanex.tencent_clound_im.interfaces;

import wellanex.tencent_clound_im.entities.LinksEntity;

public interface SendPayLinkInterface {
	void sendPayLink(LinksEntity.ListsBean listsBean);
	void sendPayLinkQR(String url);
}
