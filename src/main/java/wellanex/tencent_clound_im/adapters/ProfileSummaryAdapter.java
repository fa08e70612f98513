/*
 * Fills list rows with each ProfileSummary's avatar drawable and name, reusing recycled rows
 * through a holder kept in each row's tag.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.model.ProfileSummary;

/**
 * 显示头像和名称的资料列表适配器
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ProfileSummary> {

    /**
     * The layout inflated for each new row; it must contain avatar, name and description views.
     */
    private int resourceId;
    private ViewHolder viewHolder;
    private  View view;

    public  ProfileSummaryAdapter(Context context, int resource, List<ProfileSummary> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already holds the holder that the else branch stored in its tag.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            // The avatar view must be a CircleImageView, or this cast fails.
            viewHolder.avatar = (CircleImageView)view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            view.setTag(viewHolder);
        }
        ProfileSummary profileSummary = getItem(position);

        // The avatar comes from a drawable resource id, not from a URL.
        viewHolder.avatar.setImageResource(profileSummary.getAvatarRes());
        viewHolder.name.setText(profileSummary.getName());

        return  view;
    }

    public class ViewHolder{
        public ImageView avatar;
        public TextView name;
        public TextView des;
    }
}
