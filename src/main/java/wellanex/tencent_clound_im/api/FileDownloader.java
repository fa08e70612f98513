/*
 * Streams the body of an HTTP GET straight into a file, using ApiClient's shared client. A network
 * error, a non-2xx status or an I/O error while writing deletes the target and goes to
 * errorCallBack. A finished copy leads to succCallBack with the target's path. A bad URL is
 * reported at once, with nothing deleted.
 */
package wellanex.tencent_clound_im.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import wellanex.tencent_clound_im.interfaces.DownLoadSoundCallBack;

/**
 * Downloads a URL into a file with one OkHttp GET. The callbacks run on OkHttp's background
 * thread; callers post to their own handlers.
 */
public class FileDownloader {

    /** Downloads url into target; succCallBack(target path) or errorCallBack(call, e). */
    public void download(final File target, String url, final DownLoadSoundCallBack cb) {
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        if (u == null) {
            // Reported right away on the caller's own thread with a null Call, unlike the other
            // failures, which come from OkHttp's thread.
            cb.errorCallBack(null, new IOException("bad url: " + url));
            return;
        }
        ApiClient.httpClient().newCall(new Request.Builder().url(u).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.errorCallBack(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        // If the directories can't be made, the FileOutputStream below throws an
                        // IOException and the catch handles it like any other failure.
                        dir.mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // Removes a partial or empty file so that later code does not find a truncated
                    // copy at the target path.
                    target.delete();
                    cb.errorCallBack(call, e);
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the whole copy finished and the response was closed.
                cb.succCallBack(target.getPath());
            }
        });
    }
}
