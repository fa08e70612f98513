/*
 * Opens a camera screen that takes a photo or records a video and returns the saved file path to
 * the caller. init checks the camera, storage and audio permissions and asks for all three if any
 * is missing; once they are granted, the activity is recreated so the camera starts with access.
 * initView wires the camera view so a still is written out as a JPEG and a recording is returned
 * by the path the view reports. Each successful capture ends the activity with RESULT_OK and
 * result extras.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.huazhenqinggan.library.widget.jcameraview.JCameraView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.LongString;
import wellanex.tencent_clound_im.utils.SdcardUtils;

public class TakePhotoActivity extends BaseActivity {
    @InjectView(R.id.jcv)
    JCameraView mJCView;

    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);

    @Override
    public void init() {
        setPageName(TakePhotoActivity.class.getSimpleName());
        // If any one permission is missing, all three are requested under request code 100, which
        // matches the annotated success and failure handlers below.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                ) {
            PermissionGen.with(this).addRequestCode(100)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .request();
            return;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shoot);
        ButterKnife.inject(this);

        // Videos and images go to separate public directories; only the video path is given to the
        // camera view, while images are written by captureSuccess here.
        final File videoSaveDir = SdcardUtils.getPublicDir(getApplicationContext(), "Company/im/video");
        final File imageSaveDir = SdcardUtils.getPublicDir(getApplicationContext(), "Company/im/image");

        mJCView.setSaveVideoPath(videoSaveDir.getAbsolutePath());
        mJCView.setAutoFoucs(false);
        mJCView.setCameraViewListener(new JCameraView.CameraViewListener() {
            @Override
            public void quit() {
                finish();
            }

            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The file name is the capture time in yyyyMMdd_HHmmss form plus .jpg.
                File image = new File(imageSaveDir.getAbsolutePath() + File.separator + mSimpleDateFormat.format(new Date(System.currentTimeMillis())) + ".jpg");

                FileOutputStream fos = null;
                boolean saveOK = false;
                try {
                    fos = new FileOutputStream(image);
                    // saveOK stays false if the file cannot be opened or compression fails; the
                    // stream is closed in finally either way.
                    saveOK = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                // On failure the activity finishes without setting a result, so the caller gets
                // the default cancelled result.
                if (saveOK) {
                    Intent intent = new Intent();
                    intent.putExtra("take_photo", true);
                    // The path is wrapped in LongString; callers read take_photo to tell an image
                    // from a video and take_path for the file.
                    intent.putExtra("take_path", new LongString(image.getAbsolutePath()));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void recordSuccess(int duration, String url) {
                Intent intent = new Intent();
                // A video result also carries take_duration, as passed by the camera view.
                intent.putExtra("take_photo", false);
                intent.putExtra("take_duration", duration);
                intent.putExtra("take_path", new LongString(url));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // mJCView is null until the layout has been injected, so each lifecycle call to the camera
        // view is guarded.
        if (mJCView != null)
            mJCView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mJCView != null)
            mJCView.onPause();
    }

    //系统的授权结果交给PermissionGen，由它调用下面的成功/失败方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void permissionSuccess() {
        // recreate rebuilds the activity so the camera view is set up again now that the
        // permissions are granted.
        recreate();
    }

    @PermissionFail(requestCode = 100)
    public void permissionFail() {
        // On denial the screen stays open and only a toast is shown.
        Toast.makeText(getApplicationContext(), "获取相机权限失败", Toast.LENGTH_SHORT).show();
    }
}
