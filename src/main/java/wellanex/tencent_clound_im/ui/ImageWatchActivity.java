/*
 * Shows one image in a zoomable view, fetching it into a local cache folder first when needed.
 * initData reads the path and msgId extras and, unless the activity is being recreated from saved
 * state, starts the lookup. A file already in the folder is shown at once; otherwise
 * FileDownloader fetches it. Download results arrive through a callback and are posted to
 * mHandler, so the view and progress indicator are changed on that handler's thread. The progress
 * indicator is shown when the lookup starts and dismissed on success, on failure or in onDestroy.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import okhttp3.Call;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.FileDownloader;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.interfaces.DownLoadSoundCallBack;

public class ImageWatchActivity extends BaseActivity {

    private static final String TAG = "ImageWatchActivity";
    @InjectView(R.id.id_pv)
    SubsamplingScaleImageView mIdPv;
    @InjectView(R.id.id_watch_orig_image)
    Button mIdWatchOrigImage;
    private KProgressHUD hud;
    /**
     * Created with the activity, so it posts to the looper of the thread that built it; both
     * download callbacks use it to get back to that thread.
     */
    private Handler mHandler = new Handler();
    /** Set in onDestroy; a download finishing later then leaves the closed screen alone. */
    private boolean mDestroyed;

    @Override
    public void init() {
        setPageName(ImageWatchActivity.class.getSimpleName());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_image_watch);
        ButterKnife.inject(this);
    }

    /**
     * Marks the bundle so that initData can tell a recreated instance from a fresh launch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //状态保存
        outState.putBoolean("have_open_last", true);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //死亡重生
        if (savedInstanceState != null && savedInstanceState.getBoolean("have_open_last")) {
            // On recreation the image is not restored; the app restarts at SplashActivity and this
            // screen closes.
            startActivity(new Intent(ImageWatchActivity.this, SplashActivity.class));
            finish();
        } else {
            // hud must exist before getImages, because downloadImageAndShow calls hud.show()
            // first; on the recreate branch it stays null, which onDestroy checks for.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            Intent intent = getIntent();
            // The path extra is used as the download URL and msgId as the base name of the cached
            // file.
            String path = intent.getStringExtra("path");
            String msgId = intent.getStringExtra("msgId");
            getImages(msgId, path);
        }
    }

    @Override
    public void initListener() {

    }

    private void getImages(String msgId, String path) {
        downloadImageAndShow(msgId, path, mIdPv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after hud is dismissed here, so posted runnables that see the flag skip their own
        // view and hud work.
        mDestroyed = true;
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Names the cached file after fileName plus the URL's extension; for example, msgId "m1" with
     * a URL ending in "pic.jpg" gives "m1.jpg", and a null URL gives "m1.png".
     */
    private void downloadImageAndShow(String fileName, String imageUrl, SubsamplingScaleImageView v) {
        hud.show();
        File file = null;
        File folder = null;
        // Fixed folder under external storage, shared by every image this screen caches.
        String filepath = Environment.getExternalStorageDirectory() + "/HuaZhen/im/dowload/image";
        folder = new File(filepath);
        if (imageUrl != null) {
            file = new File(filepath, fileName + "." + imageUrl.substring(imageUrl.lastIndexOf(".") + 1));
        } else {
            file = new File(filepath, fileName + ".png");
        }

        // A missing folder is created and the download starts without checking for the file, since
        // the file cannot be in a folder that did not exist.
        if (!folder.exists()) {
            folder.mkdirs();
            downloadImageAndShow(v, file, imageUrl);
        } else {
            // An existing file is taken as a complete cached copy and is shown without any network
            // call.
            if (file.exists()) {
                showImage(v, file.getPath());
            } else {
                downloadImageAndShow(v, file, imageUrl);
            }
        }
    }

    /**
     * Downloads imageUrl into file; both callbacks only post work to mHandler, so all view and hud
     * changes happen on the handler's thread.
     */
    private void downloadImageAndShow(SubsamplingScaleImageView v, File file, String imageUrl) {
        new FileDownloader().download(file, imageUrl, new DownLoadSoundCallBack() {
            @Override
            public void errorCallBack(Call call, final Exception e) {

                Runnable errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Logged before the destroyed check, so the failure is recorded even when
                        // the screen is already gone.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "null message" : e.getMessage());
                        if (mDestroyed) {
                            return;
                        }
                        hud.dismiss();
                        Toast.makeText(ImageWatchActivity.this, getString(R.string.loadimage_error), Toast.LENGTH_SHORT).show();
                    }
                };
                mHandler.post(errorRunnable);
            }

            @Override
            public void succCallBack(final String localFile) {

                Runnable sucRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed) {
                            showImage(v, localFile);
                        }
                    }
                };
                mHandler.post(sucRunnable);
            }
        });
    }

    /**
     * Hands the local path to the view through ImageSource.uri, then hides the progress indicator;
     * used for both cached and freshly downloaded files.
     */
    private void showImage(SubsamplingScaleImageView v, String file) {
        v.setImage(ImageSource.uri(file));
        hud.dismiss();
    }

}
