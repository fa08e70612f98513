/*
 * Shows contacts in a RecyclerView as groups, each under a one-character header row, and narrows
 * them by text search. mData holds the contacts, and mGroupData maps each header character to that
 * group's contacts. Rows are laid out by walking the sorted keys, one header and then its members,
 * and rows past the last group become footer rows. Grouping of a whole list runs on a new thread
 * into a fresh map, which is swapped in on the main looper before the list is refreshed and the
 * callbacks are told. Each filter pass starts from mCopyData, the contacts given to the
 * constructor, and rebuilds mData and the groups from the matches.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.huazhenqinggan.library.util.PinyinUtils;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.rxjava.lift.DefaultSchedulerTransformer;
import wellanex.tencent_clound_im.utils.LoadImageUtils;

public class ContactsAdapter extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> implements Filterable {
    private static final String TAG = ContactsAdapter.class.getSimpleName();

    /**
     * Shown contacts. The constructor keeps the caller's list itself, so add, remove, clear and
     * filter changes also reach that list.
     */
    private List<Contacts> mData;
    /**
     * Snapshot of the constructor's contacts that every filter pass searches. addItem and
     * removeItem do not change it, so filtering never finds contacts added later.
     */
    private List<Contacts> mCopyData= new ArrayList<>();
    private ItemRootCallBack mCallBack;
    private Context mContext;
    /**
     * Maps each header character to that group's contacts in display order. dataAddAll replaces
     * the whole map.
     */
    private GroupData mGroupData;
    /**
     * Set only when the constructor's first grouping completes. Until then the list has no rows.
     */
    private boolean mIsInit = false;
    private boolean mCheckPage = false;
    /**
     * When true, the next filter pass matches getTention() instead of peer, remark and nickname.
     */
    private boolean mWhenTention;
    private FilterBack mFilterBack;
    // '#' always sorts last
    private static final Comparator mComparator = new Comparator<Character>() {
        @Override
        public int compare(Character lhs, Character rhs) {
            // Other characters compare by code value, so keys '#', 'B', 'A' sort to 'A', 'B', '#'.
            // The (char)42 key is ordered by its value in the same way.
            return (lhs == '#') ?
                    1 : (rhs == '#') ?
                    -1 : (lhs - rhs);
        }
    };

    /**
     * Grouped contacts report getIsContent() as their view type, and onCreateViewHolder inflates
     * the contact row only for 1.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_FOOTER = 0;
    private static final int VIEW_TYPE_GROUP = 2;

    /**
     * Groups list in the background. When that is done, rows appear and callBack.sortFinish() is
     * called, and with an empty list this happens before the constructor returns. This form sets
     * no FilterBack, and filtering calls the FilterBack.
     */
    public ContactsAdapter(Context context, List<Contacts> list, ItemRootCallBack callBack, boolean isCheckPage) {
        mContext = context;
        mGroupData = new GroupData();
        mCallBack = callBack;
        mCheckPage = isCheckPage;
        mCopyData.addAll(list);
        mData = list;
        dataAddAll(list, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mIsInit = true;
                notifyDataSetChanged();
                mCallBack.sortFinish();
            }
        });
    }

    /**
     * Same as the four-argument form, and also sets the FilterBack that filtering reports to.
     */
    public ContactsAdapter(Context context, List<Contacts> list, ItemRootCallBack callBack, boolean isCheckPage, FilterBack filterBack) {
        mContext = context;
        mGroupData = new GroupData();
        mCallBack = callBack;
        mCheckPage = isCheckPage;
        mCopyData.addAll(list);
        mData = list;
        mFilterBack = filterBack;
        dataAddAll(list, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mIsInit = true;
                notifyDataSetChanged();
                mCallBack.sortFinish();
            }
        });
    }

    /**
     * A remark, when present, takes the nickname's place as the text that decides a contact's
     * group and order.
     */
    private String getSortString(Contacts item) {
        String remark = item.getRemark();
        return TextUtils.isEmpty(remark) ? item.getNickName() : remark;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Grouping runs on a background thread. Reporting 0 rows until the first groups are in
        // keeps the RecyclerView from showing mData before it has groups.
        if (!mIsInit) {
            return 0;
        }
        return mData.size() + mGroupData.size();
    }

    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        if (viewType == VIEW_TYPE_GROUP) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pinyin_group, parent, false);
        } else {
            int layoutId = 0;
            if (viewType == VIEW_TYPE_NORMAL)
                layoutId = R.layout.contacts_list_item;
            else if (viewType == VIEW_TYPE_FOOTER)
                layoutId = R.layout.footview_contacts;
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        return new LQRViewHolderForRecyclerView(getContext(), convertView);
    }

    @Override
    public void onBindViewHolder(LQRViewHolderForRecyclerView holder, int position) {
        // Footer rows have no group item, so only other types look one up. Header rows get a
        // GroupItem whose mData is null.
        int viewType = holder.getItemViewType();
        Contacts data = null;
        GroupItemResult groupItem=null;
        if (viewType != VIEW_TYPE_FOOTER) {
            groupItem = mGroupData.getGroupItem(position);
            data = groupItem.mGroupItem.mData;
        }

        if (viewType == VIEW_TYPE_GROUP) {
            TextView group = ((TextView) holder.getConvertView());
            // Headers for the (char)42 group show a fixed label instead of the character.
            if(groupItem.mGroupItem.mChar == (char)42){
                group.setText("新增资源");
            }else{
                group.setText(String.valueOf(groupItem.mGroupItem.mChar));
            }

        } else {
            switch (viewType) {
                case VIEW_TYPE_FOOTER:
                    holder.setViewVisibility(R.id.id_tv_foot,View.VISIBLE);
                    holder.setText(R.id.id_tv_foot, mContext.getString(R.string.contact_num, mData.size()-1));
                    break;
                case VIEW_TYPE_NORMAL:
                    if (data != null) {
                        // Without a remark, the row shows the nickname and the peer separated by a
                        // space.
                        holder.setText(R.id.id_name, TextUtils.isEmpty(data.getRemark()) ?
                                data.getNickName()+" "+data.getPeer() : data.getRemark());
                        ImageView imageView = holder.getView(R.id.id_header);
                        imageView.setTag(R.id.glide_tag, data.getFace());
                        // The divider line is hidden under the last contact of each group, for
                        // example the second row of a two-member group.
                        if (groupItem.mIsGroupLastPos) {
                            holder.setViewVisibility(R.id.id_line, View.GONE);
                        }
                        else
                            holder.setViewVisibility(R.id.id_line, View.VISIBLE);

                        if (!TextUtils.isEmpty(data.getFace())) {
                            // Glide is started only on the main thread. An
                            // IllegalArgumentException from loading is shown as a toast instead of
                            // being thrown.
                            if (Util.isOnMainThread()) {
                                try {
                                    LoadImageUtils.loadImage(Glide.with(mContext), data.getFace(), imageView, R.mipmap.default_head);
                                }catch (IllegalArgumentException e){
                                    Toast.makeText(mContext, mContext.getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        RelativeLayout root = holder.getView(R.id.id_root);
                        if (mCheckPage) {
                            CheckBox checkBox = holder.getView(R.id.id_check_box);
                            checkBox.setVisibility(View.VISIBLE);
                            // Check values other than 0 and 1 leave the box as the reused row left
                            // it.
                            if (data.getCheck() == 0) {
                                checkBox.setChecked(false);
                            } else if (data.getCheck() == 1) {
                                checkBox.setChecked(true);
                            }
                        } else {
                            holder.setViewVisibility(R.id.id_check_box, View.GONE);
                        }
                        // rootClick receives the root view, and the bound contact is on its tag.
                        root.setTag(data);
                        holder.getView(R.id.id_root).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCallBack.rootClick(view);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // No group item means the position lies past the last grouped contact, which makes it a
        // footer. A null contact means a header.
        GroupItemResult result = mGroupData.getGroupItem(position);
        if(result==null){
            return VIEW_TYPE_FOOTER;
        }else if(result.mGroupItem.mData==null){
            return VIEW_TYPE_GROUP;
        }else{
            return result.mGroupItem.mData.getIsContent();
        }

    }



    public interface ItemRootCallBack {
        void rootClick(View view);

        void sortFinish();
    }

    /**
     * Adds to mData, inserts into the current groups after the transformer's scheduling, and then
     * refreshes. mCopyData is not touched.
     */
    public void addItem(Contacts data) {
        mData.add(data);
        dataAdd(data, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                notifyDataSetChanged();
            }
        });
    }

    public void addItemAll(Collection<Contacts> items) {
        mData.addAll(items);
        // Regroups the whole of mData, not only items, into a new map that replaces the current
        // groups.
        dataAddAll(mData, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * position must be a header or contact row, since a footer position has no group item. A
     * header row removes nothing and returns null. A contact row returns that contact even when
     * mData did not hold it.
     */
    public Contacts removeItem(int position) {
        GroupItem groupItem = mGroupData.getGroupItem(position).mGroupItem;
        Contacts data = null;
        if (groupItem.mData != null) {
            if (mData.remove(groupItem.mData)) {
                dataRemove(groupItem);
                notifyDataSetChanged();
            }
            data = groupItem.mData;
        }
        return data;
    }

    /**
     * Removes by equals, then recomputes the contact's group key to drop it from that group.
     */
    public boolean removeItem(Contacts item) {
        boolean result = mData.remove(item);
        if (result) {
            dataRemove(item);
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * Neither change is announced to the RecyclerView, so callers call notifyDataSetChanged.
     * mCopyData is kept, so a later empty filter brings back the constructor's contacts.
     */
    public void clearAllItem() {
        mData.clear();
        mGroupData.clear();
    }

    public int getPositionByFilter(char repr) {
        return mGroupData.getPositionByFilter(repr);
    }

    /**
     * Drops a group once its last contact is removed, so no empty header row stays.
     */
    private void dataRemove(GroupItem groupItem) {
        if (mGroupData.containsKey(groupItem.mChar)) {
            ArrayList<Contacts> items = mGroupData.get(groupItem.mChar);
            items.remove(groupItem.mData);
            if (items.size() == 0) {
                mGroupData.remove(Character.valueOf(groupItem.mChar));
            }
        }
    }

    /**
     * The key must come out the same as the one dataAdd used when the contact was grouped, or the
     * contact stays in its group. A NullPointerException from spelling is ignored: spell stays
     * null and the first-spell branch runs.
     */
    public void dataRemove(Contacts item) {
        String spell = null;
        try {

            spell = PinyinUtils.getFullSpell(getSortString(item));
        }catch (NullPointerException e){

        }
        char repr = '#';
        // Contacts whose getNewCustomeRead() is "2" go in the (char)42 group whatever their name.
        if(item.getNewCustomeRead().equals("2")){
            repr = (char)42;
        } else if (!TextUtils.isEmpty(spell)) {
            repr = Character.toUpperCase(spell.charAt(0));
            // As in dataAdd, any first letter outside A-Z is in the '#' group.
            if (repr < 'A' || repr > 'Z') {
                repr = '#';
            }
        } else {
            String fSpell = PinyinUtils.getFirstSpell(getSortString(item));
            if(item.getNewCustomeRead().equals("2")){
                repr = (char)42;
            }else {
                // In this branch the first letter is used even when it is outside A-Z.
                repr = TextUtils.isEmpty(fSpell) ? repr : Character.toUpperCase(fSpell.charAt(0));
            }
        }
        GroupItem groupItem = new GroupItem();
        groupItem.mChar = repr;
        groupItem.mData = item;
        dataRemove(groupItem);
    }

    private void dataRemoveAll(Collection<Contacts> items) {
        if (null != items) {
            Iterator<Contacts> iterator = items.iterator();
            while (iterator.hasNext()) {
                Contacts next = iterator.next();
                dataRemove(next);
            }
        }
    }

    private void dataAdd(final Contacts data, final Action1<Void> complete) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                subscriber.onNext(null);
            }
        }).compose(DefaultSchedulerTransformer.<Void>getDefault(Void.class)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The groups are read by the list on the main thread, so they change only there.
                dataAdd(data);
                complete.call(null);
            }
        });
    }

    /**
     * Inserts into the shown groups right away on the calling thread. It does not refresh the
     * list.
     */
    public void dataAdd(final Contacts item) {
        dataAdd(item, mGroupData);
    }

    /**
     * Only contacts whose getIsContent() is not 0 get a group, and the others stay in mData
     * outside every group. The key is the first character of getFirstSpell, uppercased. A spell
     * starting with "l" goes under 'L', and one that is empty or starts with a digit goes under
     * '#'.
     */
    private void dataAdd(final Contacts item, GroupData groupData) {
        if (item == null || item.getIsContent()!=0) {
            String spell = PinyinUtils.getFirstSpell(getSortString(item));
            char repr = '#';
            assert item != null;
            if(item.getNewCustomeRead().equals("2")){
                repr = (char)42;
            }else if (!TextUtils.isEmpty(spell)) {
                repr = Character.toUpperCase(spell.charAt(0));
                if (repr < 'A' || repr > 'Z') {
                    repr = '#';
                }
            }

            // Within a group, the contact goes before the first member for which
            // PinyinUtils.compare(member spell, new spell) returns true, or else at the end. One
            // insert at a time, this keeps each group in that comparison's order.
            if (groupData.containsKey(repr)) {
                ArrayList<Contacts> items = groupData.get(repr);
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    Contacts contacts = items.get(i);
                    String fSpell = PinyinUtils.getFirstSpell(getSortString(contacts));
                    if (PinyinUtils.compare(fSpell, spell)) {
                        items.add(i, item);
                        return;
                    }
                }
                items.add(item);

            } else {
                // A new key goes through put, which flags GroupData so the sorted key list is
                // rebuilt.
                ArrayList<Contacts> items = new ArrayList<>();
                items.add(item);
                groupData.put(repr, items);
            }
        }
    }

    /**
     * Groups a copy of datas, taken on the calling thread, on a new thread into new groups. On the
     * main looper these then replace the shown groups and complete is called. A null or empty
     * collection, or a null context, calls complete at once on the calling thread.
     */
    private void dataAddAll(final Collection<Contacts> datas, final Action1<Void> complete) {
        if (datas != null && datas.size() > 0 && mContext != null) {
            // Copying first lets the worker thread iterate without seeing later changes to datas.
            final List<Contacts> items = new ArrayList<>(datas);
            final GroupData groups = new GroupData();
            final Handler handler = new Handler(mContext.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Calls that overlap each build their own map, and the message that arrives
                    // last decides the shown groups.
                    mGroupData = groups;
                    complete.call(null);
                    return true;
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the local map is written here, never mGroupData.
                    Iterator<Contacts> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Contacts next = iterator.next();
                        dataAdd(next, groups);
                    }
                    handler.obtainMessage().sendToTarget();
                }
            }).start();
        } else {
            complete.call(null);
        }
    }

    /**
     * Returns null for a character that has no group.
     */
    public ArrayList<Contacts> getGroupData(char key) {
        return mGroupData.get(key);
    }

    /**
     * Order matters. Removing before the remark changes finds the contact under its old key, and
     * adding afterwards files it under the new one.
     */
    public void renameRemark(Contacts data, String remark) {
        dataRemove(data);
        data.setRemark(remark);
        dataAdd(data);
        notifyDataSetChanged();
    }

    /**
     * Redraws the whole list, not only the changed row.
     */
    public void changeCheck(Contacts data, int check) {

        data.setCheck(check);
        notifyDataSetChanged();
    }

    /**
     * Sets the match mode for this one filter pass, then starts it.
     */
    public void getFilter(boolean tention, String s) {
        mWhenTention = tention;
        getFilter().filter(s);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, so requests made through separate calls do not merge with
        // or cancel one another.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // filterStart is called on the filter's worker thread, not on the main thread.
                mFilterBack.filterStart();
                FilterResults results = new FilterResults();

                // results.values is always null here, so every filter pass narrows the full
                // snapshot. This runs on the filter's thread: the shown list changes only in
                // publishResults.
                List<Contacts> data = new ArrayList<>();
                if (results.values == null) {
                    data.addAll(mCopyData);
                }
                // An empty query returns the snapshot list itself as the result.
                if (constraint.length() == 0 || constraint.toString().equals("")) {
                    results.values = mCopyData;
                    results.count = mCopyData.size();
                } else {
                    String key = constraint.toString();
                    int length = data.size();
                    List<Contacts> nList = new ArrayList<Contacts>(length);
                    if (mWhenTention) {
                        for (int i = 0; i < length; i++) {
                            Contacts contacts = data.get(i);
                            // Matching is a case-sensitive substring test: key "li" matches
                            // "alice" but not "LI".
                            if (contacts.getTention().contains(key)) {
                                nList.add(contacts);
                            }
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            Contacts contacts = data.get(i);
                            if (contacts.getPeer().contains(key) || contacts.getRemark().contains(key) || contacts.getNickName().contains(key)) {
                                nList.add(contacts);
                            }
                        }
                    }
                    results.values = nList;
                    results.count = nList.size();

                }
                return results;
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // Captured now because mWhenTention is reset below, before the background regroup
                // calls back.
                final boolean whenTention = mWhenTention;
                // mData and the groups are emptied before the new matches are added, so rows from
                // the previous pass never mix in.
                clearAllItem();
                if (results.count > 0) {
                    mData.addAll((Collection<Contacts>) results.values);
                    // sortFinish and filterBack wait for the regroup. With no matches, filterBack
                    // is told at once with a count of 0 and sortFinish is not called.
                    dataAddAll(mData, new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            notifyDataSetChanged();
                            mCallBack.sortFinish();
                            mFilterBack.filterBack(whenTention, constraint.toString(), results.count);
                        }
                    });
                }else{
                    notifyDataSetChanged();
                    mFilterBack.filterBack(mWhenTention,constraint.toString(),0);
                }
                // Tention mode lasts for one filter call only. The next plain getFilter().filter()
                // searches by name; filterBack is still told the mode of this call.
                if (mWhenTention) {
                    mWhenTention = false;
                }

            }
        };
    }

    public interface FilterBack {
        void filterBack(boolean whenTention, String result, int count);

        void filterStart();
    }

    /**
     * mData is null for a header row and set for a contact row. mChar is the group key.
     */
    final class GroupItem {
        private char mChar;
        private Contacts mData;
    }

    /**
     * mIsGroupLastPos is true only for the last contact of its group.
     */
    private class GroupItemResult {
        private GroupItem mGroupItem;
        private boolean mIsGroupLastPos;
    }

    /**
     * Keys are read in sorted order from a cached list, and mChanged marks that list stale.
     */
    private class GroupData extends HashMap<Character, ArrayList<Contacts>> {

        private List<Character> mKeys;
        private boolean mChanged = true;

        /**
         * put, remove and clear flag the key list for re-sorting. Adding to or removing from a
         * group's own list leaves the keys unchanged, so it needs no flag.
         */
        @Override
        public ArrayList<Contacts> put(Character key, ArrayList<Contacts> value) {
            mChanged = true;
            return super.put(key, value);
        }

        @Override
        public ArrayList<Contacts> remove(Object key) {
            mChanged = true;
            return super.remove(key);
        }

        @Override
        public void clear() {
            mChanged = true;
            super.clear();
        }

        /**
         * Walks the sorted groups, counting one header row plus the group's size for each. With A
         * holding 2 contacts and B holding 3: position 0 is A's header, 2 is A's second contact, 3
         * is B's header (index 3 - (6 - 3) = 0), and 7 lies past every group and yields null.
         */
        public GroupItemResult getGroupItem(int position) {
            GroupItemResult groupItemResult = null;
            ArrayList<Contacts> groupItems = null;
            List<Character> keys = getKeys();
            int templateIndex = -1;
            int groupSize = keys.size();
            char key = 0;
            for (int i = 0; i < groupSize; i++) {
                key = keys.get(i);
                ++templateIndex;
                groupItems = super.get(key);
                if (null != groupItems) {
                    templateIndex += groupItems.size();
                }
                if (templateIndex >= position && null != groupItems) {
                    break;
                }
            }

            if (null != groupItems && templateIndex >= position) {
                // index 0 is the group header, the group's contacts follow it
                int index = groupItems.size() - (templateIndex - position);
                GroupItem groupItem = new GroupItem();
                groupItem.mChar = key;
                groupItem.mData = index == 0 ? null : groupItems.get(index - 1);

                groupItemResult = new GroupItemResult();
                groupItemResult.mGroupItem = groupItem;
                groupItemResult.mIsGroupLastPos = (index == groupItems.size());
            }

            return groupItemResult;

        }

        /**
         * Gives the header position for repr with the same layout as getGroupItem, so with A of 2
         * and B of 3, 'b' gives 3. Returns -1 when no group has that key.
         */
        public int getPositionByFilter(char repr) {
            repr = Character.toUpperCase(repr);
            int position = 0;
            List<Character> keys = getKeys();
            for (char key : keys) {
                if (key == repr) {
                    return position;
                } else {
                    List<Contacts> items = super.get(key);
                    int size = items.size();
                    position += size;
                    position += 1;
                }
            }
            return -1;
        }

        /**
         * Sorting happens only on the first read after put, remove or clear, so repeated row
         * lookups reuse one list.
         */
        private List<Character> getKeys() {
            if (mChanged) {
                mKeys = new ArrayList<Character>(super.keySet());
                Collections.sort(mKeys, mComparator);
                mChanged = false;
            }

            return mKeys;
        }

    }


}
