/*
 * Shows the user's saved collection messages page by page, and returns the one picked to the
 * calling activity as its result. initData fetches a page through CollectionApi, registers the
 * subscription with RxApiManager, appends the rows to CollectionAdapter and advances mPage;
 * reaching the end of the list fetches the next page. A tap sends the item back, after a confirm
 * dialog when its type is not 0. A long press opens a menu to send the item or delete it on the
 * server. onDestroy cancels any request still registered.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import rx.Observer;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.CollectionApi;
import wellanex.tencent_clound_im.adapters.CollectionAdapter;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.BaseResultModel;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.interfaces.OnItemClickListener;
import wellanex.tencent_clound_im.interfaces.OnItemLongClickListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.RxApiManager;
import wellanex.tencent_clound_im.rxjava.lift.DefaultSchedulerTransformer;
import wellanex.tencent_clound_im.utils.ApiUtils;
import wellanex.tencent_clound_im.utils.RecyclerViewHelper;
import wellanex.tencent_clound_im.view.FooterView;
import wellanex.tencent_clound_im.view.TitleBar;

public class CollectionActivity extends BaseActivity {

    /**
     * Extra key under which the picked DataBean goes back in the result intent.
     */
    public static final String EXTRAS_SEND_COLLECTION = "send_collection";
    /**
     * Extra key under which the picked item's MessageContent goes back in the result intent.
     */
    public static final String EXTRAS_COLLECTION_MESSAGECONTENT = "collection_msg_content";

    private static final String TAG = CollectionActivity.class.getSimpleName();

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.rv_coll)
    RecyclerView mRvColl;
    private CollectionAdapter mAdapter;
    private FooterView mFv;
    private CollectionApi mCollectionApi;
    /**
     * Created on first use and kept for later long presses; onTrimMemory drops it.
     */
    private ContextMenuDialogFragment mDialogFragment;
    /**
     * Next page to request. It starts at 1 and grows by one only on a response with errcode 0, so
     * a failed page is asked for again on the next scroll to the end.
     */
    private int mPage = 1;
    private ChooseDialogFragment mChooseDialogFragment;

    @Override
    public void init() {
        setPageName(TAG);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_collection);
        ButterKnife.inject(this);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        mTitleBar.setTitleColor(R.color.white);
        setupTitleBar(mTitleBar);

        mRvColl.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CollectionAdapter(this, null,
                new OnItemClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent>() {
                    @Override
                    public void onItemClick(final int position, final CollectionMsgModel.DataBean item,
                                            final CollectionMsgModel.MessageContent messageContent) {


                        // Type 0 is sent at once; any other type asks for confirmation first, and
                        // only the positive button sends it.
                        if (item.getType() != 0) {
                            if (mChooseDialogFragment == null) {
                                mChooseDialogFragment = new ChooseDialogFragment();
                            }
                            mChooseDialogFragment.show(getSupportFragmentManager(), new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == Dialog.BUTTON_POSITIVE) {
                                        send(item, messageContent);
                                    }
                                }
                            });
                        } else {
                            send(item, messageContent);
                        }
                    }
                }, new OnItemLongClickListener<CollectionMsgModel.DataBean, CollectionMsgModel.MessageContent>() {
            @Override
            public boolean onItemLongClick(final int position, final CollectionMsgModel.DataBean item,
                                       final CollectionMsgModel.MessageContent messageContent) {
                showContextMenu(item, messageContent);
                return true;
            }
        });


        // The footer shows the loading, error or end state of the paged fetch.
        mFv = mAdapter.getFooterView();
        mRvColl.setAdapter(mAdapter);
        mRvColl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Each time RecyclerViewHelper.isEnd reports the end, the page held in mPage is
                // fetched.
                if (RecyclerViewHelper.isEnd(recyclerView, newState)) {
                    initData(mPage);
                }
            }
        });

    }


    @Override
    public void initData() {
        // The first load uses mPage, still 1 unless a page has already been added.
        initData(mPage);
    }

    private void initData(int page) {
        // Shows the loading state first; onNext or onError then replaces it with end or error.
        mFv.loading();
        // Registered under request_coll_list so that onDestroy can cancel it; onCompleted removes
        // it. The request is made for the identifier of the current user in Global.
        RxApiManager.get().add(R.id.request_coll_list, getCollectionApi().getCollections(
                Global.getGlobal().getUser().getIdentifier(), page)
                .compose(DefaultSchedulerTransformer.get(CollectionMsgModel.class))
                .subscribe(new Observer<BaseResultModel<CollectionMsgModel>>() {
                    @Override
                    public void onCompleted() {
                        RxApiManager.get().remove(R.id.request_coll_list);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mFv.error();
                    }

                    @Override
                    public void onNext(final BaseResultModel<CollectionMsgModel> collectionMsgModelBaseResultModel) {
                        // errcode 0 is success: after page 1 loads, mPage becomes 2 and its rows
                        // are appended to those already shown.
                        if (collectionMsgModelBaseResultModel.getErrcode() == 0) {
                            mPage++;
                            mAdapter.addItemAll(collectionMsgModelBaseResultModel.getData().getData());
                            mFv.end();
                        } else {
                            // A nonzero errcode takes the failure path and shows the footer error;
                            // onError does not use its argument.
                            onError(null);
                        }
                    }
                }));
    }

    /**
     * Creates the API once and keeps it; after onTrimMemory clears it, the next call creates it
     * again.
     */
    private CollectionApi getCollectionApi() {
        if (mCollectionApi == null) {
            mCollectionApi = ApiUtils.getCollectionApi();
        }
        return mCollectionApi;
    }

    private void showContextMenu(final CollectionMsgModel.DataBean item,
                                 final CollectionMsgModel.MessageContent messageContent) {
        if (mDialogFragment == null) {
            mDialogFragment = new ContextMenuDialogFragment();
        }
        mDialogFragment.show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // which is the index of the row in collection_menu_items: 0 sends the item and 1
                // deletes it on the server, while other indexes do nothing.
                switch (which) {
                    case 0:
                        send(item, messageContent);
                        break;
                    case 1:
                        // Registered under request_coll_delete so that onDestroy can cancel a
                        // delete still pending.
                        RxApiManager.get().add(R.id.request_coll_delete, getCollectionApi()
                                .deleteCollection(item.getCollect_id(),
                                        Global.getGlobal().getUser().getIdentifier())
                                .compose(DefaultSchedulerTransformer.get(Object.class))
                                .subscribe(new Observer<BaseResultModel<Object>>() {
                                    @Override
                                    public void onCompleted() {
                                        RxApiManager.get().remove(R.id.request_coll_delete);
                                    }

                                    @Override
                                    public void onError(final Throwable e) {
                                        // Builds the text from the retry_after format with
                                        // del_fail filled in.
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.retry_after, getString(R.string.del_fail)),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(
                                            final BaseResultModel<Object> objectBaseResultModel) {
                                        if (objectBaseResultModel.getErrcode() == 0) {
                                            Toast.makeText(getApplicationContext(),
                                                    R.string.delete_success,
                                                    Toast.LENGTH_SHORT).show();
                                            // The row leaves the list only after the server
                                            // reports errcode 0.
                                            mAdapter.removeItem(item);
                                        } else {
                                            // A nonzero errcode shows the same failure toast as a
                                            // request error.
                                            onError(null);
                                        }
                                    }
                                }));
                        break;
                }
            }
        });
    }

    private void send(final CollectionMsgModel.DataBean item,
                      final CollectionMsgModel.MessageContent messageContent) {
        // Both extras go back to the caller with RESULT_OK, and the screen closes.
        Intent intent = new Intent();
        intent.putExtra(EXTRAS_SEND_COLLECTION, item);
        intent.putExtra(EXTRAS_COLLECTION_MESSAGECONTENT, messageContent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Drops the cached dialog fragment and API; showContextMenu and getCollectionApi create
        // them again when they are next needed.
        mDialogFragment = null;
        mCollectionApi = null;
    }

    @Override
    protected void onDestroy() {
        // Cancels any list or delete request still registered under these ids before the activity
        // goes away.
        RxApiManager.get().cancel(R.id.request_coll_list);
        RxApiManager.get().cancel(R.id.request_coll_delete);
        super.onDestroy();
    }

    /**
     * Lists the rows of collection_menu_items; the index of the row chosen reaches the listener
     * passed to show.
     */
    public static class ContextMenuDialogFragment extends DialogFragment {
        private DialogInterface.OnClickListener mOnClickListener;

        @NonNull
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setItems(R.array.collection_menu_items, mOnClickListener)
                    .create();
        }

        public void show(final FragmentManager fragmentManager,
                         final DialogInterface.OnClickListener onClickListener) {
            // The listener is set after show, but onCreateDialog reads it only once the fragment
            // transaction committed by show has run, so it is in place by then.
            show(fragmentManager, (String) null);
            mOnClickListener = onClickListener;
        }
    }

    /**
     * Asks the user to confirm a send; one listener takes both buttons, and which tells them
     * apart.
     */
    public static class ChooseDialogFragment extends DialogFragment {
        private DialogInterface.OnClickListener mOnClickListener;

        @NonNull
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.confirm_send)
                    .setPositiveButton(R.string.confirm, mOnClickListener)
                    .setNegativeButton(R.string.cancel, mOnClickListener).create();
        }

        public void show(final FragmentManager fragmentManager,
                         final DialogInterface.OnClickListener onClickListener) {
            // As in ContextMenuDialogFragment, onCreateDialog runs after this call returns, so the
            // listener assigned next is there when the buttons are built.
            super.show(fragmentManager, null);
            mOnClickListener = onClickListener;
        }
    }
}
