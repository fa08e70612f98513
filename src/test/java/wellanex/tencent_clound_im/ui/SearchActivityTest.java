/*
 * Checks the search screen against friends stored by FriendFixture. A word typed in the title
 * bar's search field and submitted with the menu button or the keyboard's search action lists
 * every contact whose id, nickname or remark contains it. A tapped result opens the chat with that
 * contact's details, and a word with no match shows a tip over an empty list.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.view.TitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity mActivity;
    private EditText mSearch;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        FriendFixture.loginSales01();
        mActivity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FriendFixture.storeFriends(mActivity);
        mSearch = ((TitleBar) mActivity.findViewById(R.id.titlebar)).getSearchView();
        mList = (RecyclerView) mActivity.findViewById(R.id.id_contacts);
    }

    /** Types the word and taps the search icon; returns the names listed. */
    private String search(String word) {
        mSearch.setText(word);
        ((TitleBar) mActivity.findViewById(R.id.titlebar)).getMenuButton().performClick();
        // The list is measured and laid out by hand so its children exist; without this
        // getChildCount stays 0 and every search would read as empty.
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 800);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mList.getChildCount(); i++) {
            names.append(((TextView) mList.getChildAt(i).findViewById(R.id.id_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void partOfIdNicknameOrRemarkListsContactsAndOpensChat() {
        // the typed word shows on the field's band over the title bar
        int band = ((GradientDrawable) mSearch.getBackground()).getColor().getDefaultColor();
        int bar = ((ColorDrawable) mActivity.findViewById(R.id.titlebar).getBackground()).getColor();
        // The field's gradient band is composited over the title bar's solid colour, and the text
        // colour must stay readable against that mix.
        assertTrue(TestSupport.readable(mSearch.getCurrentTextColor(), ColorUtils.compositeColors(band, bar)));
        assertEquals("王总;", search("王"));
        assertEquals("Bob cust04;", search("b"));
        // cust0 matches by id, so 王总, shown by its remark, is listed along with the two nicknamed
        // contacts.
        assertEquals("王总;Anna cust02;Bob cust04;", search("cust0"));

        // Child 1 is the Anna cust02 row from the cust0 search, so the started chat intent must
        // carry that contact's id, nickname and tention extra.
        mList.getChildAt(1).performClick();
        Intent chat = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cust02", chat.getStringExtra("identifier"));
        assertEquals("Anna", chat.getStringExtra("nickname"));
        assertEquals("B", chat.getStringExtra("tention"));
    }

    @Test
    public void wordMatchingNothingShowsTipFromKeyboardSearch() {
        // A first search fills the list, so the later count of 0 shows the no-match search cleared
        // it.
        search("王");
        mSearch.setText("zzz");
        mSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView tip = (TextView) mActivity.findViewById(R.id.id_search_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(mActivity.getString(R.string.no_search_content, "zzz"), tip.getText().toString());
        assertEquals(0, mList.getAdapter().getItemCount());
    }
}
