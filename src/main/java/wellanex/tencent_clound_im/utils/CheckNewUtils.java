/*
 * Runs the app update flow. checkNewVersion requests api/version and compares the returned
 * versionCode with the installed one. When the remote one is newer, it sends MSG_NEW_VERSION with
 * url and content to the caller's Handler, and it reports the outcome to an optional CheckNewBack.
 * showUpdateDialog takes such a url and content, and confirming downloads the APK into a cache
 * directory and launches the installer. A failed download or launch sends MSG_DOWNLOAD_FAILED to
 * the same Handler.
 */
package wellanex.tencent_clound_im.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import okhttp3.Call;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.api.FileDownloader;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.DownLoadSoundCallBack;

/**
 * Checks the backend's version record: a newer one hands url/content to the caller's Handler
 * (what=1); the update dialog downloads the APK (what=110 on failure) and opens the installer.
 */
public class CheckNewUtils {
    public static final int MSG_NEW_VERSION = 1;
    public static final int MSG_DOWNLOAD_FAILED = 110;

    private final Activity mActivity;
    /**
     * Receives both message codes and also runs the installer launch, so it decides which thread
     * that launch runs on.
     */
    private final Handler mHandler;

    /**
     * haveNew is true only when a newer version was found; errors and up-to-date versions both
     * report false.
     */
    public interface CheckNewBack {
        void haveNew(boolean b);
    }

    /** The backend's version record. */
    public static class VersionInfo {
        /**
         * Compared as an integer against the installed version code.
         */
        private int versionCode;
        private String url;
        private String content;
    }

    public CheckNewUtils(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public void checkNewVersion(final CheckNewBack back) {
        new ApiClient().call("GET", "api/version", null, null, VersionInfo.class, new ApiRequestCallBack<VersionInfo>() {
            @Override
            public void onApiStart() {
            }

            @Override
            public void onNext(int code, VersionInfo v) {
                String installed = VersionUtils.getVersionCode(mActivity);
                // For example, installed "12" with remote 13 is newer and remote 12 is not; an
                // empty installed code counts as 0, and a null record is never newer.
                boolean newer = v != null && v.versionCode > (installed.isEmpty() ? 0 : Integer.parseInt(installed));
                if (newer) {
                    Message msg = mHandler.obtainMessage(MSG_NEW_VERSION);
                    // The url and content travel in the message's data bundle under these keys.
                    Bundle data = new Bundle();
                    data.putString("url", v.url);
                    data.putString("content", v.content);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
                // The callback is optional; null skips it.
                if (back != null) {
                    back.haveNew(newer);
                }
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                // A failed check is reported as no new version.
                if (back != null) {
                    back.haveNew(false);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /** Asks to update; OK downloads the APK and opens the installer, failure sends what=110. */
    public void showUpdateDialog(final Activity activity, final String url, String content) {
        // Skipped for a missing or finishing activity, which cannot show a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, url);
                    }
                }).show();
    }

    private void download(final Activity activity, String url) {
        // The external cache can be unavailable and return null, so the internal cache is the
        // fallback.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The fixed name means each download replaces the previous update.apk.
        new FileDownloader().download(new File(dir, "update.apk"), url, new DownLoadSoundCallBack() {
            @Override
            public void succCallBack(final String path) {
                // The callback's thread is not assumed; the launch is posted to the Handler and
                // runs on its thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (RuntimeException e) {
                            // A launch that throws, such as when no app handles the intent, is
                            // reported like a failed download.
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                        }
                    }
                });
            }

            @Override
            public void errorCallBack(Call call, Exception e) {
                // Download errors reach the Handler the same way.
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }
        });
    }
}
