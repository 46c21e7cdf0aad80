/*
 * Checks the company profile screen and its two board screens. Tests store the profile tab, start
 * ProfileActivity, show a pager page and tap a link, card or download, then assert the intent
 * started next. The board helpers run the same check for commissioners and directors: each has
 * eight member pages whose ids come from BOC or BOD. showsMembers can also store an expired token
 * before each page is built, so that every page load has to renew it.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Prefix of the started-intent description for a view action; the document's address follows
     * it.
     */
    static final String VIEW = "android.intent.action.VIEW ";
    static final String OFFLINE = "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.";
    /**
     * Member ids for the eight board pages in order: page n shows "Board Member " + ids[n].
     */
    static final String[] BOC = {"45", "47", "49", "51", "53", "55", "57", "59"};
    static final String[] BOD = {"63", "65", "655", "657", "659", "661", "663", "665"};

    @Test
    public void profileCardOpensSevenTabsWhoseLinksOpenTheirDocuments() throws Exception {
        // The profile tab is stored as 2, yet the screen reached from the dashboard card is
        // asserted to open on tab 0.
        prefs.setProfile("2");
        prefs.setDashboard("0");
        DashboardActivity dashboard = start(DashboardActivity.class);
        page(dashboard, R.id.pagerDash, 0).findViewById(R.id.layCard).performClick();
        assertEquals(".activity.ProfileActivity", next(dashboard));

        ProfileActivity profile = start(ProfileActivity.class);
        TabLayout tabs = profile.findViewById(R.id.tabProfile);
        assertEquals("Tentang|Dewan Komisaris|Dewan Direksi|Struktur Perusahaan|Portfolio|Penghargaan|"
                + "Anggaran Dasar|", texts(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
        page(profile, R.id.pagerProfile, 0).findViewById(R.id.txtLink).performClick();
        assertEquals(VIEW + "https://www.company.example/about/id_ID/profile-history.html", next(profile));
        // Tabs 3, 4 and 6 each carry a download control that opens its own document.
        show(profile, R.id.pagerProfile, 3).findViewById(R.id.layDown).performClick();
        assertEquals(VIEW + "https://beta.acmetelco.example/servlet/Satellite?blobcol=urldata&blobkey=id"
                + "&blobtable=MungoBlobs&blobwhere=1420726492163&ssbinary=true", next(profile));
        show(profile, R.id.pagerProfile, 4).findViewById(R.id.layDown).performClick();
        assertEquals(VIEW + "https://beta.acmetelco.example/servlet/Satellite?blobcol=urldata&blobkey=id"
                + "&blobtable=MungoBlobs&blobwhere=1420726594736&ssbinary=true", next(profile));
        show(profile, R.id.pagerProfile, 6).findViewById(R.id.layDown).performClick();
        assertEquals(VIEW + "https://docs.company.example/documents/articles-of-association.pdf", next(profile));

        click(profile, R.id.layBack);
        assertEquals(".activity.DashboardActivity", next(profile));
    }

    @Test
    public void commissionersCardShowsTheEightMembersAndBackReturnsToItsTab() throws Exception {
        // Commissioners sit on profile tab 1 and open ProfileDetailActivity.
        boardShowsItsMembersAndBackReturnsToItsTab(1, ProfileDetailActivity.class, BOC, "Commissioner");
    }

    @Test
    public void directorsCardShowsTheEightMembersAndBackReturnsToItsTab() throws Exception {
        // Directors sit on profile tab 2 and open ProfileDetail1Activity.
        boardShowsItsMembersAndBackReturnsToItsTab(2, ProfileDetail1Activity.class, BOD, "Director");
    }

    @Test
    public void awardsTabListsTheServersAwards() throws Exception {
        logIn();
        prefs.setProfile("0");
        ProfileActivity profile = start(ProfileActivity.class);
        ListView list = show(profile, R.id.pagerProfile, 5).findViewById(R.id.listAwards);
        await(() -> list.getAdapter() != null);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Line breaks inside row texts are dropped, so the expected string holds each title
            // and description joined only by bars.
            rows += texts(list.getAdapter().getView(i, null, list)).replace("\n", "");
        }
        assertEquals("Award 2015|Sample award 1 for service quality.|Award 2016|Sample award 2 for service quality."
                + "|Award 2017|Sample award 3 for service quality.|", rows);
    }

    @Test
    public void expiredTokenLogsInAgainStoresTheNewTokenAndRetries() throws Exception {
        prefs.setToken("expired");
        prefs.setProfile("0");
        View awards = show(start(ProfileActivity.class), R.id.pagerProfile, 5);
        await(() -> texts(awards).contains("Award 2015"));
        // After each screen loads, the stored token must no longer be "expired", which shows the
        // renewed token was written back.
        assertNotEquals("expired", prefs.getToken());

        prefs.setToken("expired");
        showsMembers(start(ProfileDetailActivity.class), BOC, "Commissioner", true);
        assertNotEquals("expired", prefs.getToken());
        prefs.setToken("expired");
        showsMembers(start(ProfileDetail1Activity.class), BOD, "Director", true);
        assertNotEquals("expired", prefs.getToken());
    }

    @Test
    public void offlineBoardCardsStayAndAwardsToast() throws Exception {
        goOffline();
        prefs.setProfile("0");
        ProfileActivity profile = start(ProfileActivity.class);
        for (int tab : new int[] {1, 2}) {
            ShadowToast.reset();
            // Offline, a board card tap only shows the toast and starts nothing.
            show(profile, R.id.pagerProfile, tab).findViewById(R.id.layCard).performClick();
            assertEquals(OFFLINE, toast());
            assertNull(next(profile));
        }
        ShadowToast.reset();
        // Showing the awards tab is enough to produce the toast, since its list loads as the page
        // is shown.
        show(profile, R.id.pagerProfile, 5);
        assertEquals(OFFLINE, toast());
    }

    /** With the token the app stores at its start, taps the card on the board's profile tab. */
    private void boardShowsItsMembersAndBackReturnsToItsTab(int tab, Class<? extends FragmentActivity> type,
            String[] ids, String position) throws Exception {
        logIn();
        prefs.setProfile("0");
        ProfileActivity profile = start(ProfileActivity.class);
        show(profile, R.id.pagerProfile, tab).findViewById(R.id.layCard).performClick();
        assertEquals(".activity." + type.getSimpleName(), next(profile));
        FragmentActivity board = start(type);
        showsMembers(board, ids, position, false);
        board.onBackPressed();
        assertEquals(".activity.ProfileActivity", next(board));
        // The restarted profile screen must reopen on the tab the board card was tapped from.
        assertEquals(tab, ((TabLayout) start(ProfileActivity.class).findViewById(R.id.tabProfile))
                .getSelectedTabPosition());
    }

    /** Turns the board's pages; each shows its member. With expire, every page is built with an expired token. */
    private void showsMembers(FragmentActivity board, String[] ids, String position, boolean expire) throws Exception {
        assertEquals(8, ((ViewPager) board.findViewById(R.id.pagerBoard)).getAdapter().getCount());
        for (int n = 0; n < 8; n++) {
            // Page 7 is the last, so nothing beyond it is built and no token is expired for it.
            if (expire && n < 7) {
                prefs.setToken("expired"); // turning to page n builds page n + 1 (pages 0 and 1 exist)
            }
            show(board, R.id.pagerBoard, n);
            final int i = n;
            // Waits until page n shows its member, ids[n].
            await(() -> text(page(board, R.id.pagerBoard, i), R.id.txtMain).equals("Board Member " + ids[i]));
            View member = page(board, R.id.pagerBoard, n);
            // Only the first member's title carries "President"; the others carry the bare
            // position.
            assertEquals(n == 0 ? "President " + position : position, text(member, R.id.txtCat));
            // For id "45" the content reads "Education", then "Degree 45, Sample University", then
            // "Career" and "Officer at Sample Unit 45 since 2010", with a blank line after each
            // section.
            assertEquals("Education\nDegree " + ids[n] + ", Sample University\n\nCareer\nOfficer at Sample Unit "
                    + ids[n] + " since 2010\n\n", text(member, R.id.txtContent));
        }
    }
}
