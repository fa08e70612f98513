/*
 * Receives MomentRootClickEvent notifications and passes each clicked item, cast to its entity
 * type, to a customer-moment or sales-moment callback. Construction subscribes to the event
 * singleton, and stop unsubscribes.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.MomentRootClickInterface;
import wellanex.tencent_clound_im.interfaces.SalesMomentRootClickInterface;

public class MomentRootClickListener implements Observer {

	private MomentRootClickInterface mInterface;
	private SalesMomentRootClickInterface mSInterface;

	/**
	 * Each constructor sets only one of the two interfaces; update passes on only the clicks of
	 * that interface's type.
	 */
	public MomentRootClickListener(MomentRootClickInterface momentRootClickInterface) {
		MomentRootClickEvent.getInstance().addObserver(this);
		this.mInterface = momentRootClickInterface;
	}

	public MomentRootClickListener(SalesMomentRootClickInterface salesMomentRootClickInterface) {
		MomentRootClickEvent.getInstance().addObserver(this);
		this.mSInterface = salesMomentRootClickInterface;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only MomentRootClickEvent sends data here, always a NotifyCmd. This cast runs before the
		// observable check.
		MomentRootClickEvent.NotifyCmd cmd = (MomentRootClickEvent.NotifyCmd) data;
		if (observable instanceof MomentRootClickEvent) {
			// A SALES_MOMENT click that reaches a listener built with MomentRootClickInterface
			// matches neither branch and is ignored.
			if (cmd.type == MomentRootClickEvent.NotifyType.CUSTOMER_MOMENT && mInterface != null) {
				// The view tag must be a MomentsEntity.DataBean, or the cast throws
				// ClassCastException; a null tag is passed on as null.
				MomentsEntity.DataBean object = (MomentsEntity.DataBean) cmd.data;
				mInterface.rootClick(object);
			} else if (cmd.type == MomentRootClickEvent.NotifyType.SALES_MOMENT && mSInterface != null) {
				// The same rule holds here: the tag must be a SalesMomentsEntity.DataBean or null.
				SalesMomentsEntity.DataBean sObject = (SalesMomentsEntity.DataBean) cmd.data;
				mSInterface.rootClick(sObject);
			}
		}
	}

	/**
	 * Until stop is called, the listener stays in the singleton's observer list and keeps
	 * receiving clicks.
	 */
	public void stop(){
		MomentRootClickEvent.getInstance().deleteObserver(this);
	}
}
