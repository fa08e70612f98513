/*
 * Polls the network state every five minutes on its own thread and reports each result to a
 * Handler as a Message code. The code is 404 with no connection, 101 when connected but
 * NetState.stateCanUse returns false, and 100 otherwise. Reports are sent only when the thread was
 * built with isActivityPage true. Interrupting the thread ends the loop.
 */
package wellanex.tencent_clound_im.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import wellanex.tencent_clound_im.utils.NetState;

public class NetCanStateThread extends Thread {
    private Context mContext;
    private boolean mIsActivityPage;
    private Handler mHandler;


    public NetCanStateThread(boolean isActivityPage, Context context, Handler handler) {
        mIsActivityPage = isActivityPage;
        if (context != null && handler != null) {
            mContext = context;
            mHandler = handler;
        }
    }

    @Override
    public void run() {
        // The first check happens only after the first five-minute sleep, not when the thread
        // starts.
        while (true){
            try {
                //每五分钟检查一次状态联网
                Thread.sleep(1000*60*5);
            } catch (InterruptedException e) {
                return;
            }
            checkNet();
        }

    }

    private void checkNet(){
        /**
         * 在当前主界面才进行检查网络状态
         */
        if (mIsActivityPage) {
            Message msg = new Message();
            if (!NetState.isNetworkConnected(mContext)) {
                msg.what = 404;
            } else if (!NetState.stateCanUse()) {
                msg.what = 101;
            } else {
                msg.what = 100;
            }
            mHandler.sendMessage(msg);
        }
    }

}
