/*
 * Searches the locally stored contacts for a typed word and lists the matches; tapping a match
 * opens a chat. initView turns the title bar into a search field and keeps a reference to it in
 * mSearchView, which initListener then uses. Both the keyboard's search action and the menu icon
 * call toSearch. toSearch queries GreenDaoManager.searchWherePNR, turns each record into a Contact
 * in mContacts, and rebuilds the adapter over that list. If the activity is recreated from saved
 * state, it starts SplashActivity and finishes itself instead.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lqr.recyclerview.LQRRecyclerView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.SearchAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.view.TitleBar;

public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";
    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_contacts)
    LQRRecyclerView mIdContacts;
    @InjectView(R.id.id_search_tip)
    TextView mIdSearchTip;
    /**
     * Taken from the title bar in initView, and null before that.
     */
    private EditText mSearchView;
    /**
     * This one list backs every adapter setAdapter creates, and it is cleared at the start of each
     * search that finds it non-empty.
     */
    private ArrayList<Contact> mContacts = new ArrayList<>();

    @Override
    public void init() {
        setPageName(SearchActivity.class.getSimpleName());
        setCompatInputMode();
    }

    /**
     * Each saved state carries have_open_last=true, which initData reads to detect that the
     * activity was recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("have_open_last", true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating this activity, so it sends the user to
        // SplashActivity and closes this screen.
        if (savedInstanceState != null) {
            boolean haveOpenLast = savedInstanceState.getBoolean("have_open_last");
            if (haveOpenLast) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        mTitleBar.setSearchView();
        mSearchView = mTitleBar.getSearchView();

        mTitleBar.setNavEnable(true);
        mTitleBar.setMenuEnable(true);
        mTitleBar.setMenuIcon(MaterialDesignIconic.Icon.gmi_search);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                toSearch();
            }
        });
    }

    @Override
    public void initListener() {
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed (returns true); other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void toSearch() {
        mIdSearchTip.setVisibility(View.GONE);
        int count = 0;
        // Clearing and re-binding first removes the previous results from the screen before the
        // new query runs.
        if (mContacts.size() != 0) {
            mContacts.clear();
            setAdapter();
        }
        String word = mSearchView.getText().toString();
        List<wellanex.tencent_clound_im.db.entities.Contacts> contactsList = GreenDaoManager.getInstance(SearchActivity.this).searchWherePNR(word);
        for (wellanex.tencent_clound_im.db.entities.Contacts contacts : contactsList) {
            // Only some arguments come from the record; false, 0L and 1 are fixed values for every
            // search result.
            Contact contact = new Contact(contacts.getPeer(), contacts.getNickName(), contacts.getRemark(), contacts.getFace(), contacts.getLastMsg(), contacts.getTention(), false, contacts.getLastMsgTimestamp(), 0L, contacts.getNewCustomeRead(), 1);
            mContacts.add(contact);
            count++;
        }
        setAdapter();
        // count equals the number of records returned, so zero shows the tip with the searched
        // word formatted into it.
        if (count == 0) {
            mIdSearchTip.setVisibility(View.VISIBLE);
            mIdSearchTip.setText(getString(R.string.no_search_content, mSearchView.getText().toString()));
        }
    }

    /**
     * A new adapter is built on each call over mContacts. The item callback reads the Contact from
     * the tapped view's tag and passes its fields as extras to ChatActivity.
     */
    private void setAdapter() {
        SearchAdapter adapter = new SearchAdapter(this, mContacts, new SearchAdapter.ItemRootCallBack() {
            @Override
            public void rootClick(View view) {
                Contact contact = (Contact) view.getTag();
                Intent intent = new Intent(SearchActivity.this, ChatActivity.class);
                intent.putExtra("identifier", contact.getIdentifier());
                intent.putExtra("nickname", contact.getNickName());
                intent.putExtra("remark", contact.getRemark());
                intent.putExtra("face", contact.getFace());
                intent.putExtra("haveUnRead", contact.isHaveUnRead());
                intent.putExtra("tention", contact.getTention());
                startActivity(intent);
            }
        });
        if (mIdContacts != null) {
            mIdContacts.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
