/*
 * Shows one chat video item: it finds a playable file through the item's TalkVideoTag, or else
 * downloads the video, and then loads a thumbnail into the view. Downloads start on their own only
 * on Wi-Fi or "other" networks. On any other network they start only when the item is clicked. The
 * tag is the state shared between calls: setTag writes it from the download callbacks, and
 * getLocalVideoPath reads it, trusting it only once success is set. When a download finishes, the
 * controller either asks the view to refresh or, if the adapter is binding, shows the preview
 * directly.
 */
package wellanex.tencent_clound_im.model.adapter.ctrl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.io.File;

import rx.functions.Action1;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.NetWorkState;
import wellanex.tencent_clound_im.entities.TalkVideoTag;
import wellanex.tencent_clound_im.interfaces.OnFileDownLoadCallback;
import wellanex.tencent_clound_im.managers.DownLoadManager;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.ThumbnailManager;
import wellanex.tencent_clound_im.model.adapter.Adapter;
import wellanex.tencent_clound_im.model.adapter.data.ItemVideoMessage;
import wellanex.tencent_clound_im.model.adapter.view.ItemVideoView;
import wellanex.tencent_clound_im.utils.FileUtils;
import wellanex.tencent_clound_im.utils.LoadImageUtils;

public class ItemVideoCtrl {

    private Context mContext;
    /**
     * Only checked for null after a download; when it is null, the view's nullAdapterImgShow takes
     * the place of a list refresh.
     */
    private RecyclerView.Adapter mRecyclerAdapter;
    /**
     * Supplies the binding state and starts playback.
     */
    private Adapter mAdapter;

    public ItemVideoCtrl(Context context, RecyclerView.Adapter recyclerAdapter, Adapter adapter) {
        mContext = context;
        mRecyclerAdapter = recyclerAdapter;
        mAdapter = adapter;
    }

    /**
     * 显示视频消息
     */
    public void showVideoMessage(final ItemVideoView view, final ItemVideoMessage item) {
        //设置点击
        view.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read again at click time, so a download that finished after binding
                // is played instead of being fetched again.
                String result = getLocalVideoPath(item);
                if (result != null) {
                    //如果本地存在播放本地的
                    mAdapter.playVideo(result);
                } else {
                    //下载视频
                    downloadVideo(view, item);
                }
            }
        });

        //获取本地视频缓存
        String localPath = getLocalVideoPath(item);
        if (localPath != null) {
            showVideoProView(item.getRemoteVideoPath(), localPath, view);
        } else {
            // Only Wi-Fi and other networks download automatically. Every other state only checks
            // for a file already in the background cache.
            switch (Global.getGlobal().getNetWorkState()) {
                case NetWorkState.NETWORK_WIFI:
                case NetWorkState.NETWORK_OTHER:
                    downloadVideo(view, item);
                    break;
                default:
                    //查看是否有后台缓存的视频，显示后台缓存的
                    view.showLoading(false);
                    // Uses the same "hz_video" name that downloadVideo passes to downloadFile.
                    File f = DownLoadManager.get().getCacheFile(mContext, item.getRemoteVideoPath(), "hz_video");
                    if (f != null) {
                        // Marks the cached file as a successful download so that later clicks and
                        // binds take it through getLocalVideoPath without downloading.
                        setTag(item, 100, f.getAbsolutePath(), null, true);
                        showVideoProView(item.getRemoteVideoPath(), f.getAbsolutePath(), view);
                    }
                    break;
            }
        }
    }

    /**
     * Returns a path only when the tag marks success. The cache path wins over the local path, and
     * null means neither exists. For example, a successful tag whose cache file was deleted falls
     * back to the local file, or null if that is gone too.
     */
    private String getLocalVideoPath(ItemVideoMessage item) {
        TalkVideoTag tag = (TalkVideoTag) item.getTag();
        if (tag == null || !tag.isSuccess()) {
            return null;
        }
        String cachePath = tag.getCacheVideoFile();
        String videoLocalPath = tag.getLocalVideoFile();
        if (FileUtils.fileExists(cachePath)) {
            return cachePath;
        } else if (FileUtils.fileExists(videoLocalPath)) {
            return videoLocalPath;
        } else {
            return null;
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(final ItemVideoView view, final ItemVideoMessage item) {
        view.showLoading(true);
        DownLoadManager.get().downloadFile(mContext, item.getRemoteVideoPath(), new OnFileDownLoadCallback() {
            @Override
            public void onProgressChanged(int progress) {
                // Progress updates store null paths and success false, so a click during a
                // download finds no local path and calls downloadVideo again.
                setTag(item, progress, null, null, false);
            }

            @Override
            public void onSuccess(File file) {
                // The downloaded file becomes the cache path, and the local path is cleared.
                setTag(item, 100, file.getAbsolutePath(), null, true);

                // Outside binding the view refreshes the list. Inside binding it shows the preview
                // here. Either way the tag now holds the file, so any later showVideoMessage for
                // this item shows the preview instead of downloading.
                if (!mAdapter.isOnBinding()) {
                    //刷新列表
                    if (mRecyclerAdapter != null) {
                        view.notifyDataSetChangedAdapter();
                    } else {
                        view.nullAdapterImgShow();
                    }
                } else {
                    view.showLoading(false);
                    showVideoProView(item.getRemoteVideoPath(), file.getAbsolutePath(), view);
                }
            }

            @Override
            public void onError(Throwable e) {
                //下载失败
                view.showLoading(false);
            }
        }, "hz_video");
    }

    /**
     * 显示视频预览图
     */
    private void showVideoProView(String remoteVideoPath, String localVideoPath, final ItemVideoView view) {
        // The same pixel size is used as both the maximum width and the maximum height.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.video_proView_size);
        ThumbnailManager.get().
                getVideoProViewByMaxSize(mContext, remoteVideoPath, localVideoPath, size, size, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Results that are null or that arrive off the main thread are dropped.
                        // Glide.with throws IllegalArgumentException for a destroyed activity, and
                        // that thumbnail is then skipped.
                        if (s != null && Util.isOnMainThread()) {
                            try {
                                LoadImageUtils.loadImage(Glide.with(mContext), s, view.getProImageView());
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                });
        // Loading is hidden as soon as the thumbnail is requested, not when it arrives.
        view.showLoading(false);
    }

    /**
     * 设置tag
     *
     * @param progress       下载的进度
     * @param cacheVideoFile 视频缓存路径
     * @param localVideoFile 视频本地路径
     * @param success        是否下载成功
     */
    private void setTag(ItemVideoMessage item, int progress, String cacheVideoFile, String localVideoFile, boolean success) {
        // An existing tag is reused and every field is overwritten, so null arguments clear
        // earlier paths. For example, a progress update at 40 wipes a stored cache path and resets
        // success to false.
        TalkVideoTag tag = (TalkVideoTag) item.getTag();
        if (tag == null) {
            tag = new TalkVideoTag(progress, cacheVideoFile, localVideoFile, success);
        } else {
            tag.setProgress(progress);
            tag.setCacheVideoFile(cacheVideoFile);
            tag.setLocalVideoFile(localVideoFile);
            tag.setSuccess(success);
        }
        item.setTag(tag);
    }
}
