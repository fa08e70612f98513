/*
 * Contract for holding RxJava Subscriptions under a tag and cancelling them by tag or all
 * together.
 */
package wellanex.tencent_clound_im.managers;

import rx.Subscription;

/**
 * 统一管理 rxjava
 */
public interface RxActionManager<T> {
    void add(T tag, Subscription subscription);
    void remove(T tag);
    void cancel(T tag);
    void cancelAll();
}
