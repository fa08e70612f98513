/*
 * Hosts three ViewPager pages, for conversations, contacts and me, with tab labels that switch
 * pages and a badge for new friend requests. initView builds the title bar and the pages. initData
 * starts a network checker and loads the contacts page once. initListener wires the tabs, page
 * changes and the IM session-ending callbacks. Count changes arrive through
 * NewFriendCountShowInterface and accumulate in mNewFriNum, and onDestroy stops the checker and
 * unregisters the count listener.
 */
package wellanex.tencent_clound_im.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.FriendManageMessageAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.base.BaseFragment;
import wellanex.tencent_clound_im.interfaces.NewFriendCountShowInterface;
import wellanex.tencent_clound_im.listeners.NewFriendCountShowEvent;
import wellanex.tencent_clound_im.listeners.NewFriendCountShowListener;
import wellanex.tencent_clound_im.model.FriendFuture;
import wellanex.tencent_clound_im.threads.NetCanStateThread;
import wellanex.tencent_clound_im.ui.customview.DialogActivity;
import wellanex.tencent_clound_im.ui.fragments.ContactsFragment;
import wellanex.tencent_clound_im.ui.fragments.ConversationFragment;
import wellanex.tencent_clound_im.ui.fragments.MeFragment;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * The main screen: conversations, contacts and me, with the new-friend count on the contacts tab.
 * DialogActivity finishes it through sMainActivity.
 */
public class MainActivity extends BaseActivity implements NewFriendCountShowInterface {

    /**
     * Cleared in onDestroy only while it still points at this instance, so an older screen
     * finishing never wipes a newer one.
     */
    public static MainActivity sMainActivity;

    private ViewPager mIdViewPager;
    private TextView mIdNewFriCount;
    /**
     * Kept in the same order as mFragments, so tab index and page index agree.
     */
    private TextView[] mTabs;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private NewFriendCountShowListener mNewFriendCountShowListener;
    private NetCanStateThread mNetCanStateThread;
    /**
     * The running badge total. initShow sets it, and addShow and cutShow shift it.
     */
    private int mNewFriNum;

    @Override
    public void init() {
        setPageName(MainActivity.class.getSimpleName());
        sMainActivity = this;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_main);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(R.color.white);
        titleBar.setNavEnable(false);
        // Search opens SearchActivity; the second icon lists the pending friend requests.
        titleBar.setMenu2Icon(MaterialDesignIconic.Icon.gmi_search, MaterialDesignIconic.Icon.gmi_account_add);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onMenuClick() {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }

            @Override
            public void onMenuClick2() {
                showFriendRequests();
            }
        });
        setupTitleBar(titleBar);
        setTitle(getString(R.string.app_name));

        mIdViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mIdNewFriCount = (TextView) findViewById(R.id.id_new_fri_count);
        mTabs = new TextView[]{
                (TextView) findViewById(R.id.id_tab_conversation),
                (TextView) findViewById(R.id.id_tab_contacts),
                (TextView) findViewById(R.id.id_tab_me)};
        mFragments.add(new ConversationFragment());
        mFragments.add(new ContactsFragment());
        mFragments.add(new MeFragment());
        // A limit of size - 1, which is 2, keeps all three pages attached from any position.
        mIdViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mIdViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances held in mFragments, which lets initData and
                // onPageSelected call them directly.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Colours the first tab before any page-change event fires.
        selectTab(0);
    }

    @Override
    public void initData() {
        // Checks the network every five minutes while the main screen lives.
        mNetCanStateThread = new NetCanStateThread(true, this, mHandler);
        mNetCanStateThread.start();
        // Search, the new-friend badge and the profile read the contact table that the contacts page
        // fills, so that page loads once at start, the way it loads when shown.
        mIdViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Index 1 is ContactsFragment, following the add order above.
                BaseFragment contacts = mFragments.get(1);
                // The hint is forced to true so the load runs, then set back to whether contacts
                // is really the current page.
                contacts.setUserVisibleHint(true);
                contacts.initData(null);
                contacts.setUserVisibleHint(mIdViewPager.getCurrentItem() == 1);
            }
        });
    }

    @Override
    public void initListener() {
        mNewFriendCountShowListener = new NewFriendCountShowListener(this);
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages without the slide animation.
                    mIdViewPager.setCurrentItem(position, false);
                }
            });
        }
        mIdViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // A page loads its data only once it knows it is shown.
                BaseFragment page = mFragments.get(position);
                // Every selection runs initData again, so returning to a page reloads it.
                page.setUserVisibleHint(true);
                page.initData(null);
            }
        });
        // The IM service ended the session: ask whether to log in again.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // A forced logout and an expired signature both open the same dialog.
                startActivity(new Intent(MainActivity.this, DialogActivity.class));
            }

            @Override
            public void onUserSigExpired() {
                startActivity(new Intent(MainActivity.this, DialogActivity.class));
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab takes the primary colour and the others take gray.
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.gray8));
        }
    }

    @Override
    public void initShow(int num) {
        showNewFriCount(num, false);
    }

    @Override
    public void cutShow(int num) {
        // A cut is applied as a negative change: with 5 shown, cutShow(2) leaves 3.
        showNewFriCount(-num, true);
    }

    @Override
    public void addShow(int num) {
        showNewFriCount(num, true);
    }

    /**
     * ContactsFragment sends the first count from a background thread, so the badge is set on the
     * UI thread.
     */
    private void showNewFriCount(final int num, final boolean change) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With change the value adds to the total; otherwise it replaces it. For example,
                // initShow(3) followed by addShow(1) gives 4, and a total of 0 or less hides the
                // badge.
                mNewFriNum = change ? mNewFriNum + num : num;
                mIdNewFriCount.setText(String.valueOf(mNewFriNum));
                mIdNewFriCount.setVisibility(mNewFriNum > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * NetCanStateThread's result: 404 no network, 101 connected but not usable, 100 usable.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only 404 and 101 show a toast. 100 and any other code pass silently, and every
            // message counts as handled.
            if (msg.what == 404 || msg.what == 101) {
                Toast.makeText(MainActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The checker was given mHandler, which shows toasts on this activity, so it is stopped
        // here.
        mNetCanStateThread.interrupt();
        NewFriendCountShowEvent.getInstance().deleteObserver(mNewFriendCountShowListener);
        // Another MainActivity may already have replaced the reference.
        if (sMainActivity == this) {
            sMainActivity = null;
        }
    }

    /**
     * Pending friend requests in FriendManageMessageAdapter, where each can be accepted.
     */
    private void showFriendRequests() {
        // Asks the IM service on every tap; nothing is cached.
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                // The code and the description are shown run together.
                Toast.makeText(MainActivity.this, code + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                List<FriendFuture> futures = new ArrayList<>();
                for (TIMFriendFutureItem item : items) {
                    futures.add(new FriendFuture(item));
                }
                // A fresh ListView in a plain dialog shows every pending request wrapped as a
                // FriendFuture.
                ListView list = new ListView(MainActivity.this);
                list.setAdapter(new FriendManageMessageAdapter(MainActivity.this, R.layout.item_friend_future, futures));
                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.friend_requests).setView(list).show();
            }
        });
    }
}
