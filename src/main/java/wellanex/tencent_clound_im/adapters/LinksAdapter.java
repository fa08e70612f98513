/*
 * Shows link entries as a title and a description per row, reusing row views through a ViewHolder
 * stored in each view's tag. The adapter reads straight from the list it was given, so changes to
 * that list appear after the next redraw.
 */
package wellanex.tencent_clound_im.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.LinksEntity;

public class LinksAdapter extends BaseAdapter{
    private List<LinksEntity.ListsBean> mListsBeen;

    public LinksAdapter(List<LinksEntity.ListsBean> mListsBeen) {
        this.mListsBeen = mListsBeen;
    }


    @Override
    public int getCount() {
        return mListsBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mListsBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null){
            mHolder = new ViewHolder();
            // The row layout is inflated without a parent, and its holder is created once per new
            // view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link, null);
            mHolder.idLinkTitle = (TextView) convertView.findViewById(R.id.id_link_title);
            mHolder.idLinkValue = (TextView) convertView.findViewById(R.id.id_link_value);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are read from the entry at this position on every bind, overwriting values
        // left by a reused row.
        mHolder.idLinkTitle.setText(mListsBeen.get(position).getTitle());
        mHolder.idLinkValue.setText(mListsBeen.get(position).getDescription());

        return convertView;
    }

    class ViewHolder{
        private TextView idLinkTitle;
        private TextView idLinkValue;
    }
}
