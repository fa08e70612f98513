/*
 * Video chat item exposing its remote path; ItemVideoCtrl stores download state in its tag.
 */
package wellanex.tencent_clound_im.model.adapter.data;

import wellanex.tencent_clound_im.entities.Tag;

public interface ItemVideoMessage extends Tag{
	String getRemoteVideoPath();
}
