/*
 * Checks the pages reached from the rows of InvestorActivity's four tabs. fromRow is the common
 * path: it stores inv "0", starts investor relations and moves the pager to a tab. It then clicks
 * a row of that tab's list and starts the page the click launched. Text pages are checked through
 * assertTextPage and download pages through assertDistinctLinks. Each page's way back must return
 * to the tab of its row.
 */
package id.co.cyrezo.telkomindonesia.investor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.InvestorActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The static pages opened from the rows of the investor relations tabs. */
public class InvestorPagesTest extends AppTest {

    /**
     * List ids by tab index: fromRow reads LISTS[tab], so tab must lie in the range 0 to 3.
     */
    private static final int[] LISTS = {R.id.listReport, R.id.listObligation, R.id.listInvNews,
            R.id.listInvOther};
    /**
     * Download button ids in the order they are clicked; assertDistinctLinks uses the first count
     * of them, so count may be at most 6.
     */
    private static final int[] DOWNLOADS = {R.id.dwnload, R.id.dwnload2, R.id.dwnload3, R.id.dwnload4,
            R.id.dwnload5, R.id.dwnload6};

    @Test
    public void textPagesShowTheirTextAndTheirLinkOrDownloadOpensInTheBrowser() throws Exception {
        // The arguments are the tab, the row, the expected title, the id of the body text and its
        // expected start, then the id of the link or download and a part of its target.
        assertTextPage(0, 5, "Ikhtisar Keuangan", R.id.txtStructure, "Ikhtisar Keuangan", R.id.layDown, ".jpg");
        assertTextPage(1, 1, "Pemegang Saham", R.id.txtContent, "Modal dasar Perseroan", R.id.txtLink,
                "komposisi-pemegang-saham");
        assertTextPage(1, 2, "Kebijakan Deviden", R.id.txtContent, "Kebijakan pembagian dividen", R.id.txtLink,
                "kebijakan-dividen");
        assertTextPage(1, 3, "Kronologis Pencatatan Saham", R.id.txtContent, "Perusahaan tercatat", R.id.txtLink,
                "kronologis-pencatatan-saham");
        assertTextPage(1, 4, "Informasi Obligasi", R.id.txtContent, "Nusacom pertama kali", R.id.txtLink, "informasi-obligasi");
        assertTextPage(2, 2, "Earning Calls", R.id.txtContent, "Berikut ini adalah informasi Earnings Call", R.id.layDown,
                ".pdf");
        // A link id of 0 skips the link check, so the null target is never used.
        assertTextPage(3, 0, "Profesi Penunjang Pasar Modal", R.id.txtMain, "Profesi", 0, null); // only a heading
    }

    @Test
    public void meetingAndReleaseDocumentsEachOpenTheirOwnPdf() throws Exception {
        Activity meetings = fromRow(2, 0);
        assertEquals("RUPST", text(meetings.findViewById(android.R.id.content), R.id.txtMain));
        assertEquals("Penjelasan Agenda RUPTS 2017", text(meetings.findViewById(android.R.id.content), R.id.txtRupst2));
        // The meetings page has five downloads, and each opens a different pdf.
        assertDistinctLinks(meetings, 5, ".pdf");

        Activity releases = fromRow(3, 1);
        assertEquals("Investor News Release 6", text(releases.findViewById(android.R.id.content), R.id.txtRelease6));
        assertDistinctLinks(releases, 6, ".pdf");
    }

    @Test
    public void presentationRowListsTheVideosAndEachOpensItsVideo() throws Exception {
        Activity videos = fromRow(2, 3);
        ListView list = videos.findViewById(R.id.listItem);
        // There are exactly five videos, and the set of five links shows that no two rows share
        // one.
        assertEquals(5, list.getAdapter().getCount());
        Set<String> links = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(text(row, R.id.txtMain).startsWith("Corporate Presentation "));
            row.findViewById(R.id.layItem).performClick();
            links.add(assertLink(videos, ".mp4"));
        }
        assertEquals(5, links.size());
    }

    @Test
    public void everyPageGoesBackToInvestorRelationsOnTheTabOfItsRow() throws Exception {
        // Each pair is {tab, row}, covering every page the tests above open.
        int[][] rows = {{0, 5}, {1, 1}, {1, 2}, {1, 3}, {1, 4}, {2, 0}, {2, 2}, {2, 3}, {3, 0}, {3, 1}};
        for (int[] row : rows) {
            Activity page = fromRow(row[0], row[1]);
            click(page, R.id.layBack);
            assertEquals(".activity.InvestorActivity", next(page));
            page.onBackPressed();
            InvestorActivity back = start(InvestorActivity.class, shadowOf(page).getNextStartedActivity());
            // The page's class name labels a failure; the investor screen must come back on the
            // tab of the row, row[0].
            assertEquals(page.getLocalClassName(), row[0],
                    ((ViewPager) back.findViewById(R.id.pagerInvest)).getCurrentItem());
            assertTrue(page.isFinishing());
        }
    }

    private void assertTextPage(int tab, int row, String title, int textId, String shown, int linkId, String target)
            throws Exception {
        Activity page = fromRow(tab, row);
        View root = page.findViewById(android.R.id.content);
        assertEquals(title, text(root, R.id.txtMain));
        assertTrue(title, text(root, textId).trim().startsWith(shown));
        // A zero link id means the page has nothing to click.
        if (linkId != 0) {
            click(page, linkId);
            assertLink(page, target);
        }
    }

    /** Opens investor relations as the menu does, goes to the tab, taps the row and starts what it opens. */
    private Activity fromRow(int tab, int row) throws Exception {
        // "0" is stored before investor relations is opened, just as it is when the dashboard menu
        // opens it.
        prefs.setInv("0");
        InvestorActivity investor = start(InvestorActivity.class);
        ((ViewPager) investor.findViewById(R.id.pagerInvest)).setCurrentItem(tab);
        // Idling lets the pager settle on the tab before its list is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) investor.findViewById(LISTS[tab])).performItemClick(null, row, row);
        return open(investor);
    }

    private void assertDistinctLinks(Activity page, int count, String target) {
        Set<String> links = new HashSet<>();
        for (int i = 0; i < count; i++) {
            click(page, DOWNLOADS[i]);
            links.add(assertLink(page, target));
        }
        // A set size equal to count means every button opened a different link.
        assertEquals(count, links.size());
    }
}
