/*
 * Application-wide component holding the signed-in GlobalUser and the current network state, and
 * fanning network changes out to registered listeners. The state is read once in onInitialize. On
 * Android N and newer, a ConnectivityManager callback re-reads it whenever a network appears or is
 * lost, then notifies every registered listener in list order. Only mUser takes part in
 * serialization; the network fields are transient.
 */
package wellanex.tencent_clound_im.managers;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;

import wellanex.tencent_clound_im.AppComponent;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.entities.NetWorkState;
import wellanex.tencent_clound_im.listeners.OnNetStateChangedListener;
import wellanex.tencent_clound_im.utils.NetWorkUtils;

public class Global extends AppComponent implements Serializable {

    private static final long serialVersionUID = -3068351524147762993L;

    private GlobalUser mUser;

    /**
     * Transient fields come back as 0 and null if the object is deserialized, until they are set
     * again.
     */
    @NetWorkState
    private transient int mNetWorkState        ;
    private transient ArrayList<OnNetStateChangedListener> mOnNetStateChangedListeners;

    @Override
    public void onInitialize() {
        mNetWorkState = NetWorkUtils.getNetworkState(getApplication());
        // Below API 24 no callback is registered, so the state changes only when other code calls
        // notificationNetStateChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Callbacks are delivered on a thread chosen by ConnectivityManager, so listeners are
            // not necessarily called on the main thread.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    notificationNetStateChanged();
                }

                @Override
                public void onLost(Network network) {
                    notificationNetStateChanged();
                }
            });


        }
    }

    protected Global(Application application) {
        super(application);

    }

    public static Global getGlobal() {
        return getGlobal(Global.class);
    }

    public GlobalUser getUser() {
        return mUser;
    }

    public void setUser(GlobalUser user) {
        // Every user change is followed by saveGlobalData from the base component.
        mUser = user;
        saveGlobalData();
    }

    @NetWorkState
    public  int getNetWorkState() {
        return  mNetWorkState;
    }

    /**
     * Re-reads the state before notifying, so each listener gets the fresh value. The lock shared
     * with register and unregister keeps another thread from changing the list during the loop.
     */
    public synchronized void notificationNetStateChanged() {
        mNetWorkState = NetWorkUtils.getNetworkState(getApplication());
        if (mOnNetStateChangedListeners!=null){
            for (OnNetStateChangedListener onNetStateChangedListener : mOnNetStateChangedListeners) {
                onNetStateChangedListener.onNetStateChanged(mNetWorkState);
            }
        }
    }

    public synchronized void  registerNetStateChangedListener(OnNetStateChangedListener onNetStateChangedListener){
        if (mOnNetStateChangedListeners == null) {
            mOnNetStateChangedListeners= new ArrayList<>();
        }
        // No duplicate check is made: a listener added twice is notified twice, and one unregister
        // removes only one entry.
        mOnNetStateChangedListeners.add(onNetStateChangedListener);
    }

    public synchronized void  unRegisterNetStateChangedListener(OnNetStateChangedListener onNetStateChangedListener){
        if (mOnNetStateChangedListeners!=null) {
            mOnNetStateChangedListeners.remove(onNetStateChangedListener);
        }
    }
}
