/*
 * Follows the first visit to the news section. Tapping the news card on the dashboard opens the
 * intro screen, and skipping it opens the news list, which then loads its first item. Offline,
 * skipping shows the connection toast and leaves the intro open.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;

import org.junit.Test;

public class NewsIntroTest extends AppTest {

    @Test
    public void firstNewsVisitShowsTheIntroAndSkipOpensTheNews() throws Exception {
        // No intro preference is stored here, unlike tests that store "done", and the card tap
        // leads to the intro.
        prefs.setDashboard("1");
        DashboardActivity dash = start(DashboardActivity.class);
        ViewPager pager = dash.findViewById(R.id.pagerDash);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.layCard).performClick();
        assertEquals(".activity.WizardPersActivity", next(dash));

        WizardPersActivity intro = start(WizardPersActivity.class);
        click(intro, R.id.laySkip);
        assertEquals(".activity.PersActivity", next(intro));

        final PersActivity news = start(PersActivity.class);
        // "2401 headline" is the first item of news page 0: category 24 followed by item 01.
        await(() -> texts(news.getWindow().getDecorView()).contains("2401 headline"));
    }

    @Test
    public void offlineSkipStaysWithAToast() {
        goOffline();
        WizardPersActivity intro = start(WizardPersActivity.class);
        click(intro, R.id.laySkip);
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
        assertNull(next(intro));
        // The intro does not finish when offline, so the user stays on it after the toast.
        assertFalse(intro.isFinishing());
    }
}
