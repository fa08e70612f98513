/*
 * Plays one video file: initView inflates and binds the layout, then initData attaches playback
 * controls, loads the file named by the intent's "path" extra and starts it.
 */
package wellanex.tencent_clound_im.ui;

import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;

/**
 * 播放本地视频：extra "path" 是已下载或刚录好的视频文件（聊天、朋友圈详情、CRM记录、收藏都这样打开）
 */
public class VideoActivity extends BaseActivity {

    @InjectView(R.id.id_video)
    VideoView mIdVideo;

    @Override
    public void init() {
        setPageName(VideoActivity.class.getSimpleName());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_video);
        ButterKnife.inject(this);
    }

    @Override
    public void initData() {
        mIdVideo.setMediaController(new MediaController(this));
        mIdVideo.setVideoPath(getIntent().getStringExtra("path"));
        // VideoView accepts start() before the file is prepared and begins playing once it is.
        mIdVideo.start();
    }
}
