/*
 * Each test builds the camera screen with its three permissions denied and answers the request the
 * screen makes by calling onRequestPermissionsResult with code 100.
 */
package wellanex.tencent_clound_im.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen asks for its permissions: refused shows a toast, granted rebuilds the screen. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** The camera screen opened without its permissions. */
    private static ActivityController<TakePhotoActivity> start() {
        // Permissions are denied before the activity is built, so its setup has to request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        return Robolectric.buildActivity(TakePhotoActivity.class).setup();
    }

    @Test
    public void refusedCameraPermissionShowsTheToast() {
        TakePhotoActivity a = start().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The screen asks with request code 100, and the answers below reuse that code and the
        // requested permission list.
        assertEquals(100, asked.requestCode);
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
        assertEquals("获取相机权限失败", TestSupport.latestToast());
    }

    @Test
    public void grantedPermissionRebuildsTheCameraScreen() {
        ActivityController<TakePhotoActivity> c = start();
        TakePhotoActivity first = c.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // A new int array is all zeros, which is PERMISSION_GRANTED, for every requested
        // permission.
        first.onRequestPermissionsResult(100, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Idling the main looper runs the rebuild, after which the controller holds a new
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, c.get());
        // The rebuilt screen already has the permissions, so it asks for none.
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
    }
}
