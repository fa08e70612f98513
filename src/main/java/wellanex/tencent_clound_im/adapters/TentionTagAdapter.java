/*
 * Supplies the views for a FlowLayout of tags: each position is inflated from a shared TextView
 * layout and labelled with the info text of the entity at that index in the list given to the
 * constructor.
 */
package wellanex.tencent_clound_im.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.TentionTagEntity;
import wellanex.tencent_clound_im.view.FlowLayout;
import wellanex.tencent_clound_im.view.TagAdapter;

public class TentionTagAdapter extends TagAdapter<TentionTagEntity> {

    private List<TentionTagEntity> mTentionTagEntities;

    public TentionTagAdapter(List datas) {
        super(datas);
        mTentionTagEntities = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, TentionTagEntity s) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_item,
                parent, false);
        // Reads by position from the list kept in the constructor, which is the same list handed
        // to the superclass, rather than from the entity argument.
        tv.setText(mTentionTagEntities.get(position).getInfo());
        return tv;
    }
}
