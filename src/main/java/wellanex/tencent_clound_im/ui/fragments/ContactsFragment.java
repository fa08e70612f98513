/*
 * Shows the current user's friend list with a letter filter bar, kept in step with a local
 * GreenDao contact table and the Tencent IM friendship presenter. A first visible load reads the
 * database and falls back to the presenter; showFriendInfo then builds the list, saves the
 * profiles on a worker thread and reloads them from the database through mHandler. Once
 * refreshAgain sets mRefreshAllFri, fetched profiles only update read states of listed contacts.
 * Friend additions, removals and remark changes update database, adapter and new-friend counter;
 * spinner, refresh end and adapter attachment run through mHandler message codes.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.huazhenqinggan.library.util.PinyinUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lqr.recyclerview.LQRRecyclerView;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.ContactsAdapter;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseFragment;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.SetRemarkEntity;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.ContactRefreshInterface;
import wellanex.tencent_clound_im.interfaces.NewFriendComeInterface;
import wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface;
import wellanex.tencent_clound_im.listeners.ContactRefreshListener;
import wellanex.tencent_clound_im.listeners.NewFriendCountShowEvent;
import wellanex.tencent_clound_im.listeners.SetRemarkMsgListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.ui.ChatActivity;
import wellanex.tencent_clound_im.utils.MD5Utils;
import wellanex.tencent_clound_im.view.SideFilterBar;

/**
 * 好友列表，使用SideFilterBar筛选好友
 * 好友用adapter，点击直接打开聊天
 */

public class ContactsFragment extends BaseFragment implements FriendInfoView
        , Serializable
        , ContactRefreshInterface
        , NewFriendComeInterface
        , SetRemarkMsgInterface {


    private static final long serialVersionUID = 8529099064882695196L;
    @InjectView(R.id.id_refresh)
    BGARefreshLayout mIdRefresh;
    @InjectView(R.id.id_contacts)
    LQRRecyclerView mIdContacts;
    @InjectView(R.id.sideFilterBar)
    SideFilterBar mSideFilterBar;
    @InjectView(R.id.fl_root)
    FrameLayout mFlRoot;


    /**
     * Created in init(); getData and refreshAgain call it, so they need init to have run first.
     */
    private FriendshipManagerPresenter mFriendshipManagerPresenter; //用于获取好友列表
    /**
     * Built on the first hudShow and reused; it is only touched from mHandler callbacks.
     */
    private KProgressHUD mHud;
    /**
     * Backing list handed to each new adapter; both loaders append a placeholder row with
     * isContent 0 at its end.
     */
    private List<Contacts> mContacts = new ArrayList<>();
    private ContactsAdapter mAdapter;
    /**
     * Set once getData has run, so initData does not fetch a second time even when the list is
     * still empty.
     */
    private boolean mGetData = false;
    /**
     * Set only by refreshAgain and not cleared here; while true, getData skips the database and
     * showFriendInfo and setAdapter take their refresh branches.
     */
    private boolean mRefreshAllFri = false; //是否刷新所有好友


    @Override
    public View initView() {
        View v = View.inflate(getActivity(), R.layout.fragment_contacts_list, null);
        ButterKnife.inject(this, v);

        mSideFilterBar.setContainerLayout(mFlRoot);
        mSideFilterBar.setOnFilterChangeListener(new SideFilterBar.OnFilterChangeListener() {
            @Override
            public void onChange(char c) {
                // getPositionByFilter returns -1 when no contact matches the letter, and the list
                // then stays where it is.
                int index = mAdapter.getPositionByFilter(c);
                if (index != -1) {
                    mIdContacts.moveToPosition(index);
                }
            }
        });

        ApiClient.refresh(getActivity(), mIdRefresh, 1);

        NewFriendCountShowEvent.getInstance(ContactsFragment.this);


        return v;
    }

    @Override
    public void init() {
        // Binds the presenter to this fragment as its FriendInfoView.
        mFriendshipManagerPresenter = new FriendshipManagerPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Loads only while the fragment is shown to the user, and only when the list is empty and
        // no fetch has started yet.
        if (mIsUserVisible && isVisible()) {
            if (mContacts.size() <= 0 && !mGetData) {
                getData(false);
            }
        }
    }

    /**
     * 获取数据，防止重复获取
     *
     * @param notify 加上刷新，就通知adapter更新数据
     */
    private void getData(boolean notify) {

        // With notify true the list is emptied and the adapter told first, so stale rows vanish
        // before the reload.
        if (notify) {
            mContacts.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Outside refresh mode hudControl(false) shows the spinner, the database is tried first
        // and the presenter is asked only when it holds no friends; in refresh mode the presenter
        // is asked directly.
        if (!mRefreshAllFri) {
            hudControl(false);
            if (!getAllFriendFromDb()) {
                mFriendshipManagerPresenter.getAllFriend(); //获取好友信息
            }
        } else {
            mFriendshipManagerPresenter.getAllFriend();
        }

        mGetData = true;
    }


    /**
     * Returns true when the database held friends, after appending the placeholder and building
     * the adapter; on an empty result it closes the spinner and returns false so getData asks the
     * presenter.
     */
    private boolean getAllFriendFromDb() {
        boolean flag = false;
        // Replaces mContacts with the query result instead of filling the existing list.
        mContacts = GreenDaoManager.getInstance(getActivity()).queryTrueFriends();
        if (mContacts.size() <= 0) {
            hudControl(true);
        } else {
            //添加一个栏目用于显示新朋友
            Contacts friend = new Contacts();
            // The placeholder has isContent 0 and is appended after the friends.
            friend.setIsContent(0);
            // Example: three stored friends give a four-row list whose last row is the
            // placeholder.
            mContacts.add(friend);
            setAdapter();
            flag = true;
        }
        return flag;
    }

    @Override
    public void initListener() {
        // Paired with the removal in onDestroyView.
        SetRemarkMsgListener.addsSetRemarkMsgListener(this);

        new ContactRefreshListener(this);
    }

    @Override
    public void initPageName() {
        setPageName(ContactsFragment.class.getSimpleName());
    }

    /**
     * 设置适配器
     *
     */
    private void setAdapter() {
        // Builds a new adapter over mContacts on every call; rootClick handles a row tap and
        // sortFinish runs when the adapter reports its sort is done.
        mAdapter = new ContactsAdapter(getActivity(), mContacts, new ContactsAdapter.ItemRootCallBack() {
            @Override
            public void rootClick(View view) {
                // Each row view carries its Contacts object in its tag.
                final Contacts bean = (Contacts) view.getTag();

                // A null or "2" read state marks a new friend; a markRead request then sets read
                // "1" with the login user as sender and this peer as getter.
                if (bean.getNewCustomeRead() == null || bean.getNewCustomeRead().equals("2")) {
                    ApiClient apiClient = new ApiClient();
                    SetRemarkEntity sre = new SetRemarkEntity();
                    sre.setSender(TIMManager.getInstance().getLoginUser());
                    sre.setGetter(bean.getPeer());
                    sre.setRead("1");

                    apiClient.markRead(null, sre, new ApiRequestCallBack<Object>() {
                        // Set in onError and checked in onCompleted, so a failed request leaves
                        // counter, list and database as they were.
                        boolean haveError = false;

                        @Override
                        public void onApiStart() {

                        }

                        @Override
                        public void onCompleted() {
                            if (!haveError) {
                                // Lowers the new-friend count by one, then removes and re-adds the
                                // row so the adapter can place it under its new read state, and
                                // writes "1" to the database.
                                NewFriendCountShowEvent.getInstance().cut(1);
                                mAdapter.removeItem(bean);
                                bean.setNewCustomeRead("1");
                                mAdapter.addItem(bean);
                                refreshContactNotNewInDb(bean.getPeer());
                            }
                        }

                        @Override
                        public void onError(Throwable e, int errorCode, String msg) {
                            haveError = true;
                            Toast.makeText(getActivity(), errorCode + " 更改好友新旧状态失败 " + msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(int flag, Object data) {

                        }
                    });

                }
                // The chat opens at once, without waiting for the mark-read request; request code
                // 1011 identifies the result.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("identifier", bean.getPeer());
                intent.putExtra("nickname", bean.getNickName());
                intent.putExtra("remark", bean.getRemark());
                intent.putExtra("face", bean.getFace());
                intent.putExtra("tention", bean.getTention());
                ContactsFragment.this.startActivityForResult(
                        intent,
                        1011);
            }

            @Override
            public void sortFinish() {
                // Closes the spinner; in refresh mode also posts code 3 to end pull-to-refresh.
                hudControl(true);
                if (mRefreshAllFri) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }
        }, false);

        // mIdContacts is null when the views are not injected; in refresh mode the adapter is
        // attached through handler code 4 instead of directly.
        if (mIdContacts != null) {
            if (!mRefreshAllFri) {
                mIdContacts.setAdapter(mAdapter);
            } else {
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SetRemarkMsgListener.removesSetRemarkMsgListener(this);
    }

    /**
     * Renames the first contact whose peer equals the given one; peer must not be null since
     * equals is called on it, and the placeholder's missing peer never matches.
     */
    @Override
    public void setSuccess(String peer, String rename) {
        // The placeholder row has no peer. Friends put back by addItem come after it.
        for (int i = 0; i < mContacts.size(); i++) {
            Contacts contact = mContacts.get(i);
            if (peer.equals(contact.getPeer())) {
                mAdapter.renameRemark(contact, rename);
                break;
            }
        }
    }

    @Override
    public void showUserInfo(List<TIMUserProfile> timUserProfiles) {

    }

    /**
     * An empty result closes the spinner, but the branch below still runs, so a first load then
     * shows only the placeholder row.
     */
    @Override
    public void showFriendInfo(List<TIMUserProfile> timUserProfiles) {
        if (timUserProfiles.size() <= 0)
            hudControl(true);

        if (mRefreshAllFri) {//刷新所有数据就只过滤出那些有状态变成的
            for (int i = 0; i < timUserProfiles.size(); i++) {
                TIMUserProfile entity = timUserProfiles.get(i);

                for (int j = 0; j < mContacts.size(); j++) {
                    // Each profile is compared with every listed contact by peer, so the cost
                    // grows with profiles times contacts.
                    if (entity.getIdentifier().equals(mContacts.get(j).getPeer())) {

                        // The custom read field arrives as bytes and is decoded with the platform
                        // default charset; a missing field leaves read null.
                        byte[] readed = entity.getCustomInfo().get("Tag_Profile_Custom_read");
                        String read = null;
                        if (readed != null) {
                            read = new String(readed);
                        }

                        Contacts contact = mContacts.get(j);

                        // Only a non-empty value that differs from the listed one counts; example:
                        // listed "2", fetched "1" removes the contact, stores "1", re-adds it and
                        // updates its database row.
                        if (!TextUtils.isEmpty(read) && !contact.getNewCustomeRead().equals(read)) {
                            mAdapter.dataRemove(contact);

                            contact.setNewCustomeRead(read);
                            mAdapter.dataAdd(contact);
                            mAdapter.notifyDataSetChanged();

                            refreshContactNotNewInDb(contact.getPeer());
                        }
                    }
                }
            }


            // Runs after the loop whether or not anything matched, ending pull-to-refresh and
            // showing the sync toast.
            Message message = new Message();
            message.what = 3;
            mHandler.sendMessage(message);

            //主要为了同步数据
            initNewFriSize(timUserProfiles);
        } else {// 初次刷新
            //异步等待
            saveThreadMt(timUserProfiles);

            // The list is built from the profiles while the worker thread saves them; its end step
            // later replaces this list with the stored version.
            for (int i = 0; i < timUserProfiles.size(); i++) {
                Contacts friend = new Contacts();
                byte[] readed = timUserProfiles.get(i).getCustomInfo().get("Tag_Profile_Custom_read");
                String read = null;
                if (readed != null) {
                    read = new String(readed);
                }

                // A missing or empty read field defaults to "0".
                if (!TextUtils.isEmpty(read)) {
                    friend.setNewCustomeRead(read);
                } else {
                    friend.setNewCustomeRead("0");
                }
                friend.setIsContent(1);
                friend.setPeer(timUserProfiles.get(i).getIdentifier());
                friend.setNickName(timUserProfiles.get(i).getNickName());
                // The remark shown is the profile's self signature, and the avatar URL is built
                // from the MD5 of the identifier.
                friend.setRemark(timUserProfiles.get(i).getSelfSignature());
                friend.setFace("http://avatars.example/message_center/avatar/" + MD5Utils.md5(timUserProfiles.get(i).getIdentifier()) + ".png");
                mContacts.add(friend);
            }

            // Same trailing placeholder as the database path.
            Contacts friend = new Contacts();
            friend.setIsContent(0);
            mContacts.add(friend);

            setAdapter();
        }
    }

    @Override
    public void setFriendCustomInfo() {
    }

    /**
     * 被别人加为好友之后，显示新好友
     */
    @Override
    public void addShow(List<TIMUserProfile> timUserProfiles) {
        // Raises the new-friend count by the number of profiles; each becomes a contact with read
        // state "2" and, when missing, tention "0", stored in the database and added to an
        // existing adapter.
        NewFriendCountShowEvent.getInstance().add(timUserProfiles.size());

        for (int i = 0; i < timUserProfiles.size(); i++) {
            byte[] tentions = timUserProfiles.get(i).getCustomInfo().get("Tag_Profile_Custom_tention");
            String tention = "0";
            if (tentions != null) {//在意
                tention = new String(tentions);
            }
            //获取部分信息，来显示新好友列表
            Contacts contact = new Contacts();
            contact.setNewCustomeRead("2");
            contact.setTention(tention);
            contact.setIsContent(1);
            contact.setPeer(timUserProfiles.get(i).getIdentifier());
            contact.setNickName(timUserProfiles.get(i).getNickName());
            contact.setRemark(timUserProfiles.get(i).getSelfSignature());
            contact.setFace("http://avatars.example/message_center/avatar/" + MD5Utils.md5(timUserProfiles.get(i).getIdentifier()) + ".png");

            // The row is owned by the current user's identifier and also stores pinyin forms of
            // the nickname and remark.
            addContactsToDb(new Contacts(null,
                    contact.getPeer(),
                    Global.getGlobal().getUser().getIdentifier(),
                    contact.getNickName(),
                    PinyinUtils.getPingYin(contact.getNickName()),
                    contact.getRemark(),
                    PinyinUtils.getPingYin(contact.getRemark()),
                    contact.getFace(),
                    contact.getTention(),
                    contact.getNewCustomeRead(),
                    null,
                    null,
                    null,
                    0L,
                    0,
                    1,
                    1,
                    0
            ));

            // Before the first adapter exists the new friend reaches only the database and the
            // counter.
            if (mAdapter != null) {
                mAdapter.addItem(contact);
            }
        }
    }

    /**
     * 删除好友后，移除受影响的联系人
     */
    @Override
    public void delShow(List<String> identifiers) {
        // Only the first identifier is looked up, while the list's size is passed on as the count.
        String peer = identifiers.get(0);
        Log.e("到这里来了吗", "删除好友 " + peer);

        if (mContacts != null && mContacts.size() > 0) {
            boolean hasContact = false;
            // index advances with j and stops at the match, so it equals the matching position
            // whenever hasContact is true.
            int index = 0;
            for (int j = 0; j < mContacts.size(); j++) {
                if (peer.equals(mContacts.get(j).getPeer())) {
                    Log.e("资源变动", "移除 " + peer);
                    hasContact = true;
                    removeContactsInDb(peer, identifiers.size());
                    break;
                }
                index++;
            }
            if (hasContact) {
                mAdapter.removeItem(mContacts.get(index));
            }
        } else {
            // With no listed contacts only the database row is changed.
            removeContactsInDb(peer, identifiers.size());
        }
    }

    /**
     * 删除朋友通知中，将不是好朋友
     */
    private void removeContactsInDb(String identifier, int count) {
        // Looks up the row by peer; if it is still new ("2") the counter drops by count, and the
        // row is kept with isTrueFri set to 0 rather than deleted.
        Contacts friend = GreenDaoManager.getInstance(getActivity()).queryRawOne(
                "where peer = ?",
                identifier);
        if (friend != null) {
            if (friend.getNewCustomeRead().equals("2")) {//还是新朋友
                NewFriendCountShowEvent.getInstance().cut(count);
            }
            friend.setIsTrueFri(0);
            GreenDaoManager.getInstance(getActivity()).insertOrReplaceContacts(
                    friend
            );
        }
    }


    /**
     * 新增一个好友到联系人列表
     */
    private void addContactsToDb(Contacts friend) {
        GreenDaoManager.getInstance(getActivity()).insertOrReplaceContacts(
                friend
        );
    }

    /**
     * 刷新联系人表单中的某一项
     */
    private void refreshContactNotNewInDb(String identifier) {
        // Expects a row for the identifier to exist, since the query result is used without a null
        // check; its read state becomes "1".
        Contacts friend = GreenDaoManager.getInstance(getActivity()).queryRawOne(
                "where peer=?",
                identifier);
        friend.setNewCustomeRead("1");

        GreenDaoManager.getInstance(getActivity()).insertOrReplaceContacts(
                friend
        );
    }

    /**
     * 重新获取所有好友信息
     */
    @Override
    public void refreshAgain() {
        // The flag is set before the request so its results take the refresh branch of
        // showFriendInfo.
        mRefreshAllFri = true;
        mFriendshipManagerPresenter.getAllFriend();
    }


    /**
     * Runs two steps in order on one new thread: the Thread subclass's run calls start() and then
     * super.run(), which runs the Runnable that calls end().
     */
    private static class ThreadMethod {
        private interface ThreadItf {
            void start();

            void end();
        }


        ThreadMethod(final ThreadItf threadItf) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    threadItf.end();
                }
            }) {
                @Override
                public void run() {
                    threadItf.start();
                    super.run();
                }
            };
            // The thread starts as soon as the object is built; callers keep no reference to it.
            thread.start();
        }

    }

    /**
     * Writes the fetched profiles to the database off the calling thread, then reloads the list
     * from it on the UI thread, after the list showFriendInfo builds.
     */
    private void saveThreadMt(final List<TIMUserProfile> timUserProfiles) {
        new ThreadMethod(new ThreadMethod.ThreadItf() {
            @Override
            public void start() {
                // Runs on the worker thread: stores all profiles and resets the new-friend
                // counter.
                initNewFriSize(timUserProfiles);
                Log.e("线程", "开始");
            }

            @Override
            public void end() {
                // The list and its views belong to the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces mContacts with the stored rows and builds another adapter,
                        // which then replaces the one showFriendInfo set up.
                        getAllFriendFromDb();
                    }
                });
                Log.e("线程", "结束");
            }
        });
    }

    /**
     * Builds one database row per profile and counts read values of "2"; example: read fields "2",
     * "1" and missing give rows with "2", "1" and "0" and a count of 1.
     */
    private void initNewFriSize(List<TIMUserProfile> timUserProfiles) {
        List<Contacts> contacts = new ArrayList<>();
        int newFriSize = 0;
        for (int i = 0; i < timUserProfiles.size(); i++) {
            byte[] readed = timUserProfiles.get(i).getCustomInfo().get("Tag_Profile_Custom_read");
            String read = "0";
            if (readed != null) {
                read = new String(readed);
                if ("2".equals(read))
                    newFriSize++;
            }

            byte[] tentions = timUserProfiles.get(i).getCustomInfo().get("Tag_Profile_Custom_tention");
            String tention = "0";
            if (tentions != null) {//在意
                tention = new String(tentions);
            }
            contacts.add(new Contacts(null,
                    timUserProfiles.get(i).getIdentifier(),
                    Global.getGlobal().getUser().getIdentifier(),
                    timUserProfiles.get(i).getNickName(),
                    PinyinUtils.getPingYin(timUserProfiles.get(i).getNickName()),
                    timUserProfiles.get(i).getSelfSignature(),
                    PinyinUtils.getPingYin(timUserProfiles.get(i).getSelfSignature()),
                    "http://avatars.example/message_center/avatar/" + MD5Utils.md5(timUserProfiles.get(i).getIdentifier()) + ".png",
                    tention,
                    read,
                    null,
                    null,
                    null,
                    0L,
                    0,
                    1,
                    1,
                    0
            ));
        }
        // The counter is set to the new-friend total before the rows are written in one batch.
        NewFriendCountShowEvent.getInstance().init(newFriSize);
        GreenDaoManager.getInstance(getActivity()).insertAllContacts(contacts);

    }

    //控制加载提示框的显示与关闭
    private void hudControl(boolean off) {
        // true posts code 0 to close the spinner, false posts code 1 to show it, so the spinner is
        // touched only on mHandler's thread.
        Message message = new Message();
        if (off) {
            message.what = 0;
        } else {
            message.what = 1;
        }
        mHandler.sendMessage(message);
    }

    /**
     * Created during construction, so it runs on the looper of the thread that builds the
     * fragment; codes: 0 closes the spinner, 1 shows it, 3 ends refreshing with a toast, 4
     * attaches mAdapter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hudClose();
                    break;
                case 1:
                    hudShow();
                    break;
                case 3:
                    mIdRefresh.endRefreshing();
                    // The toast needs an attached activity, so a detached fragment skips it.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getActivity().getString(R.string.syncmsgsuccess), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    mIdContacts.setAdapter(mAdapter);
                    break;
            }
            return false;
        }
    });

    private void hudShow() {
        if (mHud == null) {
            mHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    /**
     * Does nothing if the spinner was never shown.
     */
    private void hudClose() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }

}
