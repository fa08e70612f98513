/*
 * Receives the sales-moment item that MomentRootClickListener takes from a SALES_MOMENT click.
 */
package wellanex.tencent_clound_im.interfaces;

import wellanex.tencent_clound_im.entities.SalesMomentsEntity;

public interface SalesMomentRootClickInterface {
	void rootClick(SalesMomentsEntity.DataBean dataBean);
}
