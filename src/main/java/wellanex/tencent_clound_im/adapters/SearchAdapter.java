/*
 * Binds a list of Contact entries to RecyclerView rows, where an isContent of 1 marks a contact
 * row and 0 marks a footer row that shows a count. getItemViewType picks the layout from that
 * flag, and convert fills the views of the chosen layout. Taps on a contact row go to the
 * ItemRootCallBack, with the Contact set as the view's tag. updateItemData replaces one entry in
 * the list shared with the base adapter and redraws only that row.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.utils.LoadImageUtils;

public class SearchAdapter extends LQRAdapterForRecyclerView<Contact> {
    private static final int CONTENT_VIEW = R.layout.contacts_list_item;
    private static final int FOOT_VIEW = R.layout.footview_contacts;

    private Context mContext;
    private List<Contact> mData;

    private ItemRootCallBack mCallBack;

    public SearchAdapter(FragmentActivity context, List<Contact> dataList, ItemRootCallBack callBack) {
        super(context, dataList);
        this.mContext = context;
        this.mCallBack = callBack;
        this.mData = dataList;
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, Contact item, int position) {

        // An isContent of 1 is a contact row and 0 is the footer; any other value binds nothing
        // here.
        switch (item.getIsContent()) {
            case 1:
                // A non-empty remark replaces the name; otherwise the nickname and identifier are
                // joined by a space, so nickname Ann with identifier u100 shows "Ann u100".
                helper.setText(R.id.id_name,
                        TextUtils.isEmpty(item.getRemark()) ? item.getNickName() + " " + item.getIdentifier() : item.getRemark());
                ImageView img = helper.getView(R.id.id_header);
                // The image is cleared before loading, so a recycled row does not keep the
                // previous contact's face while the new one loads.
                img.setImageDrawable(null);
                img.setTag(R.id.glide_tag, item.getFace());
                LoadImageUtils.loadImage(Glide.with(mContext), item.getFace(), img, R.mipmap.default_head);
                // The Contact is stored as the tag so rootClick can read it back from the clicked
                // view.
                helper.getView(R.id.id_root).setTag(item);
                helper.getView(R.id.id_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.rootClick(v);
                    }
                });
                break;
            case 0:
                helper.setViewVisibility(R.id.id_tv_foot, View.VISIBLE);
                // The count is the list size minus one, which treats the list as holding a single
                // footer; for example, 11 entries show 10.
                helper.setText(R.id.id_tv_foot,
                        mContext.getString(R.string.contact_num, getData().size() - 1));
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id itself is the view type, so it matches the layout convert fills;
        // any other flag value falls back to the base adapter's type.
        Contact item = getData().get(position);
        if (item.getIsContent() == 1) {
            return R.layout.contacts_list_item;
        } else if (item.getIsContent() == 0) {
            return R.layout.footview_contacts;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * mData is the same list handed to super, so set changes what getData returns;
     * notifyItemChanged rebinds only this row. A position outside the list makes set throw
     * IndexOutOfBoundsException.
     */
    public void updateItemData(int position,Contact contact){
        mData.set(position,contact);
        notifyItemChanged(position);
    }

    public interface ItemRootCallBack {
        void rootClick(View v);
    }
}
