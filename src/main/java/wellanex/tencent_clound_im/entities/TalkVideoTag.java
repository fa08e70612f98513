/*
 * Mutable state for playing one chat video: the amount cached so far, the cache and local file
 * paths, and a completion flag. The only constructor sets all four fields, and the setters let
 * progress and the flag change as caching goes on.
 */
package wellanex.tencent_clound_im.entities;

/**
 * Description:播放视频 需要的标志
 */
public class TalkVideoTag {
    /**
     * An int count with no upper bound checked here.
     */
    private int progress;//已缓存视频大小
    private String cacheVideoFile;//视频缓存
    private String localVideoFile;//本地视频文件
    /**
     * The only constructor always overwrites this initial false with its isSuccess argument.
     */
    private boolean isSuccess = false;//是否缓存完成

    public TalkVideoTag(int progress, String cacheVideoFile, String localVideoFile, boolean isSuccess) {
        this.progress = progress;
        this.cacheVideoFile = cacheVideoFile;
        this.localVideoFile = localVideoFile;
        this.isSuccess = isSuccess;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Independent of progress, so marking success does not change or check the cached amount.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCacheVideoFile() {
        return cacheVideoFile;
    }

    public void setCacheVideoFile(String cacheVideoFile) {
        this.cacheVideoFile = cacheVideoFile;
    }

    public String getLocalVideoFile() {
        return localVideoFile;
    }

    public void setLocalVideoFile(String localVideoFile) {
        this.localVideoFile = localVideoFile;
    }

}
