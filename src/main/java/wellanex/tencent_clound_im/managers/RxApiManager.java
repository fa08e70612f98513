package wellanex.tencent_clound_im.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Keeps rx Subscriptions by tag (the R.id request ids) so a screen can cancel its pending requests.
 */
public class RxApiManager implements RxActionManager<Object> {
    private static RxApiManager sInstance;
    private final Map<Object, Subscription> mMap = new HashMap<>();

    public static synchronized RxApiManager get() {
        if (sInstance == null) {
            sInstance = new RxApiManager();
        }
        return sInstance;
    }

    /** A newer subscription under the same tag replaces (and cancels) the older one. */
    @Override
    public synchronized void add(Object tag, Subscription subscription) {
        Subscription old = mMap.put(tag, subscription);
        if (old != null && old != subscription && !old.isUnsubscribed()) {
            old.unsubscribe();
        }
    }

    /** Forgets a finished subscription. */
    @Override
    public synchronized void remove(Object tag) {
        mMap.remove(tag);
    }

    @Override
    public synchronized void cancel(Object tag) {
        Subscription s = mMap.remove(tag);
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }

    @Override
    public synchronized void cancelAll() {
        List<Object> tags = new ArrayList<>(mMap.keySet());
        for (Object tag : tags) {
            cancel(tag);
        }
    }
}
