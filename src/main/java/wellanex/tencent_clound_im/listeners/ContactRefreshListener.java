/*
 * Bridges ContactRefreshEvent to a ContactRefreshInterface. Constructing one subscribes it to the
 * singleton, and each getAllFriAgain call reaches refreshAgain. No method here unsubscribes it, so
 * it stays registered for the event's lifetime.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.interfaces.ContactRefreshInterface;

public class ContactRefreshListener implements Observer {

	private ContactRefreshInterface mInterface;

	public ContactRefreshListener(ContactRefreshInterface contactRefreshInterface) {
		ContactRefreshEvent.getInstance().addObserver(this);
		this.mInterface = contactRefreshInterface;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ContactRefreshEvent) {
			mInterface.refreshAgain();
		}
	}
}
