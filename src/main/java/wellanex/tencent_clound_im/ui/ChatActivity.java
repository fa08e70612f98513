package wellanex.tencent_clound_im.ui;

import wellanex.tencent_clound_im.base.BaseActivity;

/**
 * Placeholder so that the screens that open it compile; its issue brings the screen itself.
 */
public class ChatActivity extends BaseActivity {

    @Override
    public void init() {
        setPageName(ChatActivity.class.getSimpleName());
    }
}
