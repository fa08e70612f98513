/*
 * Binds conversation rows, each showing a contact's name, avatar, last message, unread badge, time
 * and tention count, and passes row taps and long presses to ItemRootCallBack. A touch listener
 * records where the finger went down in shared fields so the long-press callback can report that
 * point. Each row's view carries its Contact as a tag for the tap handler to read. updateItemData
 * swaps one entry in the backing list and redraws only that row.
 */
package wellanex.tencent_clound_im.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.utils.LoadImageUtils;
import wellanex.tencent_clound_im.utils.TimeUtil;

public class ConversationAdapter extends LQRAdapterForRecyclerView<Contact> {

	private ItemRootCallBack mCallBack;

    private Context mContext;

    /**
     * Holds whichever view holder was bound most recently.
     */
    private LQRViewHolderForRecyclerView mHelper;

	private List<Contact> mData;

	/**
	 * Shared by all rows: holds the coordinates of the latest ACTION_DOWN on any row.
	 */
	private float xDown;

	private float yDown;

	public interface ItemRootCallBack {
        /**
         * Item根部界面点击事件。
         * 
         * @param v root view
         */
        void rootClick(View v);


        /**
         * Item根部界面长点击事件。
         * 
         * @param v root view
         * @param index item的index
         * @param x 手指按下的X坐标
         * @param y 手指按下的Y坐标
         */
        void rootLongClick(View v, int index, float x, float y);
    }

    public ConversationAdapter(FragmentActivity context, int layoutId, List<Contact> data,
                               ItemRootCallBack callBack) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mCallBack = callBack;
        this.mData = data;

    }

    @Override
    public void convert(final LQRViewHolderForRecyclerView helper, final Contact item,
			final int position) {
        mHelper = helper;
		//设置对应的数值
        String name = "";
        // With an empty remark the label is nickname, a space and identifier; otherwise only the
        // remark.
        if (TextUtils.isEmpty(item.getRemark())){
            name = item.getNickName() + " " + item.getIdentifier();
        }else {
            name = item.getRemark();
        }
        helper.setText(R.id.id_name, name);
        ImageView headerView = helper.getView(R.id.id_header);
        LoadImageUtils.loadImage(Glide.with(mContext),item.getFace(),headerView,R.mipmap.default_head);
        helper.setText(R.id.id_lastmsg, TextUtils.isEmpty(item.getLastMsg()) ? "" : item.getLastMsg());
		// The badge shows only when isHaveUnRead is true, but its text is always set from the
		// unread count.
		helper.setViewVisibility(R.id.id_unread,
                item.isHaveUnRead() ? View.VISIBLE : View.GONE);
        //数字的处理
        helper.setText(R.id.id_unread, Long.toString(item.getUnReadNum()));
        helper.setText(R.id.id_last_time, TimeUtil.getTimeStr(item.getLastMsgTimestamp()));
        // The row whose identifier is "robot_xiaohua" hides the tention view; every other row
        // shows it, with "0" when the value is empty.
        if (!item.getIdentifier().equals("robot_xiaohua")){
            helper.setViewVisibility(R.id.id_tention,View.VISIBLE);
            helper.setText(R.id.id_tention,TextUtils.isEmpty(item.getTention()) ?"0":item.getTention());
        }else {
            helper.setViewVisibility(R.id.id_tention,View.GONE);
        }
        // rootClick receives only the view, so the bound Contact is stored as its tag.
        helper.getConvertView().setTag(item);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.rootClick(v);
            }

        });
        helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();
                        break;
                }
                // Returning false leaves the event unconsumed, so click and long-click detection
                // still run.
                return false;
            }
        });
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCallBack.rootLongClick(v, position,xDown,yDown);
                // The long press is handled here, so no click follows on release.
                return true;
            }
        });
    }

    /**
     * The position must lie inside the list; only that row is redrawn.
     */
    public void updateItemData(int position,Contact item){
        mData.set(position,item);
        notifyItemChanged(position);
    }
}
