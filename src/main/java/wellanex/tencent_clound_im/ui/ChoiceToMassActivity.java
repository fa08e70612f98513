/*
 * Lets the user pick friends as recipients of a mass message. Friends are read from the local
 * database into mContacts and shown through ContactsAdapter, which the letter side bar, the search
 * text and the tag flow filter. Filter progress comes back through filterStart and filterBack, and
 * mAddFilter blocks new filter requests in between. Each pick toggles a contact's check flag in
 * the adapter, while mChoiceCount and mHeads, the head strip's list, are updated to match. Next
 * sends the chosen peers to EditMassMegActivity, and this screen closes when that returns result
 * code 9.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lqr.recyclerview.LQRRecyclerView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.ContactsAdapter;
import wellanex.tencent_clound_im.adapters.MassHeadAdapter;
import wellanex.tencent_clound_im.adapters.TentionTagAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.TentionTagEntity;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.view.FlowLayout;
import wellanex.tencent_clound_im.view.SideFilterBar;
import wellanex.tencent_clound_im.view.TagFlowLayout;
import wellanex.tencent_clound_im.view.TitleBar;

public class ChoiceToMassActivity extends BaseActivity implements ContactsAdapter.FilterBack {


    @InjectView(R.id.id_choice_person_root)
    LinearLayout mIdChoicePersonRoot;
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_head_rv)
    LQRRecyclerView mIdHeadRv;
    @InjectView(R.id.id_search_et)
    EditText mIdSearchEt;
    @InjectView(R.id.id_check_all)
    Button mIdCheckAll;
    @InjectView(R.id.id_contacts)
    LQRRecyclerView mIdContacts;
    @InjectView(R.id.sideFilterBar)
    SideFilterBar mSideFilterBar;
    ////////////////////////////////////////数据成员////////////////////////////////////////
    //标记第一次加载
    private boolean mFirstInit;
    /**
     * Number of chosen contacts, shown on the next button by changeMenuButtonState; the decrement
     * paths stop at zero, and next proceeds only while it is at most 100.
     */
    private int mChoiceCount;
    //数据源
    private List<Contacts> mContacts = new ArrayList<>();
    //好友分类 Adapter
    private ContactsAdapter mAdapter;
    /**
     * Adapter of the head strip over mHeads; each change to mHeads is followed by
     * notifyDataSetChanged.
     */
    private MassHeadAdapter mHeadAdapter;
    //标签流式布局的数据源
    private List<TentionTagEntity> mTentionTagEntities = new ArrayList<>();
    //查找结果的布局
    @InjectView(R.id.fl_root)
    FrameLayout mFlRoot;
    //该变量标记是否处于搜索状态
    private boolean mTheSearch = false;
    @InjectView(R.id.id_no_searchdata)
    TextView mIdNoSearchData;
    //标签布局流式布局
    @InjectView(R.id.id_tagflow)
    TagFlowLayout mIdTagFlow;
    /**
     * True between a check-all and the following uncheck-all; while set, addFaceToEt skips
     * contacts already in mHeads and selectAll skips a contact whose peer equals the search text.
     */
    private boolean mHaveCheckAllAction = false;
    //searchEt里面改变后的内容
    private String mAfterText;
    //已选联系人头像
    private List<Contacts> mHeads = new ArrayList<>();
    //过滤进行中导致的不可点击的状态
    private boolean mAddFilter = false;
    /**
     * The most recent progress HUD; hudClose dismisses only this one.
     */
    private KProgressHUD mHud;
    ////////////////////////////////////////界面控制类////////////////////////////////////////
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    mIdSearchEt.append(mContacts.get(msg.getData().getInt("index")).getPeer());
                    mIdSearchEt.append(" ");
                    break;
                case 6:
                    mFlRoot.setVisibility(View.GONE);
                    mIdNoSearchData.setVisibility(View.GONE);
                    mIdTagFlow.setVisibility(View.GONE);
                    mIdNoSearchData.setText("");
                    Toast.makeText(ChoiceToMassActivity.this, "查找数据中，请耐心等待", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    hudShow();
                    break;
                case 0:
                    hudClose();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_person);
        ButterKnife.inject(this);

        mSideFilterBar.setContainerLayout(mFlRoot);
        mSideFilterBar.setOnFilterChangeListener(new SideFilterBar.OnFilterChangeListener() {
            @Override
            public void onChange(char filter) {
                // Maps the touched letter to the adapter position of its first contact; -1 means
                // no contact has that letter, so the list stays where it is.
                int positionByFilter = mAdapter.getPositionByFilter(filter);
                if (positionByFilter != -1) {
                    mIdContacts.moveToPosition(positionByFilter);
                }
            }
        });
        // The getColor overload taking a theme exists only from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.choice_person));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setMenuEnable(mChoiceCount != 0);
        mTitleBar.setMenuButton(getString(R.string.next), R.drawable.bg_menu_button);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                mContacts.clear();
                onBackPressed();
            }

            @Override
            public void onMenuClick() {
                // Exactly 100 chosen contacts still proceed; 101 or more show the limit tip and
                // stay here.
                if (mChoiceCount <= 100) {
                    Intent intent = new Intent(ChoiceToMassActivity.this, EditMassMegActivity.class);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each peer is followed by a space, so heads a and b give "a b ".
                    for (Contacts contacts : mHeads) {
                        stringBuilder.append(contacts.getPeer()).append(" ");
                    }
                    intent.putExtra("peers", stringBuilder.toString());
                    startActivityForResult(intent, 9);
                } else {
                    Toast.makeText(ChoiceToMassActivity.this, getString(R.string.next_error_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });

        setupTitleBar(mTitleBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 is the one started from the next button; only result code 9 also closes this
        // screen, and any other result, such as a cancel, keeps the selection.
        if (requestCode == 9 && resultCode == 9) {
            finish();
        }
    }

    @Override
    public void init() {
        setPageName(ChoiceToMassActivity.class.getSimpleName());
        // Set here so that the contacts adapter's first sortFinish clears every contact's check
        // flag, once.
        mFirstInit = true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
        // Builds one tag entity per string of the tag array, in array order, for the tag flow
        // layout.
        for (String tag : getResources().getStringArray(R.array.tention_tag_flow)) {
            TentionTagEntity tentionTagEntity = new TentionTagEntity();
            tentionTagEntity.setInfo(tag);
            mTentionTagEntities.add(tentionTagEntity);
        }
        TentionTagAdapter tentionTagAdapter = new TentionTagAdapter(mTentionTagEntities);
        mIdTagFlow.setAdapter(tentionTagAdapter);

        initMassHeads();
    }

    private void initMassHeads() {
        mHeadAdapter = new MassHeadAdapter(this, R.layout.head_item, mHeads);
        mIdHeadRv.setAdapter(mHeadAdapter);
        mHeadAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        //点击根布局时重置过滤
        mIdChoicePersonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilter();
            }
        });
        //显示标签布局
        mIdSearchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the search box swaps the result frame for the tag flow.
                // Returning false still lets the EditText take the touch for focus and cursor.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mFlRoot.setVisibility(View.GONE);
                        mIdTagFlow.setVisibility(View.VISIBLE);
                        mIdNoSearchData.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        //过滤
        mIdSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit filters by the whole current text. Clearing the box filters by an
                // empty string, which filterBack treats as the reset to all contacts.
                mAfterText = s.toString();
                getFilter(mAfterText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //标签事件逻辑的监听
        mIdTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag tap runs a category filter keyed by the tag's position as a string, such
                // as "2" for the third tag.
                getFilter(true, Integer.toString(position));
                return false;
            }
        });
    }

    @OnClick(R.id.id_check_all)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_check_all:
                // The button's label holds the toggle state: while it shows the check-all string,
                // this click selects all; any other label means unselect all.
                if (mIdCheckAll.getText().equals(getString(R.string.check_all))) {
                    //选择了全选标签
                    mHaveCheckAllAction = true;
                    mIdCheckAll.setText(getString(R.string.normal_check));
                    // Only still-unchecked contacts add to the count: with 5 listed and 2 already
                    // chosen, mChoiceCount grows by 3.
                    int reallyCanChoiceCount = reallyCanChoiceCount();
                    mChoiceCount += reallyCanChoiceCount;
                } else {
                    mHaveCheckAllAction = false;
                    mIdCheckAll.setText(getString(R.string.check_all));
                    // Subtracts the size of the current, possibly filtered list; a result below
                    // zero is set to 0 and the search text is cleared.
                    mChoiceCount -= mContacts.size();
                    if (mChoiceCount < 0) {
                        mChoiceCount = 0;
                        mIdSearchEt.setText("");
                    }
                    // Every listed contact is unchecked and its head dropped, whether or not it
                    // was chosen.
                    for (Contacts contacts : mContacts) {
                        nullSelect(contacts);
                        remove(contacts);
                    }
                }
                //进行真正的行为
                if (mHaveCheckAllAction) {
                    // Runs after the flag is set, so selectAll sees mHaveCheckAllAction as true.
                    for (int i = 0; i < mContacts.size(); i++) {
                        selectAll(mContacts.get(i));
                    }
                }

                changeMenuButtonState();
                // Heads are added after the checks; addFaceToEt skips contacts already in mHeads,
                // so earlier single picks are not duplicated.
                if (mContacts.size() > 0 && mHaveCheckAllAction) {
                    for (int i = 0; i < mContacts.size(); i++) {
                        addFaceToEt(mContacts.get(i));
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete with an empty search box unchecks the last chosen contact and drops its head, so
        // the head strip erases like text; the key still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_UP) {
            if (mIdSearchEt.getText().length() <= 0 && mHeads.size() != 0) {
                changeBoxState((mHeads.get(mHeads.size() - 1).getPeer()));
                remove(mHeads.get(mHeads.size() - 1));
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With the result frame hidden (tag flow or no-data text showing), back first resets
            // the filter; with it shown, back closes the screen. Returning false without calling
            // super keeps the default back handling from also running.
            if (mFlRoot.getVisibility() == View.GONE) {
                getFilter();
            }else{
                finish();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onDestroy() {
        // Releases the HUD and the contact data; afterwards mContacts is null, which sortFinish
        // checks for.
        hudClose();
        mIdContacts = null;
        mContacts.clear();
        mContacts = null;
        mAdapter.clearAllItem();
        mAdapter.notifyDataSetChanged();
        mAdapter = null;
        super.onDestroy();
    }
////////////////////////////////////////业务////////////////////////////////////////

    /**
     * 数据请求
     */
    private void getData() {
        // Posts show first. With no friends, the hide message is queued right behind it; otherwise
        // the HUD closes when the adapter reports its sort finished.
        hudControl(false);
        mContacts = GreenDaoManager.getInstance(this).queryTrueFriends();
        if (mContacts.size() <= 0) {
            hudControl(true);
        }
        setAdapter();
    }

    /**
     * Adapter的加载
     */
    private void setAdapter() {
        // Check-all can be used only when there are friends to select.
        if (mContacts.size() > 0) {
            mIdCheckAll.setEnabled(true);
        } else {
            mIdCheckAll.setEnabled(false);
        }
        mAdapter = new ContactsAdapter(this, mContacts, new ContactsAdapter.ItemRootCallBack() {
            @Override
            public void rootClick(View v) {
                // Setting the text to empty also fires the text watcher, which filters back to all
                // contacts.
                if (mTheSearch) {
                    mIdSearchEt.setText("");
                    mTheSearch = false;
                }
                changeBoxState(v);
            }

            @Override
            public void sortFinish() {
                //关闭 hud
                hudControl(true);
                // mContacts is null once the screen was closed before the first sort ended.
                if (mFirstInit && mContacts != null) {
                    // Runs only on the first sort after init and marks every contact unchecked.
                    mFirstInit = false;
                    for (Contacts con : mContacts) {
                        mAdapter.changeCheck(con, 0);
                    }
                }
            }
        }, true, this);
        mIdContacts.setAdapter(mAdapter);
    }


    /**
     * True when no non-null contact in the current list has check 0; an empty list also gives
     * true, so the button then shows the uncheck label.
     */
    private boolean allInitChecked() {
        boolean flag = true;
        for (int i = 0; i < mContacts.size(); i++) {
            Contacts c = mContacts.get(i);
            //存在未选中的内容时返回false
            if (c != null && c.getCheck() == 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }


    /**
     * 进行选择
     *
     * @param v
     */
    private void changeBoxState(View v) {
        // The row's tag holds its Contacts. Count and heads follow the check flag as it is before
        // the toggle below: 0 means the contact is being chosen, so count +1 and head added; 1
        // means unchosen, so count -1 (not below 0) and head removed by peer.
        Contacts tag = (Contacts) v.getTag();
        if (tag.getCheck() == 1 && mChoiceCount > 0) {
            mChoiceCount--;
        } else if (tag.getCheck() == 0) {
            mChoiceCount++;
        }
        changeMenuButtonState();
        //头像展示
        if (tag.getCheck() == 0) {
            //添加到头像区域
            addFaceToEt(tag);
        } else {
            remove(tag.getPeer());
        }
        mAdapter.changeCheck(tag, tag.getCheck() == 0 ? 1 : 0);
        //全选的checkbox 的状态
        if (allInitChecked()) {
            mIdCheckAll.setText(getString(R.string.normal_check));
        } else {
            mIdCheckAll.setText(getString(R.string.check_all));
        }
    }


    /**
     * 内容移除
     *
     * @param peer
     */
    private void remove(String peer) {
        // Looks up the head by peer text rather than by object identity.
        int index = headIndexOf(peer);
        // -1: DEL already took the head while a filter hid its contact, leaving it checked
        if (index != -1) {
            mHeads.remove(index);
        }
        mHeadAdapter.notifyDataSetChanged();
    }

    private void remove(Contacts contacts) {
        // Removes the first head that equals the contact by equals; if it is absent, the list is
        // unchanged.
        mHeads.remove(contacts);
        mHeadAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the index of the first head with this peer, or -1 if none has it.
     */
    private int headIndexOf(String peer) {
        int index;
        boolean contain = false;
        for (index = 0; index < mHeads.size(); index++) {
            if (mHeads.get(index).getPeer().equals(peer)) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            index = -1;
        }
        return index;
    }

    /**
     * 通过 peer 改变对应 item 的选择框状态
     *
     * @param peer
     */
    private void changeBoxState(String peer) {
        // Spaces are stripped first, so a peer with the joining space still matches. Only the
        // first match in the current list is toggled, and the count goes down but not below zero.
        String barePeer = peer.replace(" ", "");
        for (int i = 0; i < mContacts.size(); i++) {
            if (mContacts.get(i).getPeer().equals(barePeer)) {
                if (mChoiceCount > 0) {
                    mChoiceCount--;
                }
                changeMenuButtonState();
                mAdapter.changeCheck(mContacts.get(i), mContacts.get(i).getCheck() == 0 ? 1 : 0);
                break;
            }
        }

    }


    /**
     * 选择数发生变化，更新 titlebar
     */
    private void changeMenuButtonState() {
        // The button is enabled only with a nonzero count. Its label adds the count in
        // parentheses, so three chosen give the next string followed by (3), and none gives the
        // plain string.
        mTitleBar.setMenuEnable(mChoiceCount != 0);
        mTitleBar.setMenuButton(getString(R.string.next) + (mChoiceCount == 0 ? "" : "(" + mChoiceCount + ")"), R.drawable.bg_menu_button);
    }

    /**
     * 可点击的item数
     */
    private int reallyCanChoiceCount() {
        // Counts contacts in the current list whose check flag is 0.
        int count = 0;
        for (int i = 0; i < mContacts.size(); i++) {
            //进行简要过滤
            if (mContacts.get(i).getCheck() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 添加头像到已选区域
     */
    private void addFaceToEt(Contacts contacts) {
        // Outside check-all, a contact is added even if already present; after adding, the strip
        // scrolls to the new last head.
        if (mHaveCheckAllAction && mHeads.contains(contacts)) {

        } else {
            mHeads.add(contacts);
            mHeadAdapter.notifyDataSetChanged();
            mIdHeadRv.moveToPosition(mHeads.size() - 1);
        }
    }


    /**
     * 全选行为
     *
     * @param contacts
     */
    private void selectAll(Contacts contacts) {
        // During check-all, a contact whose peer exactly equals the search text is left as it is;
        // every other contact is set to 1.
        if (mHaveCheckAllAction && mIdSearchEt.getText().toString().equals(contacts.getPeer())) {

        } else {
            mAdapter.changeCheck(contacts, 1);
        }
    }

    /**
     * 空选行为
     *
     * @param contacts
     */
    private void nullSelect(Contacts contacts) {
        mAdapter.changeCheck(contacts, 0);
    }

    /**
     * Goes through mHandler instead of touching the HUD directly, so show and hide run on the
     * handler's thread in call order.
     */
    private void hudControl(boolean dismiss) {
        Message message = new Message();
        if (dismiss) {
            message.what = 0;
        } else {
            message.what = 1;
        }
        mHandler.sendMessage(message);
    }

    private void hudShow() {
        // Each show builds a new indeterminate spinner and replaces the reference to any earlier
        // one.
        mHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mHud.show();
    }

    private void hudClose() {
        // Does nothing if no HUD was ever shown.
        if (mHud != null) {
            mHud.dismiss();
        }
    }

    ////////////////////////////////////////过滤接口回调////////////////////////////////////////
    @Override
    public void filterStart() {
        // Blocks further filter requests until filterBack clears the flag.
        mAddFilter = true;
        //界面加载中
        Message message = new Message();
        message.what = 6;
        mHandler.sendMessage(message);
    }

    @Override
    public void filterBack(boolean category, String des, int count) {
        // With matches, or for the reset to all contacts (an empty name search), the result frame
        // is shown, so back can leave the screen even without friends. Otherwise the no-data text
        // is shown, with "类" appended for category searches.
        if (count > 0 || (!category && des.length() == 0)) {
            mAdapter.notifyDataSetChanged();
            mFlRoot.setVisibility(View.VISIBLE);
            mIdTagFlow.setVisibility(View.GONE);
            mIdNoSearchData.setVisibility(View.GONE);
            mIdNoSearchData.setText("");
        } else {
            mIdTagFlow.setVisibility(View.GONE);
            mIdNoSearchData.setVisibility(View.VISIBLE);
            if (category) {
                mIdNoSearchData.setText(getString(R.string.no_search_content, des + "类"));
            } else {
                mIdNoSearchData.setText(getString(R.string.no_search_content, des));
            }
        }

        //全选的checkbox 的状态
        if (allInitChecked()) {
            mIdCheckAll.setText(getString(R.string.normal_check));
        } else {
            mIdCheckAll.setText(getString(R.string.check_all));
        }
        mAddFilter = false;
    }


    /**
     * An empty filter string restores the full list; while a filter is running, the request is
     * dropped with a toast.
     */
    private void getFilter() {
        if (!mAddFilter) {
            mAdapter.getFilter().filter("");
        } else {
            Toast.makeText(this, "尚在加载数据，其他操作无效", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Name search with the given text, under the same busy guard.
     */
    private void getFilter(String prefix) {
        if (!mAddFilter) {
            mAdapter.getFilter().filter(prefix);
        } else {
            Toast.makeText(this, "尚在加载数据，其他操作无效", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Passes the category flag and tag index to the adapter, under the same busy guard.
     */
    private void getFilter(boolean category, String tagIndex) {

        if (!mAddFilter) {
            mAdapter.getFilter(category, tagIndex);
        } else {
            Toast.makeText(this, "尚在加载数据，其他操作无效", Toast.LENGTH_SHORT).show();
        }
    }
}
