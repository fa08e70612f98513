/*
 * Eagerly created singleton that turns clicks on registered views into Observable notifications.
 * init wires a view so that a click first records its NotifyType and then runs onClick. onClick
 * sends a NotifyCmd that pairs that type with the view's tag to every observer, such as
 * MomentRootClickListener.
 */
package wellanex.tencent_clound_im.listeners;

import android.view.View;

import java.util.Observable;

public class MomentRootClickEvent extends Observable implements View.OnClickListener {


	public enum NotifyType {
		CUSTOMER_MOMENT, SALES_MOMENT,
	}


	private static MomentRootClickEvent instance = new MomentRootClickEvent();
	private MomentRootClickEvent(){}
	public static MomentRootClickEvent getInstance() { return instance; }

	/**
	 * Shared by every registered view; it holds the type of the most recent click routed through
	 * init.
	 */
	private NotifyType mType;
	/**
	 * Each view keeps the type it was registered with; a click stores it in mType just before
	 * onClick sends it.
	 */
	public void init(final NotifyType type, View queryView) {
		queryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mType = type;
				MomentRootClickEvent.this.onClick(view);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// When called directly rather than through init, onClick reuses the type of the last
		// click, or null if there has been none yet.
		if (view != null) {
			setChanged();
			// The payload is whatever was stored on the view with setTag, and may be null.
			notifyObservers(new NotifyCmd(mType, view.getTag()));
		}
	}

	public class NotifyCmd {
		public final NotifyType type;
		public final Object data;
		NotifyCmd(NotifyType type, Object data){
			this.type = type;
			this.data = data;
		}
	}
}
