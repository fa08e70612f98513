/*
 * Shows contacts as a checkable list for choosing recipients, and narrows that list with an
 * Android Filter in three search modes. The constructor keeps a snapshot of the starting contacts
 * in mCopyData, while mData is the list the rows are drawn from; matching reads from the snapshot
 * and publishResults refills mData. Callers should go through getFilter(int, String, List), which
 * sets the mode and the reference list before the filter runs. FilterBack hears when matching
 * starts and how many rows matched, and ChoiceBack hears row taps. Mode 1 keeps contacts found in
 * the reference list, mode 2 matches the tention text, and mode 3 matches peer, remark or
 * nickname.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.utils.ContactsSortUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;

public class ContactsTurnSendAdapter extends LQRAdapterForRecyclerView<Contacts> implements Filterable {

    private Context mContext;

    private ChoiceBack mChoiceBack;

    private FilterBack mFilterBack;

    private List<Contacts> mData;

    /**
     * Separate list filled once in the constructor, so clearing mData in publishResults does not
     * empty the source that later filter runs match against.
     */
    private List<Contacts> mCopyData = new ArrayList<>();

    /**
     * Reference list of recent conversations, read only by mode 1.
     */
    private List<Contact> mOriginal;

    /**
     * Search mode: 1 recent contacts, 2 tention match, 3 fuzzy match on peer, remark or nickname;
     * any other value yields an empty result.
     */
    private int mSearchType;

    public interface ChoiceBack {
        void choiceBack(int position, Contacts contacts);

    }

    public interface FilterBack {
        void filterStart();

        void filterBack(int searchType, String filterStr, int count);
    }

    public ContactsTurnSendAdapter(Context context, int layoutId, List<Contacts> data, ChoiceBack choiceBack, FilterBack filterBack) {
        super(context, layoutId, data);
        this.mContext = context;
        // The snapshot must be taken here, before any filter run clears the shared data list.
        mCopyData.addAll(data);
        this.mData = data;
        this.mChoiceBack = choiceBack;
        this.mFilterBack = filterBack;
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, final Contacts contacts, final int position) {
        // The listener is set again on every bind so a recycled row reports its current position
        // and contact.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChoiceBack.choiceBack(position, contacts);
            }
        });

        // With an empty remark the label is nickname, a space and peer, e.g. nickname "Tom" and
        // peer "tom01" give "Tom tom01"; otherwise only the remark is shown.
        String name = "";
        if (TextUtils.isEmpty(contacts.getRemark())) {
            name = contacts.getNickName() + " " + contacts.getPeer();
        } else {
            name = contacts.getRemark();
        }
        helper.setText(R.id.id_name, name);
        final ImageView imageView = helper.getView(R.id.id_header);
        imageView.setTag(R.id.glide_tag, contacts.getFace());
        if (!TextUtils.isEmpty(contacts.getFace())) {
            // The avatar is loaded only on the main thread; if the Glide load throws
            // IllegalArgumentException, a toast is shown instead.
            if (Util.isOnMainThread()) {
                try {
                    LoadImageUtils.loadImage(Glide.with(mContext), contacts.getFace(), imageView, R.mipmap.default_head);
                } catch (IllegalArgumentException e) {
                    Toast.makeText(mContext, mContext.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        CheckBox checkBox = helper.getView(R.id.id_check_box);
        checkBox.setVisibility(View.VISIBLE);
        // Check values other than 0 or 1 leave the checkbox as the recycled view had it.
        if (contacts.getCheck() == 0) {
            checkBox.setChecked(false);
        } else if (contacts.getCheck() == 1) {
            checkBox.setChecked(true);
        }
    }

    //更新选中状态并刷新列表
    public void changeCheck(Contacts contacts, int check){
        // Changes the given contact object itself, then redraws every row.
        contacts.setCheck(check);
        notifyDataSetChanged();
    }

    public void clearAllItem() {
        // Only the shown list is cleared; mCopyData keeps every contact.
        mData.clear();
    }

    /**
     * The mode and reference list are stored in fields before filtering starts, because
     * performFiltering reads them on the filter's thread.
     */
    public void getFilter(int searchType, String prefix, List<Contact> data) {
        this.mSearchType = searchType;
        this.mOriginal = data;
        Filter filter = getFilter();
        filter.filter(prefix);
    }

    /**
     * 以下为筛选处理
     */
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after matching, replacing the shown rows with the
                // results.
                clearAllItem();
                if (results.count > 0) {
                    mData.addAll((List<Contacts>) results.values);
                    if (mSearchType == 1) {
                        // Only mode 1 results are sorted, using ContactsSortUtils.
                        Collections.sort(mData, new ContactsSortUtils());
                    }
                    notifyDataSetChanged();
                    mFilterBack.filterBack(mSearchType, constraint == null ? null : constraint.toString(), results.count);
                } else {
                    notifyDataSetChanged();
                    mFilterBack.filterBack(mSearchType, constraint == null ? null : constraint.toString(), 0);
                }
                // After a mode 2 run the mode becomes 3; this only matters for a run started
                // through getFilter() directly, since getFilter(int, String, List) sets the mode
                // itself.
                if (mSearchType == 2) {
                    mSearchType = 3;
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                mFilterBack.filterStart();
                FilterResults filterResults = new FilterResults();
                // A new FilterResults always has null values, so matching always starts from the
                // full copy. This runs on the filter's thread: the shown list changes only in
                // publishResults.
                List<Contacts> data = new ArrayList<>();
                if (filterResults.values == null) {
                    data.addAll(mCopyData);
                }

                String filterString;
                // In mode 3 an empty query returns the snapshot list itself with its full size, so
                // every contact is shown again.
                if (mSearchType == 3 && (constraint.length() == 0 || constraint.toString().equals(""))) {
                    filterResults.values = mCopyData;
                    filterResults.count = mCopyData.size();
                } else {
                    if (constraint != null) {
                        filterString = constraint.toString();
                    } else {
                        filterString = null;
                    }
                    //查询数量
                    final int count = data.size();
                    //查询结果集
                    final ArrayList<Contacts> newValues = new ArrayList<>(count);
                    switch (mSearchType){
                        //最近联系人的查找
                        case 1:
                            // A contact is kept when its peer equals a conversation identifier,
                            // and that conversation's last message time is copied onto the shared
                            // contact object; e.g. snapshot peers a, b, c and identifiers c, a
                            // give results a, c. A peer matching two identifiers is added twice.
                            for (int i = 0; i < count; i++) {
                                Contacts value = data.get(i);
                                for (int j = 0; j < mOriginal.size(); j++) {
                                    if (value.getPeer().equals(mOriginal.get(j).getIdentifier())) {
                                        value.setLastMsgTimestamp(mOriginal.get(j).getLastMsgTimestamp());
                                        newValues.add(value);
                                    }
                                }
                            }
                            break;
                        //关心的人的查找
                        case 2:
                            for (int i = 0; i < count; i++) {
                                final Contacts value = data.get(i);
                                // Case-sensitive substring test, e.g. tention "family" matches the
                                // query "fam".
                                if (value.getTention().contains(filterString)) {
                                    newValues.add(value);
                                }

                            }
                            break;
                        //全局的模糊搜索
                        case 3:
                            for (int i = 0; i < count; i++) {
                                final Contacts value = data.get(i);
                                // A contact is kept if any one of peer, remark or nickname
                                // contains the query as a case-sensitive substring.
                                if (value.getPeer().contains(filterString) || value.getRemark().contains(filterString) || value.getNickName().contains(filterString)) {
                                    newValues.add(value);

                                }

                            }
                            break;
                    }
                    filterResults.values = newValues;
                    filterResults.count = newValues.size();
                }
                return filterResults;
            }
        };
        return filter;
    }
}
