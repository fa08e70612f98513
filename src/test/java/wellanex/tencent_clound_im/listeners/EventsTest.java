/*
 * Checks two event hubs. MomentRootClickEvent.init hooks a view up for one feed kind, and a click
 * on it publishes the view's tag; each MomentRootClickListener, built with a customer or a sales
 * interface, must receive only beans of its own kind. NewFriendCountShowEvent passes the SDK's
 * FriendshipEvent changes to a callback; after clear(), only the instance obtained afterwards may
 * still pass them on.
 */
package wellanex.tencent_clound_im.listeners;

import android.view.View;

import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.MomentRootClickInterface;
import wellanex.tencent_clound_im.interfaces.NewFriendComeInterface;
import wellanex.tencent_clound_im.interfaces.SalesMomentRootClickInterface;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Beans and identifiers, in the order the callbacks delivered them.
     */
    private final List<Object> mGot = new ArrayList<>();

    /**
     * The bean rides on the view's tag, which the event reads back when the view is clicked.
     */
    private View row(Object bean, MomentRootClickEvent.NotifyType type) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag(bean);
        MomentRootClickEvent.getInstance().init(type, view);
        return view;
    }

    @Test
    public void eachMomentClickReachesTheListenerOfItsKindWithItsBean() {
        MomentRootClickListener customer = new MomentRootClickListener(new MomentRootClickInterface() {
            @Override
            public void rootClick(MomentsEntity.DataBean dataBean) {
                mGot.add(dataBean);
            }
        });
        // The same listener class; the interface given decides which kind it accepts.
        MomentRootClickListener sales = new MomentRootClickListener(new SalesMomentRootClickInterface() {
            @Override
            public void rootClick(SalesMomentsEntity.DataBean dataBean) {
                mGot.add(dataBean);
            }
        });
        // as the two feeds' adapters register their rows
        View customerRow = row(new MomentsEntity.DataBean(), MomentRootClickEvent.NotifyType.CUSTOMER_MOMENT);
        View salesRow = row(new SalesMomentsEntity.DataBean(), MomentRootClickEvent.NotifyType.SALES_MOMENT);
        // The clicks deliver at once; the finally stops both listeners so they cannot hear clicks
        // from later tests.
        try {
            customerRow.performClick();
            salesRow.performClick();
        } finally {
            customer.stop();
            sales.stop();
        }
        // Each listener got exactly the bean of its own row, once, in click order.
        assertEquals(Arrays.asList(customerRow.getTag(), salesRow.getTag()), mGot);
    }

    @Test
    public void aClearedFriendEventNoLongerForwardsFriendChanges() {
        NewFriendComeInterface come = new NewFriendComeInterface() {
            @Override
            public void addShow(List<TIMUserProfile> userProfiles) {
            }

            @Override
            public void delShow(List<String> identifies) {
                mGot.addAll(identifies);
            }
        };
        // The first instance is cleared straight away.
        NewFriendCountShowEvent.getInstance(come).clear();
        // A new instance with the same callback.
        NewFriendCountShowEvent.getInstance(come);
        // The SDK's notice of a deleted friend, as the server would send it.
        FriendshipEvent.getInstance().onDelFriends(Arrays.asList("cust04"));
        NewFriendCountShowEvent.getInstance(null);
        // A single entry: the cleared instance passed nothing on and the new one passed the
        // deletion once.
        assertEquals(Arrays.<Object>asList("cust04"), mGot);
    }
}
