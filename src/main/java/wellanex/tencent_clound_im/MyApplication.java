/*
 * Sets up the process at start. It installs the crash handler, hands the Application to UIUtils
 * and AppComponent, calls Global.getGlobal, then runs the IM SDK's start calls in a fixed order.
 * It also opens the greenDAO session for the contacts database on first request.
 */
package wellanex.tencent_clound_im;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.TIMLogLevel;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import java.util.LinkedList;
import java.util.List;

import wellanex.tencent_clound_im.db.entities.DaoMaster;
import wellanex.tencent_clound_im.db.entities.DaoSession;
import wellanex.tencent_clound_im.handlers.DefaultHandler;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.utils.UIUtils;

public class MyApplication extends Application {

    /**
     * Every BaseActivity adds itself once its init hooks have run and removes itself when it ends.
     */
    public static List<Activity> activities = new LinkedList<>();

    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new DefaultHandler());
        UIUtils.init(this);
        // Has to run before any component lookup, since AppComponent.getGlobal builds its file
        // path and constructor argument from the Application set here.
        AppComponent.init(this);
        Global.getGlobal();

        // The IM SDK's start sequence, as TurnSendService runs it for itself.
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // When the "data" preferences hold no loglvl entry, the log level falls back to the
        // ordinal of TIMLogLevel.DEBUG.
        int logLevel = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), logLevel);
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();
        FriendshipEvent.getInstance().init();
        MessageEvent.getInstance();
    }

    /**
     * The contact table's session, opened on first use.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // The file is contacts.db. getWritableDb opens it on the calling thread, so the first
            // call does disk work. The synchronized method keeps two threads from opening two
            // sessions.
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "contacts.db").getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
