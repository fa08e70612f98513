/*
 * Singleton that relays friend data both ways. It observes FriendshipEvent and forwards ADD
 * profiles and DEL identifiers to one static NewFriendComeInterface. It is also an Observable
 * whose cut, init and add broadcast a NotifyCmd carrying an integer to listeners such as
 * NewFriendCountShowListener. Creating the instance subscribes it to FriendshipEvent, and clear
 * undoes that.
 */
package wellanex.tencent_clound_im.listeners;

import android.util.Log;

import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.interfaces.NewFriendComeInterface;

public class NewFriendCountShowEvent extends Observable implements Observer {
	private static final String TAG = "NewFriendCountShowEvent";
	/**
	 * Lazily created by either getInstance overload and reset to null by clear.
	 */
	private static NewFriendCountShowEvent instance;


	public enum NotifyType {
		CUT,INIT,ADD
	}

	public class NotifyCmd {
		public final NotifyType type;
		public final Object data;
		NotifyCmd(NotifyType type, Object data){
			this.type = type;
			this.data = data;
		}
	}

	/**
	 * Because the constructor subscribes, every new instance listens to FriendshipEvent, including
	 * one made after clear.
	 */
	private NewFriendCountShowEvent(){
		FriendshipEvent.getInstance().addObserver(this);
	}

	/**
	 * 获取NewFriendCountShowEvent单例
	 */
	public static synchronized NewFriendCountShowEvent getInstance(){
		if (instance == null){
			instance = new NewFriendCountShowEvent();
		}
		return instance;
	}
	/**
	 * Only one callback is kept. Each getInstance(comeInterface) call replaces the previous one,
	 * even with null, and clear leaves it set.
	 */
	private static NewFriendComeInterface sComeInterface;
	/**
	 * 设置好友增删回调并获取NewFriendCountShowEvent单例
	 */
	public static synchronized NewFriendCountShowEvent getInstance(NewFriendComeInterface comeInterface){
		sComeInterface = comeInterface;
		if (instance == null){
			instance = new NewFriendCountShowEvent();
		}
		return instance;
	}

	public void cut(int num){
		setChanged();
		// num is boxed to an Integer; NewFriendCountShowListener unboxes it, so cut(2) reaches
		// cutShow(2).
		notifyObservers(new NotifyCmd(NotifyType.CUT, num));
	}
	public void init(int num){
		setChanged();
		notifyObservers(new NotifyCmd(NotifyType.INIT, num));
	}
	public void add(int num){
		setChanged();
		notifyObservers(new NotifyCmd(NotifyType.ADD, num));
	}


	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FriendshipEvent){
			// Payloads of other types, and commands other than ADD and DEL, are ignored.
			if (data instanceof FriendshipEvent.NotifyCmd){
				FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
				Log.d(TAG, "get notify type:" + cmd.type);
				switch (cmd.type){
					case ADD:
						//好友增加
						if (sComeInterface != null && cmd.data != null){
							// Unchecked cast: the ADD payload is treated as a list of
							// TIMUserProfile.
							sComeInterface.addShow((List<TIMUserProfile>) cmd.data);
						}
						break;
					case DEL:
						if (sComeInterface != null && cmd.data != null){
							// The DEL payload is treated as a list of identifier strings.
							sComeInterface.delShow((List<String>) cmd.data);
						}
						break;
					default:
				}
			}
		}
	}

	/**
	 * Unsubscribes the singleton from FriendshipEvent and clears the static reference. Observers
	 * added to this instance do not carry over to the next one that getInstance creates.
	 */
	public void clear(){
		if(instance != null){
			FriendshipEvent.getInstance().deleteObserver(instance);
			instance = null;
		}
	}
}
