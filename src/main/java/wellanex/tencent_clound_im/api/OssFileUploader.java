/*
 * Uploads one local file as raw bytes by HTTP PUT to Env.UPLOAD_BASE_URL plus key, using
 * ApiClient's shared client. The outcome is reduced to a boolean: a missing file, a bad URL, a
 * network failure or a non-2xx status all report false. The FileUploadState callback is posted to
 * the main thread through ApiClient.mainHandler.
 */
package wellanex.tencent_clound_im.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import wellanex.tencent_clound_im.global.Env;
import wellanex.tencent_clound_im.interfaces.FileUploadState;

/**
 * The app's uploader: PUTs a file to the upload server at Env.UPLOAD_BASE_URL under its key and
 * reports the outcome on the main thread.
 */
public class OssFileUploader {

    public OssFileUploader(Context context) {
    }

    /** Uploads localPath under key; state.isSuccess(localPath, key, ok) runs on the main thread. */
    public void upload(final String localPath, final String key, final FileUploadState state) {
        // Trims the path so stray whitespace still finds the file; the callback still receives the
        // untrimmed localPath.
        File file = localPath == null ? null : new File(localPath.trim());
        HttpUrl url = HttpUrl.parse(Env.UPLOAD_BASE_URL + key);
        // Also fails for a directory, since isFile is false for it. This early failure goes
        // through the same posted callback as network results.
        if (file == null || !file.isFile() || url == null) {
            report(state, localPath, key, false);
            return;
        }
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        ApiClient.httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(state, localPath, key, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                // Only the status code matters; the body is closed unread.
                response.close();
                report(state, localPath, key, ok);
            }
        });
    }

    private static void report(final FileUploadState state, final String path, final String key, final boolean ok) {
        // With a null state the upload still runs, but nobody hears the result.
        if (state == null) {
            return;
        }
        ApiClient.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                state.isSuccess(path, key, ok);
            }
        });
    }
}
