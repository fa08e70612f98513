/*
 * Shows the avatars of a set of contacts in a RecyclerView, loading each face image with Glide
 * into the row's id_header view.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.db.entities.Contacts;

public class MassHeadAdapter extends LQRAdapterForRecyclerView<Contacts> {

    private Activity mContext;

    public MassHeadAdapter(Activity context, int layoutId, List<Contacts> data) {
        super(context, layoutId, data);
        mContext = context;

    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, final Contacts item, final int position) {
        final ImageView imageView = helper.getView(R.id.id_header);
        // Glide.with(Activity) ties the load to that activity's lifecycle, and a new load into the
        // same view replaces the one from a recycled row.
        Glide.with(mContext).load(item.getFace()).into(imageView);
    }
}
