/*
 * Exercises the pages behind the dashboard's menu list. tapMenu starts DashboardActivity on its
 * menu tab and clicks a row, and open(...) then starts whatever the dashboard launched. The rows
 * used are 2 for CSR, 5 for governance, 6 for career, 7 for social buzz and 8 for contact. Each
 * link check passes the expected part of the target to assertLink, and where several links must
 * differ, its return values are gathered in a set.
 */
package id.co.cyrezo.telkomindonesia.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.DashboardActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The pages opened from the dashboard menu: governance, career, contact and social buzz, and their way back. */
public class CompanyPagesTest extends AppTest {

    @Test
    public void governanceTabsShowTheirTextsLinksAndCharterDownload() throws Exception {
        AppCompatActivity gcg = (AppCompatActivity) open(tapMenu(5));
        // The tab titles come back in pager order, each followed by "|".
        assertEquals("Sekretaris Perusahaan|Komite-Komite|Unit Internal Audit|Kode Etik dan Budaya Perusahaan|"
                + "Sistem Pelaporan Pelanggaran|Kebijakan Manajemen Resiko|", texts(gcg.findViewById(R.id.tabGcg)));
        String[] starts = {"Sekretaris Perusahaan merupakan", "Komite Audit dibentuk", "Internal Audit (IA) merupakan",
                "Sesuai ketentuan", "Sistem Pelaporan Pelanggaran atau", "Nusatel menerapkan manajemen risiko"};
        // The first tab has no link, so its null entry makes the loop skip the click.
        String[] links = {null, "komite-komite", "unit-internal-audit", "kode-etik", "sistem-pelaporan-pelanggaran",
                "kebijakan-manajemen-risiko"};
        for (int i = 0; i < starts.length; i++) {
            View tab = show(gcg, R.id.pagerGcg, i);
            assertTrue(starts[i], text(tab, R.id.txtContent).trim().startsWith(starts[i]));
            if (links[i] != null) {
                tab.findViewById(R.id.txtLink).performClick();
                assertLink(gcg, links[i]);
            }
        }
        // The charter download sits on the third tab, index 2.
        show(gcg, R.id.pagerGcg, 2).findViewById(R.id.layDown).performClick();
        assertLink(gcg, ".pdf");
    }

    @Test
    public void careerAndContactShowTheirTextsAndEachLinkOpensInTheBrowser() throws Exception {
        Activity career = open(tapMenu(6));
        assertEquals("Karir", text(career.findViewById(android.R.id.content), R.id.txtMain));
        assertEquals("Ingin bergabung dengan kami ?", text(career.findViewById(android.R.id.content), R.id.txtSub));
        click(career, R.id.txtLink);
        // An empty target fixes no part of the link; only that a link opens is checked.
        assertLink(career, "");

        Activity contact = open(tapMenu(8));
        View root = contact.findViewById(android.R.id.content);
        assertEquals("Hubungi Kami", text(root, R.id.txtMain));
        assertTrue(text(root, R.id.txtAdd12).startsWith("Example Tower, Lantai 32"));
        Set<String> links = new HashSet<>();
        for (int id : new int[] {R.id.layFb, R.id.layTweet, R.id.layInsta, R.id.layYou}) {
            click(contact, id);
            links.add(assertLink(contact, ""));
        }
        // Four distinct entries show that each social row opens a different link.
        assertEquals(4, links.size());
    }

    @Test
    public void socialBuzzLoadsItsPageOnlineAndOnlyToastsOffline() throws Exception {
        Activity buzz = open(tapMenu(7));
        String url = shadowOf((WebView) buzz.findViewById(R.id.webContent)).getLastLoadedUrl();
        // The WebView must have loaded an https address with social-buzz in it.
        assertTrue(url, url.matches("https://\\S+social-buzz\\S+"));

        goOffline();
        // Offline, the same row starts nothing, the dashboard stays open and only a toast appears.
        DashboardActivity dashboard = tapMenu(7);
        assertNull(next(dashboard));
        assertFalse(dashboard.isFinishing());
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
    }

    @Test
    public void menuPagesGoBackToTheDashboardOnTheMenuTab() throws Exception {
        // rows and pages pair by index: row 2 opens CsrActivity and row 8 opens ContactActivity.
        int[] rows = {2, 5, 6, 7, 8};
        String[] pages = {"CsrActivity", "GcgActivity", "CareerActivity", "SocBuzzActivity", "ContactActivity"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(tapMenu(rows[i]));
            assertEquals(pages[i], page.getClass().getSimpleName());
            click(page, R.id.layBack);
            assertEquals(".activity.DashboardActivity", next(page));
            // The hardware back must also finish the page and lead to the dashboard on tab 4, the
            // menu tab the page came from.
            page.onBackPressed();
            assertTrue(page.isFinishing());
            Activity back = open(page);
            assertEquals(pages[i], 4, ((ViewPager) back.findViewById(R.id.pagerDash)).getCurrentItem());
        }
    }

    /** The dashboard (on its menu tab) after a tap on the given menu row. */
    private DashboardActivity tapMenu(int row) {
        // "4" opens the dashboard on its menu tab, where listMenu is shown.
        prefs.setDashboard("4");
        DashboardActivity dashboard = start(DashboardActivity.class);
        ((ListView) dashboard.findViewById(R.id.listMenu)).performItemClick(null, row, row);
        // This runs what the row click posted to the main looper, so the started activity is
        // recorded before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }
}
