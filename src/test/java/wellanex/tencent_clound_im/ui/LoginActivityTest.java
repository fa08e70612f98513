/*
 * Drives LoginActivity against the local Backend. setUp gives each test a fresh resumed activity,
 * and login types into both fields and clicks the login button. A good login must start
 * MainActivity, finish the login screen, and store identifier, usersig and later nickname in the
 * "user_save_name" preferences. Bad input must toast and store nothing. The last two tests go
 * through AppStartTest.launch to check which screen a cold start opens from those saved values.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wellanex.tencent_clound_im.AppStartTest;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String account, String password) {
        ((EditText) mActivity.findViewById(R.id.id_account)).setText(account);
        ((EditText) mActivity.findViewById(R.id.id_password)).setText(password);
        mActivity.findViewById(R.id.id_login).performClick();
    }

    private SharedPreferences prefs() {
        // Reading this file through the application context sees the values the activity wrote
        // under the same name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_save_name", Context.MODE_PRIVATE);
    }

    @Test
    public void seededAccountOpensMainAndSavesSignature() throws Exception {
        login("sales01", "123456");
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 5000));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        assertEquals("sales01", prefs().getString("identifier", null));
        // The stored signature must be exactly the one the backend issues for this account.
        assertEquals(backend.Backend.userSigFor("sales01"), prefs().getString("usersig", null));
        // the own profile comes in after that and is saved too
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "Li Na".equals(prefs().getString("nickname", null));
            }
        }, 5000));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        login("sales01", "wrong");
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        // The expected text uses errcode_errmsg with the server's code 70003 and its message.
        assertEquals(mActivity.getString(R.string.errcode_errmsg, 70003, "用户名或密码错误"), TestSupport.latestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // A failed login stores no signature, so a later start still shows the login screen.
        assertNull(prefs().getString("usersig", null));
    }

    @Test
    public void emptyFieldShowsNotNullAndSendsNothing() throws Exception {
        int before = backend.Backend.requestCount();
        // A password of a single space counts as empty, so whitespace-only input is rejected like
        // an empty field.
        login("sales01", " ");
        assertEquals(mActivity.getString(R.string.username_password_not_null), TestSupport.latestToast());
        // The result is ignored. Waiting 300 ms gives any request time to reach the backend before
        // the count is compared.
        TestSupport.idleUntil(TestSupport.nextStarted(), 300);
        assertEquals(before, backend.Backend.requestCount());
    }

    @Test
    public void savedLoginGoesStraightToMain() throws Exception {
        login("sales01", "123456");
        // This login is only there to seed the saved preferences, so its result is not asserted.
        TestSupport.idleUntil(TestSupport.nextStarted(), 5000);
        // Drops the MainActivity start left by this login, so it cannot be mistaken for what the
        // launch below starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals("MainActivity", AppStartTest.launch().getClass().getSimpleName());
    }

    @Test
    public void savedMadeUpSignatureReturnsToLogin() throws Exception {
        // apply updates the in-memory preferences at once, so the launch sees the made-up
        // signature and must fall back to the login screen.
        prefs().edit().putString("identifier", "sales01").putString("usersig", "made-up").apply();
        assertEquals("LoginActivity", AppStartTest.launch().getClass().getSimpleName());
    }
}
