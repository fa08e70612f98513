/*
 * Lazily created singleton Observable. getAllFriAgain marks it changed and then notifies every
 * registered ContactRefreshListener synchronously on the calling thread.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;

public class ContactRefreshEvent extends Observable {
	private static ContactRefreshEvent instance = null;

	/**
	 * 获取ContactRefreshEvent单例
	 */
	public static synchronized ContactRefreshEvent getInstance(){
		if (instance == null){
			instance = new ContactRefreshEvent();
		}
		return instance;
	}

	public void getAllFriAgain(){
		// Without setChanged, notifyObservers returns without calling anyone.
		setChanged();
		notifyObservers();
	}
}
