package wellanex.tencent_clound_im.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lqr.recyclerview.LQRRecyclerView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.view.ChatInput;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * ButterKnife injector for the four views of activity_chat.
 */
public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.id_content_view, "field 'mIdContentView'");
        target.mIdContentView = (LinearLayout) finder.castView(view, R.id.id_content_view, "field 'mIdContentView'");
        view = finder.findRequiredView(source, R.id.id_msg_list, "field 'mIdMsgList'");
        target.mIdMsgList = (LQRRecyclerView) finder.castView(view, R.id.id_msg_list, "field 'mIdMsgList'");
        view = finder.findRequiredView(source, R.id.id_chatinput, "field 'mInput'");
        target.mInput = (ChatInput) finder.castView(view, R.id.id_chatinput, "field 'mInput'");
    }

    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mIdContentView = null;
        target.mIdMsgList = null;
        target.mInput = null;
    }
}
