/*
 * Produces a thumbnail for a local video, caches it as a JPEG on disk and returns its file path
 * through a callback. A cache hit answers synchronously with the cached path; a miss grabs a frame
 * with MediaMetadataRetriever, scales it either to fit a maximum size or to the given size, writes
 * it through a DiskLruCache editor and passes the new path, or null on failure, through the
 * scheduler transformer to the callback. All calls go through one lazily created instance and
 * share the same cache directory, version and 100 MB limit.
 */
package wellanex.tencent_clound_im.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.huazhenqinggan.library.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import wellanex.tencent_clound_im.rxjava.lift.DefaultSchedulerTransformer;
import wellanex.tencent_clound_im.utils.BitmapUtils;
import wellanex.tencent_clound_im.utils.MD5Utils;

public class ThumbnailManager {
    private static final int CACHE_SIZE = 100 * 1024 * 1024;
    private static final int CACHE_VERSION = 0;

    private static ThumbnailManager sInstance;


    /**
     * Lazily creates the single instance, checking again inside the class lock so concurrent first
     * calls build only one.
     */
    public static ThumbnailManager get() {
        if (sInstance == null) {
            synchronized (ThumbnailManager.class) {
                if (sInstance == null) {
                    sInstance = new ThumbnailManager();
                }
            }
        }
        return sInstance;
    }

    public void getVideoProView(final Context context, String key, final String localVideoPath, final int width, final int height, Action1<String> callback) {
        getVideoProView(context, key, localVideoPath, width, height, callback, false);
    }

    public void getVideoProViewByMaxSize(final Context context, String key, final String localVideoPath, final int width, final int height, Action1<String> callback) {
        getVideoProView(context, key, localVideoPath, width, height, callback, true);
    }

    private void getVideoProView(final Context context, String key, final String localVideoPath, final int width, final int height, final Action1<String> callback, final boolean isMax) {
        // The cache is opened with one value per entry, so index 0 is used for both reading and
        // writing below.
        DiskLruCache diskLruCache = CacheManager.get().getDiskLruCacheForCacheDir(context, "hz_video_proView", CACHE_VERSION, 1, CACHE_SIZE);
        // Key "a" with width 200, height 100 and isMax false becomes "<md5 of a>-200-100-max",
        // while isMax true omits the suffix, so the two scaling modes are cached separately.
        key = MD5Utils.md5(key) + "-" + width + "-" + height + (isMax ? "" : "-max");
        File cache = diskLruCache.getCleanFile(key, 0);
        if (cache == null && localVideoPath != null)
            synchronized (localVideoPath) {
                final String finalKey = key;
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();

                        try {
                            // A failed setDataSource is only logged, and frame extraction is still
                            // attempted afterwards.
                            media.setDataSource(localVideoPath);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap;
                        try {
                            bitmap = media.getFrameAtTime();
                        } finally {
                            // 释放取帧器占用的文件和本地资源
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // In max mode a NullPointerException while scaling, for example from a
                        // null frame, is logged and leaves bitmap null for the write step.
                        if (isMax) {
                            try {
                                bitmap = BitmapUtils.zoomImageByMaxSize(bitmap, width, height);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                        } else {
                            bitmap = BitmapUtils.zoomImage(bitmap, width, height);
                        }

                        DiskLruCache.Editor editor = null;
                        OutputStream outputStream = null;
                        // Any IOException or NullPointerException here, including compress on a
                        // null bitmap, closes the stream, aborts the edit so no partial entry is
                        // kept, and emits null; onCompleted follows in both cases.
                        try {
                            editor = diskLruCache.edit(finalKey);
                            outputStream = editor.newOutputStream(0);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                            outputStream.close();
                            editor.commit();
                            // The path is read back from the cache after commit; if no clean file
                            // is found, null is emitted.
                            File file = diskLruCache.getCleanFile(finalKey, 0);
                            subscriber.onNext(file == null ? null : file.getAbsolutePath());
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                            if (editor != null) {
                                try {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                    editor.abort();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            subscriber.onNext(null);
                        }
                        subscriber.onCompleted();
                    }

                })

                        .compose(DefaultSchedulerTransformer.getDefault(String.class))
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                callback.call(s);
                            }
                        });
            }
        else {
            // Reached on a hit, giving the cached path, or on a miss with a null localVideoPath,
            // giving null.
            callback.call(cache == null ? null : cache.getAbsolutePath());
        }
    }
}
