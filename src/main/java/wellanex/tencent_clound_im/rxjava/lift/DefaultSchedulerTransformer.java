/*
 * Moves subscription onto the io scheduler and delivery onto the Android main thread, sharing one
 * instance across all type parameters.
 */
package wellanex.tencent_clound_im.rxjava.lift;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import wellanex.tencent_clound_im.entities.BaseListResultModel;
import wellanex.tencent_clound_im.entities.BaseResultModel;

public class DefaultSchedulerTransformer<T> implements Observable.Transformer<T, T> {
    /**
     * One instance serves every element type; the unchecked casts below are harmless because call
     * never depends on T.
     */
    private static final DefaultSchedulerTransformer<?> sTransformer = new DefaultSchedulerTransformer<>();

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    public static <T> DefaultSchedulerTransformer<BaseResultModel<T>> get(Class<T> c) {
        return (DefaultSchedulerTransformer<BaseResultModel<T>>) sTransformer;
    }

    @SuppressWarnings("unchecked")
    public static <T> DefaultSchedulerTransformer<BaseListResultModel<T>> getList(Class<T> c) {
        return (DefaultSchedulerTransformer<BaseListResultModel<T>>) sTransformer;
    }

    @SuppressWarnings("unchecked")
    public static <T> DefaultSchedulerTransformer<T> getDefault(Class<T> c) {
        return (DefaultSchedulerTransformer<T>) sTransformer;
    }
}
