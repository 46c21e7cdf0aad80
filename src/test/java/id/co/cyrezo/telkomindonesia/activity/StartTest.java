package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import id.co.cyrezo.telkomindonesia.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashLogsInThenOpensTheWizardOnceAndTheDashboardAfter() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final SplashActivity first = start(SplashActivity.class);
        await(() -> prefs.getToken() != null && shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(".activity.WizardActivity", next(first));

        final SplashActivity second = start(SplashActivity.class);
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(".activity.DashboardActivity", next(second));
        assertEquals("0", prefs.getDashboard());
        assertNotNull(prefs.getToken());
    }
}
