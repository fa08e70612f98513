/*
 * Callback given one LinksEntity.ListsBean link entry to send.
 */
package wellanex.tencent_clound_im.interfaces;

import wellanex.tencent_clound_im.entities.LinksEntity;

public interface SendLinkInterface {
	void sendLink(LinksEntity.ListsBean listsBean);
}
