/*
 * Checks how SplashActivity starts the app under Robolectric. With storage permissions granted and
 * a connection, it logs in, storing a token in prefs, and then opens the wizard. A refused
 * permission keeps the splash showing, and offline it warns and opens the wizard without logging
 * in. prefs persist across both splash starts of one test, so the second start sees the first
 * one's login.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import id.co.cyrezo.telkomindonesia.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashLogsInThenOpensTheWizardOnceAndTheDashboardAfter() throws Exception {
        // Both storage permissions are granted first, so the splash does not ask for them and goes
        // straight on to the login.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final SplashActivity first = start(SplashActivity.class);
        // This waits for the token as well as the started intent, so the assertion below cannot
        // run before the login has stored its result.
        await(() -> prefs.getToken() != null && shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(".activity.WizardActivity", next(first));

        // This is a second start in the same test, and the state stored by the first now sends it
        // to the dashboard instead of the wizard.
        final SplashActivity second = start(SplashActivity.class);
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(".activity.DashboardActivity", next(second));
        assertEquals("0", prefs.getDashboard());
        assertNotNull(prefs.getToken());
    }

    @Test
    public void refusedPermissionsKeepTheSplashWithAToastAndStartNothing() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS null", next(splash));
        // Request code 1 with one grant and one denial: a single denial is enough to refuse.
        splash.onRequestPermissionsResult(1, storage,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Mohon aktifkan Permission untuk apps ini agar bisa mengakses.", toast());
        // Waiting 2.5 seconds lets any delayed redirect fire before the test checks that none
        // came.
        final long redirectDue = System.currentTimeMillis() + 2500;
        await(() -> System.currentTimeMillis() > redirectDue);
        assertNull(next(splash));
        assertNull(prefs.getToken());
    }

    @Test
    public void offlineSplashWarnsAndStillOpensTheWizardWithoutLogin() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        goOffline();
        final SplashActivity splash = start(SplashActivity.class);
        // The toast is checked right after start, before any wait, so the warning comes while the
        // splash is being created.
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(".activity.WizardActivity", next(splash));
        assertNull(prefs.getToken());
    }
}
