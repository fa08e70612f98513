/*
 * Logs in as a sales account through FriendFixture, loads pending friend requests with the IM
 * SDK's getFutureFriends and wraps each one in a FriendFuture. The first request is bound into
 * FriendManageMessageAdapter's row, and tapping its status text accepts it. The acceptance is
 * observed through the NewFriendCountShowEvent callback, the same path the contacts list listens
 * on. The row is then bound again and must show the accepted state with no click listener. The
 * same list, passed as ProfileSummary items, is finally shown through ProfileSummaryAdapter.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.interfaces.NewFriendComeInterface;
import wellanex.tencent_clound_im.listeners.NewFriendCountShowEvent;
import wellanex.tencent_clound_im.model.FriendFuture;
import wellanex.tencent_clound_im.model.ProfileSummary;
import wellanex.tencent_clound_im.ui.FriendFixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pending-request list as its host builds it: the IM's future friends, one FriendFuture each. */
@RunWith(RobolectricTestRunner.class)
public class FriendManageMessageAdapterTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Filled by the SDK callback and then handed to the adapter as its data.
     */
    private final List<FriendFuture> mRequests = new ArrayList<>();
    /**
     * Identifiers of new friends reported through addShow.
     */
    private final List<String> mAdded = new ArrayList<>();

    @Test
    public void pendingRequestIsAcceptedAndTheFriendComesIn() throws Exception {
        // Future friends belong to the logged-in account, so the login comes first.
        FriendFixture.loginSales01();
        // the contacts list hears new friends through this callback (ContactsFragment.addShow)
        NewFriendCountShowEvent.getInstance(new NewFriendComeInterface() {
            @Override
            public void addShow(List<TIMUserProfile> userProfiles) {
                // Each addShow call records only its first profile.
                mAdded.add(userProfiles.get(0).getIdentifier());
            }

            @Override
            public void delShow(List<String> identifies) {
            }
        });
        // The result arrives asynchronously; onError leaves the list empty.
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                for (TIMFriendFutureItem item : items) {
                    mRequests.add(new FriendFuture(item));
                }
            }
        });
        // The wait's result is not asserted; if no request arrived, getView(0) below fails
        // instead.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return !mRequests.isEmpty();
            }
        }, 3000);
        ListView list = new ListView(mContext);
        FriendManageMessageAdapter adapter = new FriendManageMessageAdapter(mContext, R.layout.item_friend_future, mRequests);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, list);
        TextView status = (TextView) row.findViewById(R.id.status);
        assertEquals("陈静", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("我想咨询一下", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // A request not yet accepted offers the agree label.
        assertEquals(mContext.getString(R.string.newfri_agree), status.getText().toString());

        // Accepts the request.
        status.performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return !mAdded.isEmpty();
            }
        }, 3000));
        // Binds the same request into the same row view, as a reused convertView would be.
        adapter.getView(0, row, list);
        // The accepted label replaces the agree label.
        assertEquals(mContext.getString(R.string.newfri_accept), status.getText().toString());
        // With its listener gone, the status can no longer start a second acceptance.
        assertFalse(status.hasOnClickListeners());
        // Exactly one friend came in, the requester.
        assertEquals("[cust05]", mAdded.toString());

        // the same requests as profile summaries: avatar and name
        View summary = new ProfileSummaryAdapter(mContext, R.layout.item_friend_future,
                new ArrayList<ProfileSummary>(mRequests)).getView(0, null, list);
        // The profile summary adapter shows the same name for the same request.
        assertEquals("陈静", ((TextView) summary.findViewById(R.id.name)).getText().toString());
    }
}
