/* Stand-in for the IM demo presentation layer's RefreshEvent (not available): observers are told
 * (data null) when the login user's conversation list changes (main thread). */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static RefreshEvent sInstance;

    private RefreshEvent() {
        TIMManager.getInstance().addRefreshListener(this);
    }

    public static synchronized RefreshEvent getInstance() {
        if (sInstance == null) {
            sInstance = new RefreshEvent();
        }
        return sInstance;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
