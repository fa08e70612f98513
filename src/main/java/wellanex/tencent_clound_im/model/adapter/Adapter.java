/*
 * Contract a video item controller uses to ask whether binding is underway and to start playback.
 */
package wellanex.tencent_clound_im.model.adapter;

public interface Adapter {
    /**
     * 是否在绑定ViewHolder
     */
    boolean isOnBinding();

    /**
     * 播放视频
     */
    void playVideo(String path);
}
