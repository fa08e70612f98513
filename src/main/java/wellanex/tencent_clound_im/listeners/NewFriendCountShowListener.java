/*
 * Subscribes on construction to the current NewFriendCountShowEvent singleton and maps each INIT,
 * CUT or ADD command to the matching interface call with its count. It stays attached to that
 * instance, so a new singleton created after clear does not include it.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.interfaces.NewFriendCountShowInterface;

public class NewFriendCountShowListener implements Observer {

	private NewFriendCountShowInterface mInterface;

	public NewFriendCountShowListener(NewFriendCountShowInterface newFriendCountShowInterface) {
		NewFriendCountShowEvent.getInstance().addObserver(this);
		this.mInterface = newFriendCountShowInterface;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof NewFriendCountShowEvent) {
			NewFriendCountShowEvent.NotifyCmd cmd = (NewFriendCountShowEvent.NotifyCmd) data;
			switch (cmd.type){
				case INIT:
					// Unboxes the Integer stored by init, cut or add.
					mInterface.initShow((int) cmd.data);
					break;
				case CUT:
					mInterface.cutShow((int) cmd.data);
					break;
				case ADD:
					mInterface.addShow((int) cmd.data);
					break;
				default:
			}
		}
	}
}
