/*
 * Receives the customer-moment item that MomentRootClickListener takes from a CUSTOMER_MOMENT
 * click.
 */
package wellanex.tencent_clound_im.interfaces;

import wellanex.tencent_clound_im.entities.MomentsEntity;

public interface MomentRootClickInterface {
	void rootClick(MomentsEntity.DataBean dataBean);
}
