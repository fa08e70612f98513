/* Stand-in for LQRAdapterLibrary (com.lqr.adapter, not served by any registry): a RecyclerView.Adapter over
 * a List<T>. The view type is an item layout id (the app's R): the default one given to the constructor,
 * or whatever a subclass's getItemViewType returns. */
package com.lqr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class LQRAdapterForRecyclerView<T> extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> {

    protected Context mContext;
    protected List<T> mData;
    protected int mDefaultLayoutId;

    /** For subclasses that pick the layout per item in getItemViewType. */
    public LQRAdapterForRecyclerView(Context context, List<T> data) {
        this(context, 0, data);
    }

    public LQRAdapterForRecyclerView(Context context, int defaultLayoutId, List<T> data) {
        mContext = context;
        mDefaultLayoutId = defaultLayoutId;
        mData = data != null ? data : new ArrayList<T>();
    }

    /** Binds item (at position) into the holder's views. */
    public abstract void convert(LQRViewHolderForRecyclerView helper, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return mDefaultLayoutId;
    }

    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            throw new IllegalStateException(getClass().getName()
                    + ": no item layout (pass one to the constructor or return one from getItemViewType)");
        }
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new LQRViewHolderForRecyclerView(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(LQRViewHolderForRecyclerView holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The list given to the constructor (not a copy). */
    public List<T> getData() {
        return mData;
    }
}
