/*
 * Downloads a URL into a disk cache keyed by the MD5 of the URL and hands back the cached file.
 * The public downloadFile first looks for a clean cache entry. On a miss it opens a cache editor,
 * streams the OkHttp response into the editor's output, then commits or aborts the edit. The
 * private downloadFile runs the request asynchronously and funnels progress, success and failure
 * through a main-looper Handler, so those results arrive on the main thread. A cache hit is
 * instead reported at once on the caller's thread.
 */
package wellanex.tencent_clound_im.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huazhenqinggan.library.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import wellanex.tencent_clound_im.interfaces.DownLoadSoundCallBack;
import wellanex.tencent_clound_im.interfaces.OnDownLoadCallback;
import wellanex.tencent_clound_im.interfaces.OnFileDownLoadCallback;
import wellanex.tencent_clound_im.utils.MD5Utils;

public class DownLoadManager {
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB), the size limit passed whenever the download
     * cache is opened.
     */
    private static final int CACHE_SIZE = 1024 * 1024 * 100;
    private static final String TAG = "DownLoadManager";
    private static final int    DOWNLOAD_CACHE_VERSION = 0;
    private static DownLoadManager sInstance;

    public static DownLoadManager get(){
        if (sInstance == null) {
            synchronized (DownLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownLoadManager();
                }
            }
        }
        return sInstance;
    }

    private DownLoadManager() {
    }


    /**
     * Looks up the cached file for mediaUrl without downloading. The result is whatever
     * getCleanFile gives for index 0 of the URL's key; the download path treats null as not
     * cached.
     */
    public File getCacheFile(Context context, String mediaUrl,String downImagePath){
        DiskLruCache diskLruCache = CacheManager.get().getDiskLruCacheForCacheDir(context, downImagePath, DOWNLOAD_CACHE_VERSION, 1, CACHE_SIZE);
        String imageKey = MD5Utils.md5(mediaUrl);
        return diskLruCache.getCleanFile(imageKey, 0);
    }

    public void downloadFile(Context context,String mediaUrl, final OnFileDownLoadCallback callBack,String downImagePath) {

        try {
            // Uses the same cache parameters as getCacheFile, so both read one shared DiskLruCache
            // for downImagePath.
            DiskLruCache diskLruCache = CacheManager.get().getDiskLruCacheForCacheDir(context, downImagePath, DOWNLOAD_CACHE_VERSION, 1, CACHE_SIZE);
            // The URL's MD5 is the entry key, so the same URL always maps to the same entry.
            String imageKey = MD5Utils.md5(mediaUrl);
            File file = diskLruCache.getCleanFile(imageKey, 0);
            // There is no clean entry yet, so the download goes into a new edit of that key.
            if (file==null){
                final DiskLruCache.Editor editor= diskLruCache.edit(imageKey);
                if (editor == null) {
                    // 该地址正在下载(缓存项正被编辑), 这次请求按失败告知
                    callBack.onError(new IOException("already downloading: " + mediaUrl));
                    return;
                }
                // Only value index 0 is written, matching the value count of 1 used to open the
                // cache.
                downloadFile(editor.newOutputStream(0), mediaUrl,new OnDownLoadCallback() {
                    @Override
                    public void onProgressChanged(int progress) {
                        callBack.onProgressChanged(progress);
                    }

                    @Override
                    public void errorCallBack(Call call,Exception e) {
                        try {
                            // The edit is aborted rather than committed, so partly downloaded data
                            // is not committed.
                            editor.abort();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        callBack.onError(e);
                    }

                    @Override
                    public void succCallBack(String fileName) {
                        try {
                            // Commit runs here on the main looper, after the private download has
                            // already closed the editor's stream.
                            editor.commit();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        // The clean file is looked up again after commit. A failed commit is only
                        // printed, so onSuccess still fires with whatever getCleanFile now
                        // returns.
                        File file = diskLruCache.getCleanFile(imageKey, 0);
                        callBack.onSuccess(file);
                    }
                });
            }
            else {
                // A cache hit is reported synchronously on the calling thread, with no progress
                // calls.
                callBack.onSuccess(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening the edit or its output stream is reported synchronously
            // to the caller.
            callBack.onError(e);
        }

    }
    /**
     * Performs one GET with a new OkHttpClient and writes the body into outputStream on an OkHttp
     * background thread. Results go to the main looper as messages: what 0 is failure with the
     * exception in obj, 1 is success, 2 is progress with the percent in arg1.
     */
    private void downloadFile(final OutputStream outputStream,final String url,final DownLoadSoundCallBack callBack){
        // 1、 得到OkHttpClient对象
        OkHttpClient client = new OkHttpClient();
        // 2、 构造 Request
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).build();
        // 3、 将Request封装成Call
        Call call = client.newCall(request);
        Handler.Callback handlerCallback = new Handler.Callback() {
            // Results are delivered through the OnDownLoadCallback view of callBack. The public
            // downloadFile always passes one.
            OnDownLoadCallback callback = callBack instanceof  OnDownLoadCallback ? (OnDownLoadCallback) callBack :null;
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        // 出错时缓存的输出流也要关闭(网络失败和错误状态码时它还开着)
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.toString());
                        }
                        // The Call argument is always null here, as is the file name passed on
                        // success.
                        callback.errorCallBack(null,(Exception) msg.obj);
                        break;
                    case 1:
                        callback.succCallBack(null);
                        break;
                    case 2:
                        callback.onProgressChanged(msg.arg1);
                        break;
                }
                return true;
            }
        };
        // The Handler is bound to the main looper, so handleMessage and every callback method run
        // on the main thread, whichever thread posts.
        final Handler handler = new Handler(Looper.getMainLooper(), handlerCallback);
        // The lock only covers enqueueing. enqueue returns at once, and the request runs later on
        // OkHttp's dispatcher thread.
        synchronized (callBack){
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are reported on the main looper too, like every other result.
                    Message message = handler.obtainMessage(0);
                    message.obj = e;
                    message.sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        // An error answer is no file: it fails like a network error, on the main looper.
                        response.close();
                        Message message = handler.obtainMessage(0);
                        message.obj = new IOException("HTTP " + response.code() + ": " + url);
                        message.sendToTarget();
                        return;
                    }
                    InputStream is = null;
                    IOException failure = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    OnDownLoadCallback callback = callBack instanceof OnDownLoadCallback ? (OnDownLoadCallback) callBack :null;
                    if (callback!=null){
                       // An initial 0% is posted before any bytes are read.
                       Message message = handler.obtainMessage(2);
                       message.arg1=0;
                       message.sendToTarget();
                    }
                    try {
                        // contentLength is the response's declared length, and progress below is
                        // measured against it.
                        long total = response.body().contentLength();
                        long current = 0;
                        is = response.body().byteStream();
                        int progress=0;
                        while ((len = is.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                            if (callback!=null){
                                current += len;
                                // This is the percent of bytes written so far. For example, total
                                // 10,000 with 2,048 and then 4,096 bytes read gives 20.48 and
                                // 40.96, truncated by the int cast to 20 and 40.
                                int progressBar = (int) (current * 100.0 / total);
                                // A message is posted only when the whole-number percent changes,
                                // so many small reads do not each produce a message.
                                if (progress!=progressBar) {
                                    progress=progressBar;
                                    Message message = handler.obtainMessage(2);
                                    message.arg1=progressBar;
                                    message.sendToTarget();
                                }
                            }
                        }
                        // Flushes before the finally block closes the stream, so buffered bytes
                        // reach the cache editor.
                        outputStream.flush();
                    } catch (IOException e) {
                        // A read or write error is kept so it can be reported after the streams
                        // are closed.
                        failure = e;
                    } finally {
                        // a failure while reading or closing is reported instead of the success message
                        try {
                            if (is != null)
                                is.close();
                            if (outputStream != null)
                                outputStream.close();
                            // The result is posted only after both streams are closed, so the cache
                            // editor's output is fully written before commit runs.
                            Message message = handler.obtainMessage(failure == null ? 1 : 0);
                            message.obj = failure;
                            message.sendToTarget();
                        } catch (IOException e) {

                            Log.e(TAG, e.toString());
                            // A close failure is reported as the error, taking the place of any
                            // earlier read failure or success.
                            Message message= handler.obtainMessage(0);
                            message.obj= e;
                            message.sendToTarget();
                        }
                    }
                }
            });


        }

    }
    
}
