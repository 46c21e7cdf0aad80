/*
 * Checks the dashboard screen under Robolectric: each test stores a starting tab, starts
 * DashboardActivity, then taps a card, a menu row or back. It then asserts which screen was
 * started next, which toast appeared and whether the dashboard is finishing. The dashboard helper
 * writes the stored tab before starting the activity, and the tab the activity opens on depends on
 * that value. selectedTab and clickCard both work on the live activity: the first reads the
 * TabLayout selection, the second taps the card on the pager's current page.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;

import org.junit.Test;

public class DashboardTest extends AppTest {

    /**
     * The preference is written before start because the tab checked right after creation must
     * come from this value.
     */
    private DashboardActivity dashboard(String tab) {
        prefs.setDashboard(tab);
        return start(DashboardActivity.class);
    }

    private String selectedTab(DashboardActivity dash) {
        TabLayout tabs = dash.findViewById(R.id.tabDash);
        // Returns the selected tab's label, so assertions compare names such as "Berita" rather
        // than positions.
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
    }

    private void clickCard(DashboardActivity dash) {
        // Takes the adapter item at the pager's current position and taps its layCard; a fragment
        // whose view is not attached would give a null view here.
        ViewPager pager = dash.findViewById(R.id.pagerDash);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.layCard).performClick();
    }

    @Test
    public void opensOnTheStoredTabAndEachCardOpensItsScreen() {
        // As the expected string shows, texts joins every label with a trailing bar, so five tabs
        // end in "Menu|".
        assertEquals("Profil|Berita|CSR|Info Saham|Menu|", texts(dashboard("0").findViewById(R.id.tabDash)));
        // Each row holds the stored tab, the label expected to be selected and the screen the card
        // opens. The news card appears twice: the first tap opens the intro and the second opens
        // the news list, so state left by one pass carries into the next and the row order
        // matters.
        String[][] cards = { {"0", "Profil", "ProfileActivity"}, {"1", "Berita", "WizardPersActivity"},
                {"1", "Berita", "PersActivity"}, {"2", "CSR", "CsrActivity"}, {"3", "Info Saham", "StockActivity"} };
        for (String[] card : cards) {
            DashboardActivity dash = dashboard(card[0]);
            assertEquals(card[1], selectedTab(dash));
            clickCard(dash);
            assertEquals(".activity." + card[2], next(dash));
            // Every card tap closes the dashboard as well as opening its screen.
            assertTrue(dash.isFinishing());
        }
    }

    @Test
    public void backTwiceExitsAfterAHint() {
        DashboardActivity dash = dashboard("0");
        // The first back press only shows the hint and keeps the activity; the second one finishes
        // it.
        dash.onBackPressed();
        assertEquals("Tekan sekali lagi untuk keluar", toast());
        assertFalse(dash.isFinishing());
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void menuEntriesOpenTheirScreensAndNewsComesBackToTheMenu() {
        // labels and screens are parallel arrays: menu row i shows labels[i] and opens screens[i].
        String[] labels = {"Profil Arunika", "Berita", "CSR", "Info Saham", "Hubungan Investor", "GCG", "Karir",
                "Arunika Social Buzz", "Kontak Kami"};
        String[] screens = {"ProfileActivity", "PersActivity", "CsrActivity", "StockActivity", "InvestorActivity",
                "GcgActivity", "CareerActivity", "SocBuzzActivity", "ContactActivity"};
        for (int i = 0; i < labels.length; i++) {
            // A fresh dashboard per entry keeps each tap's started screen separate; stored "4"
            // opens the Menu tab.
            DashboardActivity dash = dashboard("4");
            ListView menu = dash.findViewById(R.id.listMenu);
            // getView with a null convert view builds row i on its own, so its text can be read
            // whether or not the row is laid out on screen.
            assertEquals(labels[i] + "|", texts(menu.getAdapter().getView(i, null, menu)));
            menu.performItemClick(null, i, i);
            assertEquals(".activity." + screens[i], next(dash));
        }
        PersActivity news = start(PersActivity.class);
        assertEquals("Berita", text(news.getWindow().getDecorView(), R.id.txtMain));
        news.onBackPressed();
        assertEquals(".activity.DashboardActivity", next(news));
        // The stored tab is still "4" from the loop, and the restarted dashboard shows Menu.
        assertEquals("Menu", selectedTab(start(DashboardActivity.class)));
    }

    @Test
    public void offlineNewsStockAndSocialBuzzShowTheConnectionToast() {
        goOffline();
        // The intro is marked done so the news card goes straight to its network check instead of
        // to the intro.
        prefs.setPersWizard("done");
        DashboardActivity dash = dashboard("1");
        clickCard(dash);
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
        dash = dashboard("3");
        clickCard(dash);
        // The stock card's toast ends with a different wording from the news and social buzz ones.
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses halaman ini", toast());
        dash = dashboard("4");
        ((ListView) dash.findViewById(R.id.listMenu)).performItemClick(null, 7, 7);
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
        // Menu row 7 is the social buzz entry; offline it starts nothing and the dashboard stays
        // open.
        assertNull(next(dash));
        assertFalse(dash.isFinishing());
    }
}
