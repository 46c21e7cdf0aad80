/*
 * Checks the investor screen and the screens it leads to: report lists, the calendar, and the
 * stock quote and currency tabs. Most tests store the investor tab with setInv before starting
 * InvestorActivity, tap a row, assert the screen started next, then start that screen to check
 * what it loaded and where back leads. REPORTS pairs each report row position with its list
 * screen, the first title expected and the file that title opens. reportShown and stockShown wait
 * for asynchronous loads, so every load check goes through them.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.person.StockFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Position 5 of the reports list has no entry in REPORTS, so no loop here taps it.
 */
public class InvestorTest extends AppTest {

    /** Rows of the reports tab that open a list screen, with the first report the server lists. */
    private static final Object[][] REPORTS = {
        {0, SecReportInvestActivity.class, "Securities Report 2016", "report-85-2016.pdf"},
        {1, FinanceReportInvestActivity.class, "Financial Report Q1 2017", "fin-Q1-2017.pdf"},
        {2, AnnualReportInvestActivity.class, "Annual Report 2016", "report-86-2016.pdf"},
        {3, MemoInvestActivity.class, "Info Memo Q1 2017", "memo-Q1-2017.pdf"},
        {4, ConReportInvestActivity.class, "Sustainability Report 2016", "report-87-2016.pdf"},
        {6, DapentelInvestActivity.class, "Pension Fund Report 2016", "report-88-2016.pdf"},
        {7, KinerjaInvestActivity.class, "Service Performance Report 2016", "report-89-2016.pdf"},
    };

    @Test
    public void opensOnTheStoredTabWhoseCalendarRowShowsTheServerEvents() throws Exception {
        // Stored "2" makes the pager open on its third tab, as the assertion on current item 2
        // confirms.
        prefs.setInv("2");
        InvestorActivity investor = start(InvestorActivity.class);
        assertEquals("Laporan - Laporan|Informasi Saham & Obligasi|Berita dan Kegiatan|Informasi Lainnya|",
                texts(investor.findViewById(R.id.tabInvest)));
        assertEquals(2, ((ViewPager) investor.findViewById(R.id.pagerInvest)).getCurrentItem());

        ((ListView) investor.findViewById(R.id.listInvNews)).performItemClick(null, 1, 1);
        assertEquals(".activity.CalenderNewsInvestActivity", next(investor));
        CalenderNewsInvestActivity calendar = start(CalenderNewsInvestActivity.class);
        TableLayout table = calendar.findViewById(R.id.tableCalender);
        // Waits for all five rows, then checks only the header and the first event, whose texts
        // are joined in row order.
        await(() -> table.getChildCount() == 5);
        assertEquals("Tanggal|Undangan dari|Program|Lokasi|2017-03-15|Sample Securities 1|Investor Meeting|City 1|",
                texts(table.getChildAt(0)) + texts(table.getChildAt(1)));
        calendar.onBackPressed();
        // Back from the calendar leads to the investor screen rather than the dashboard.
        assertEquals(".activity.InvestorActivity", next(calendar));
    }

    @Test
    public void reportRowsOpenTheServerListsWhoseRowsOpenTheDocuments() throws Exception {
        logIn();
        for (Object[] report : REPORTS) {
            // The tab is stored again before each start so every pass opens on the reports tab,
            // where listReport sits.
            prefs.setInv("0");
            InvestorActivity investor = start(InvestorActivity.class);
            ((ListView) investor.findViewById(R.id.listReport)).performItemClick(null, (int) report[0], 0);
            assertEquals(".activity." + ((Class<?>) report[1]).getSimpleName(), next(investor));

            // The class is stored as Object in REPORTS, so it is cast back to an activity type
            // here.
            Activity screen = start((Class<? extends Activity>) report[1]);
            // Tapping the first listed report asks the system to view that report's file, named by
            // report[3].
            reportShown(screen, report).getChildAt(0).performClick();
            assertEquals("android.intent.action.VIEW http://127.0.0.1:8080/files/" + report[3], next(screen));
            screen.onBackPressed();
            assertEquals(".activity.InvestorActivity", next(screen));
        }
    }

    @Test
    public void reportScreensAndStockTabsLogInAgainWhenTheStoredTokenHasExpired() throws Exception {
        // Only an expired token is stored, with no logIn. Every report list and both stock tabs
        // still filling shows that each screen obtained a working token on its own.
        prefs.setToken("expired");
        for (Object[] report : REPORTS) {
            reportShown(start((Class<? extends Activity>) report[1]), report);
        }
        stockShown(start(StockActivity.class));
    }

    @Test
    public void investorRowsNeedingTheNetworkOnlyToastWhenOffline() throws Exception {
        goOffline();
        // With the middle tab stored, the pager keeps the tabs on both sides alive by default.
        // listReport, listObligation and listInvNews can all be found from one start.
        prefs.setInv("1");
        InvestorActivity investor = start(InvestorActivity.class);
        for (Object[] report : REPORTS) {
            ((ListView) investor.findViewById(R.id.listReport)).performItemClick(null, (int) report[0], 0);
        }
        ((ListView) investor.findViewById(R.id.listObligation)).performItemClick(null, 0, 0);
        ((ListView) investor.findViewById(R.id.listInvNews)).performItemClick(null, 1, 1);
        // One toast per report row plus the obligation row and the calendar row gives 7 + 2 = 9.
        assertEquals(REPORTS.length + 2, ShadowToast.shownToastCount());
        assertEquals("Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", toast());
        assertNull(next(investor));
    }

    @Test
    public void stockFromTheInvestorRowShowsQuoteAndCurrencyTableAndGoesBackThere() throws Exception {
        logIn();
        // The dashboard is stored on Menu, yet back from this stock screen must lead to
        // InvestorActivity because it was opened from the investor row.
        prefs.setDashboard("4");
        prefs.setInv("0");
        InvestorActivity investor = start(InvestorActivity.class);
        ((ListView) investor.findViewById(R.id.listObligation)).performItemClick(null, 0, 0);
        assertEquals(".activity.StockActivity", next(investor));

        StockActivity stock = start(StockActivity.class);
        View pager = stockShown(stock);
        // The quote fields are read through the pager view that stockShown returns and joined with
        // bars in a fixed order.
        assertEquals("Last update 2017-03-15 16:00|4,150|4,150|4,100|4,200|4,120", String.join("|",
                text(pager, R.id.txtDate), text(pager, R.id.stockPrice), text(pager, R.id.lastPrice),
                text(pager, R.id.lowPrice), text(pager, R.id.highPrice), text(pager, R.id.closePrice)));
        ((TabLayout) stock.findViewById(R.id.tabStock)).getTabAt(1).select();
        assertEquals("Uang|Jual|Beli|Tengah|USD|13,400|13,200|13,300|EUR|14,300|14,100|14,200|"
                + "JPY|118|116|117|SGD|9,550|9,450|9,500|", texts(stock.findViewById(R.id.tableValas)));
        click(stock, R.id.layBack);
        assertEquals(".activity.InvestorActivity", next(stock));
    }

    @Test
    public void stockFromTheDashboardCardGoesBackToTheDashboard() throws Exception {
        prefs.setDashboard("3");
        DashboardActivity dashboard = start(DashboardActivity.class);
        // The card is found by scanning every fragment the manager holds for the StockFragment,
        // not by pager position.
        for (Fragment page : dashboard.getSupportFragmentManager().getFragments()) {
            if (page instanceof StockFragment) {
                page.getView().findViewById(R.id.layCard).performClick();
            }
        }
        assertEquals(".activity.StockActivity", next(dashboard));
        StockActivity stock = start(StockActivity.class);
        stock.onBackPressed();
        assertEquals(".activity.DashboardActivity", next(stock));
    }

    /**
     * Waits for the first row to appear, then requires exactly three rows with report[2] as the
     * first title. Callers get the list back so they can tap a row.
     */
    private ListView reportShown(Activity screen, Object[] report) throws Exception {
        ListView list = screen.findViewById(R.id.listItem);
        await(() -> list.getChildCount() > 0);
        assertEquals(3, list.getCount());
        assertEquals(report[2], text(list.getChildAt(0), R.id.txtMain));
        return list;
    }

    /** Waits for both tabs to fill: the quote block shown and the four currency rows added. */
    private View stockShown(StockActivity stock) throws Exception {
        View price = stock.findViewById(R.id.stockPrice);
        TableLayout table = stock.findViewById(R.id.tableValas);
        // isShown is true only when the view and all its ancestors are visible, so this waits
        // until the quote block is revealed, not just created.
        await(() -> price.isShown() && table.getChildCount() == 5);
        return stock.findViewById(R.id.pagerStock);
    }
}
