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

	private NotifyType mType;
	/**
	 * The type is stored once for the whole singleton, so the last init call sets the type of
	 * every later click on any view.
	 */
	public void init(NotifyType type, View queryView) {
		mType = type;
		queryView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			setChanged();
			// The view's tag is the payload, and receivers cast it to the DataBean that matches
			// mType.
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
