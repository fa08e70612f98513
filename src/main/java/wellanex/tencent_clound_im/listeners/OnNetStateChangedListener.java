/*
 * Callback given the new network state as an int restricted by the NetWorkState annotation.
 */
package wellanex.tencent_clound_im.listeners;

import wellanex.tencent_clound_im.entities.NetWorkState;

public interface OnNetStateChangedListener {
    void onNetStateChanged(@NetWorkState int netWorkState);
}
