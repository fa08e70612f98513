package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.LongString;
import wellanex.tencent_clound_im.global.ExtraKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat panel's camera: TakePhotoActivity's result as the chat screen reads it (ExtraKeys). */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private ActivityController<TakePhotoActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        }
        return Robolectric.buildActivity(TakePhotoActivity.class).setup();
    }

    private static String takenPath(Intent result) {
        return ((LongString) result.getParcelableExtra(ExtraKeys.TAKE_PATH)).string();
    }

    @Test
    public void photoReturnsTheSavedJpegAsAPhoto() {
        TakePhotoActivity a = start(true).get();
        a.mJCView.capture();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(result.getBooleanExtra(ExtraKeys.TAKE_PHOTO, false));
        assertTrue(takenPath(result).endsWith(".jpg"));
        assertTrue(new File(takenPath(result)).length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordingReturnsTheVideoFileAndItsLength() {
        TakePhotoActivity a = start(true).get();
        String path = a.mJCView.record(null, 4200);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(result.getBooleanExtra(ExtraKeys.TAKE_PHOTO, true));
        assertEquals(4200, result.getIntExtra(ExtraKeys.TAKE_DURATION, 0));
        assertEquals(path, takenPath(result));
        assertTrue(new File(path).isFile());
    }

    @Test
    public void refusedCameraPermissionShowsTheToast() {
        TakePhotoActivity a = start(false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
        assertEquals("获取相机权限失败", TestSupport.latestToast());
    }

    @Test
    public void grantedPermissionRebuildsTheCameraScreen() {
        ActivityController<TakePhotoActivity> c = start(false);
        TakePhotoActivity first = c.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        first.onRequestPermissionsResult(100, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, c.get());
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
    }
}
