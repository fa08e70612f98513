/*
 * Builds ContactsAdapter over two contacts and checks its grouping by initial letter and its
 * filtering, both of which finish off the calling thread. open() waits until the B header sits at
 * position 2, after the A header and the first contact. Tests count onChanged notifications and
 * record every FilterBack call as "whenTention result count". Waits go through
 * TestSupport.idleUntil with a limit, except the one fixed sleep whose length is itself part of
 * the check.
 */
package wellanex.tencent_clound_im.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The grouped contact list and its search, as the mass-message picker builds them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest {

    /**
     * One entry per filterBack call, in call order.
     */
    private final List<String> mBack = new ArrayList<>();
    private ContactsAdapter mAdapter;
    /**
     * onChanged calls seen so far; a test snapshots it to count only the notifications its own
     * step causes.
     */
    private int mChanges;

    /**
     * Every contact gets the same remark, read flag and content flag, so only peer, nickname and
     * intention differ between them.
     */
    private static Contacts contact(String peer, String nick, String tention) {
        Contacts c = new Contacts();
        c.setPeer(peer);
        c.setNickName(nick);
        c.setRemark("");
        c.setTention(tention);
        c.setNewCustomeRead("1");
        c.setIsContent(1);
        return c;
    }

    /** Anna (intention 1) and Bob (intention 2), grouped: A, Anna, B, Bob. */
    private void open() throws Exception {
        List<Contacts> list = new ArrayList<>(Arrays.asList(contact("cust02", "Anna", "1"), contact("cust04", "Bob", "2")));
        mAdapter = new ContactsAdapter(RuntimeEnvironment.getApplication(), list, new ContactsAdapter.ItemRootCallBack() {
            @Override
            public void rootClick(View view) {
            }

            @Override
            public void sortFinish() {
            }
        }, true, new ContactsAdapter.FilterBack() {
            @Override
            public void filterBack(boolean whenTention, String result, int count) {
                mBack.add(whenTention + " " + result + " " + count);
            }

            @Override
            public void filterStart() {
            }
        });
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mChanges++;
            }
        });
        // Grouping is done once B's header is at position 2; the wait gives up after 5 s.
        assertTrue(TestSupport.idleUntil(positionOf('B', 2), 5000));
    }

    private TestSupport.Condition positionOf(final char letter, final int position) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The item count guard keeps positions from being read before any grouped list has
                // been published.
                return mAdapter.getItemCount() > 0 && mAdapter.getPositionByFilter(letter) == position;
            }
        };
    }

    private void awaitBack(final int calls) throws Exception {
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return mBack.size() == calls;
            }
        }, 5000));
    }

    @Test
    public void anEmptySearchEmptiesTheListAndSearchesTellTheirMode() throws Exception {
        open();
        int changes = mChanges;
        // A text search that matches neither contact.
        mAdapter.getFilter().filter("nobody");
        awaitBack(1);
        // Emptying the list must cost exactly one change notification.
        assertEquals(changes + 1, mChanges);
        assertEquals(0, mAdapter.getItemCount());
        // A letter with no header in the shown list reports -1.
        assertEquals(-1, mAdapter.getPositionByFilter('B'));
        // The intention filter for "2" matches only the second contact, so it reports true, "2"
        // and a count of 1.
        mAdapter.getFilter(true, "2");
        awaitBack(2);
        // The text search reports false, the query and 0; the intention search follows it.
        assertEquals("[false nobody 0, true 2 1]", mBack.toString());
    }

    @Test
    public void addedContactsAreGroupedApartFromTheShownGroups() throws Exception {
        open();
        // One more contact, whose initial starts a new C group.
        mAdapter.addItemAll(Collections.singletonList(contact("cust09", "Cara", "1")));
        Thread.sleep(300); // grouping runs on its own thread
        // After the pause the new group must still be absent from the positions the shown list
        // answers for.
        assertEquals(-1, mAdapter.getPositionByFilter('C'));
        // Once its grouping is published, C's header follows the four existing rows, at position
        // 4.
        assertTrue(TestSupport.idleUntil(positionOf('C', 4), 5000));
    }
}
