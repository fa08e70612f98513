/*
 * Lists friend requests with a fixed avatar, name, message and a status label chosen by request
 * type. An incoming request gets a blue agree label that accepts through
 * FriendshipManagerPresenter; on success the item's type becomes decided and the list is redrawn,
 * so the row then shows the accepted label. Outgoing requests show waiting and decided ones show
 * accepted. Rows are reused through a ViewHolder kept in each view's tag.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.model.FriendFuture;

/** 好友处理消息的adapter */
public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture> {

    /**
     * Layout inflated for each new row.
     */
    private int resourceId;

    /**
     * Shared across getView calls; after each call it refers to the most recently bound row.
     */
    private View view;

    private ViewHolder viewHolder;

    public FriendManageMessageAdapter(Context context, int textViewResourceId, List<FriendFuture> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated without a parent, then the holder is attached as the tag so later reuse
            // skips the lookups.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(viewHolder);
        }
        Resources resources = getContext().getResources();
        final FriendFuture data = getItem(position);
        viewHolder.avatar.setImageResource(R.drawable.head_other);
        viewHolder.name.setText(data.getName());
        viewHolder.des.setText(data.getMessage());

        // Gray and no listener are set first so a reused row does not keep the blue color or
        // accept action from an earlier incoming request.
        viewHolder.status.setTextColor(resources.getColor(R.color.text_gray1));
        // 复用的视图可能带有上一条请求的点击事件
        viewHolder.status.setOnClickListener(null);
        switch (data.getType()){
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                viewHolder.status.setText(resources.getString(R.string.newfri_agree));
                viewHolder.status.setTextColor(resources.getColor(R.color.text_blue1));
                viewHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed accept leaves the item and row unchanged.
                        FriendshipManagerPresenter.acceptFriendRequest(data.getIdentify(), new TIMValueCallBack<TIMFriendResult>() {
                            @Override
                            public void onError(int code, String msg) {

                            }

                            @Override
                            public void onSuccess(TIMFriendResult result) {
                                // The item object is changed in place, then all rows redraw to
                                // show the accepted label.
                                data.setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                viewHolder.status.setText(resources.getString(R.string.newfri_wait));
                break;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                viewHolder.status.setText(resources.getString(R.string.newfri_accept));
                break;

        }

        return view;
    }

    public class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView des;
        TextView status;
    }

}
