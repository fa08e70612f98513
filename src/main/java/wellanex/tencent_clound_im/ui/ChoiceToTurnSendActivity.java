/*
 * Lets the user pick friends to forward to, and hands their peer ids to TurnSendClickEvent when
 * the title bar's menu button is pressed. initData takes contacts from ConversationFragment and
 * friends from GreenDaoManager, builds the adapter, clears every check and then runs an unfiltered
 * filter; it also fills the tag flow from a string array. Root clicks, tag clicks and search input
 * all go through getFilter to the adapter. The adapter answers through filterStart and filterBack,
 * which toggle mAddFilter and switch between the contact list, the tag flow and the no-data text.
 * Requests to show or close the progress HUD are posted as messages to mHandler.
 */
package wellanex.tencent_clound_im.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lqr.recyclerview.LQRRecyclerView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.ContactsTurnSendAdapter;
import wellanex.tencent_clound_im.adapters.TentionTagAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.entities.TentionTagEntity;
import wellanex.tencent_clound_im.listeners.TurnSendClickEvent;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.ui.fragments.ConversationFragment;
import wellanex.tencent_clound_im.view.FlowLayout;
import wellanex.tencent_clound_im.view.TagFlowLayout;
import wellanex.tencent_clound_im.view.TitleBar;

public class ChoiceToTurnSendActivity extends BaseActivity implements ContactsTurnSendAdapter.FilterBack {
    @InjectView(R.id.id_choice_person_root)
    LinearLayout mIdChoicePersonRoot;
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_search_et)
    TextView mIdSearchEt;
    @InjectView(R.id.id_contacts)
    LQRRecyclerView mIdContactsRv;
    @InjectView(R.id.id_no_searchdata)
    TextView mIdNoSearchData;
    @InjectView(R.id.id_tagflow)
    TagFlowLayout mIdTagFlow;

    /**
     * Stays null unless getData finds at least one friend; getFilter treats that null as the
     * no-friends case.
     */
    private ContactsTurnSendAdapter mAdapter;
    private List<TentionTagEntity> mTentionTagEntities = new ArrayList<>();
    /**
     * Friend rows from the local database, replaced as a whole by getData; the adapter changes
     * their check state in place.
     */
    private List<Contacts> mContacts = new ArrayList<>();
    private String mAfterText;
    private KProgressHUD mHud;
    /**
     * Contacts from ConversationFragment, passed to the adapter with each filter request.
     */
    private List<Contact> mContactList = new ArrayList<>();
    /**
     * Number of friends checked now; the next button is enabled only while it is above zero.
     */
    private int mChoiceCount = 0;
    /**
     * True from filterStart until filterBack; while it is set, getFilter turns requests away.
     */
    private boolean mAddFilter = false;
    /**
     * Lets initCheckBox clear the checks only once; it is set to true in init.
     */
    private boolean mFirstInit;
    /**
     * Peer ids of the checked friends, in the order they were checked.
     */
    private List<String> mToTurnSendPeers = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_turnsend_person);
        ButterKnife.inject(this);

        // getColor with a theme argument exists only from API 23 (M); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.choice_person));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        // mChoiceCount is still zero here, so the next button starts disabled until choiceBack
        // counts a check.
        mTitleBar.setMenuEnable(mChoiceCount > 0);
        mTitleBar.setMenuButton(getString(R.string.next), R.drawable.bg_menu_button);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onMenuClick() {
                // Passes the current peer list on, then closes the screen.
                TurnSendClickEvent.getInstance().turnSendInit(mToTurnSendPeers);
                finish();
            }
        });
        setupTitleBar(mTitleBar);
    }

    @Override
    public void init() {
        setPageName(ChoiceToTurnSendActivity.class.getSimpleName());
        mFirstInit = true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
        // Each string in the tention_tag_flow array becomes one tag; a click later sends the tag's
        // position, not its text, to getFilter.
        for (String info : getResources().getStringArray(R.array.tention_tag_flow)) {
            TentionTagEntity tentionTagEntity = new TentionTagEntity();
            tentionTagEntity.setInfo(info);
            mTentionTagEntities.add(tentionTagEntity);
        }
        TentionTagAdapter tentionTagAdapter = new TentionTagAdapter(mTentionTagEntities);
        mIdTagFlow.setAdapter(tentionTagAdapter);
    }

    private void getData() {
        // Asks for the HUD before loading; with friends setAdapter asks for it to close, otherwise
        // the else branch does.
        hudControl(false);
        mContactList.addAll(ConversationFragment.getContacts());
        mContacts = GreenDaoManager.getInstance(this).queryTrueFriends();
        if (mContacts.size() > 0) {
            setAdapter();
        } else {
            hudControl(true);
        }
    }

    /**
     * Types as called here: 1 with null (root click, and after setup), 2 with a tag position as a
     * decimal string, 3 with search text. While a filter is running the call is dropped and only a
     * toast is shown. Without friends there is no adapter, and every filter finds nothing.
     */
    private void getFilter(int type, String filterStr) {
        // With no friends, the result is reported at once as zero matches, which shows the no-data
        // text.
        if (mAdapter == null) {
            filterBack(type, filterStr, 0);
        } else if (!mAddFilter) {
            mAdapter.getFilter(type, filterStr, mContactList);
        } else {
            Toast.makeText(ChoiceToTurnSendActivity.this, "尚在加载数据，其他操作无效", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * close true posts what 0, which mHandler answers with hudClose; false posts what 1, answered
     * with hudShow. The change therefore runs on the handler's looper once the current work is
     * done.
     */
    private void hudControl(boolean close) {
        Message message = new Message();
        if (close) {
            message.what = 0;
        } else {
            message.what = 1;
        }
        mHandler.sendMessage(message);
    }

    @Override
    public void initListener() {
        mIdChoicePersonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the root sends the unfiltered type 1 request.
                getFilter(1, null);
            }
        });
        mIdSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions fall through to the
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    getFilter(3, mIdSearchEt.getText().toString());
                }
                return handled;
            }
        });
        mIdSearchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Lifting a finger on the search box swaps the list for the tag flow;
                    // returning false still lets the text view take the touch.
                    case MotionEvent.ACTION_UP:
                        mIdContactsRv.setVisibility(View.GONE);
                        mIdTagFlow.setVisibility(View.VISIBLE);
                        mIdNoSearchData.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        mIdSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text and filters on every change, not only on the search
                // action.
                mAfterText = s.toString();
                getFilter(3, mAfterText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIdTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position goes as a decimal string; for example, the third tag sends "2".
                getFilter(2, Integer.toString(position));
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hudClose() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }

    /**
     * Each call builds a new spinner and overwrites mHud, so hudClose dismisses only the latest
     * one.
     */
    private void hudShow() {
        mHud = KProgressHUD.create(ChoiceToTurnSendActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mHud.show();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other what values are ignored.
            switch (msg.what) {
                case 0:
                    hudClose();
                    break;
                case 1:
                    hudShow();
                    break;
            }
            return false;
        }
    });

    private void setAdapter() {
        // Closes the HUD asked for in getData; the message is handled after this method returns.
        hudControl(true);
        mAdapter = new ContactsTurnSendAdapter(this, R.layout.contacts_list_item, mContacts, new ContactsTurnSendAdapter.ChoiceBack() {

            @Override
            public void choiceBack(int choice, Contacts contacts) {
                // getCheck 0 means the friend was unchecked before this tap, so the count goes up
                // and the peer is added; otherwise both go down. For example, checking two friends
                // and unchecking one leaves mChoiceCount at 1 with one peer, so next stays
                // enabled.
                if (contacts.getCheck() == 0) {
                    mChoiceCount++;
                    mToTurnSendPeers.add(contacts.getPeer());
                } else {
                    mChoiceCount--;
                    mToTurnSendPeers.remove(contacts.getPeer());
                }
                mTitleBar.setMenuEnable(mChoiceCount > 0);
                // Flips the stored check: 0 becomes 1, and any other value becomes 0.
                int check = 1;
                if (contacts.getCheck() != 0) {
                    check = 0;
                }
                mAdapter.changeCheck(contacts, check);
            }
        }, this);
        mIdContactsRv.setAdapter(mAdapter);
        // The finish callback runs the first unfiltered filter once every check has been cleared.
        initCheckBox(new InitBox() {
            @Override
            public void finish() {
                getFilter(1, null);
            }
        });
    }

    private void initCheckBox(final InitBox initBox) {
        // Only the first call does anything; a later call neither clears checks nor calls finish.
        if (mFirstInit) {
            mFirstInit = false;
            // Runs one step past the end: each index below size clears a check, and the extra
            // index calls finish. With 3 friends it clears 0, 1 and 2, then calls finish at 3.
            for (int i = 0; i < mContacts.size() + 1; i++) {
                if (i < mContacts.size()) {
                    mAdapter.changeCheck(mContacts.get(i), 0);
                } else {
                    initBox.finish();
                }
            }
        }
    }

    /**
     * Callback for the moment the first reset of the checks is complete.
     */
    interface InitBox {
        void finish();
    }

    @Override
    public void filterStart() {
        // Called by the adapter when a filter begins.
        mAddFilter = true;
    }

    @Override
    public void filterBack(int which, String filterChoice, int count) {
        // count is the number of matches: any match refreshes and shows the list, and none shows
        // only the no-data text, with the tags hidden too.
        if (count > 0) {
            mAdapter.notifyDataSetChanged();
            mIdContactsRv.setVisibility(View.VISIBLE);
            mIdTagFlow.setVisibility(View.GONE);
            mIdNoSearchData.setVisibility(View.GONE);
        } else {
            mIdContactsRv.setVisibility(View.GONE);
            mIdTagFlow.setVisibility(View.GONE);
            mIdNoSearchData.setVisibility(View.VISIBLE);
        }
        // Cleared in both branches so that getFilter accepts the next request.
        mAddFilter = false;
    }
}
