/*
 * Checks the paged news screen: category pages, loading more, the article screen, token renewal
 * after expiry, rebuilt pages and offline taps. openPage stores the page, starts PersActivity into
 * the shared pers field and waits through shown until that page's list has an adapter. row builds
 * any adapter position, header and footer included, so tests can read or tap rows without laying
 * them out. Item ids are the category number followed by a two-digit index, e.g. page 1's second
 * item is 2502.
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

    /**
     * The index matches the pager page, and each label is expected in that page's header.
     */
    private static final String[] CATEGORIES =
            {"Berita Perusahaan", "Berita CSR", "Berita Layanan", "Berita Investor", "Pengumuman"};
    private static final String OFFLINE =
            "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.";

    /**
     * Set by every openPage call and read by shown and by the intent checks, so it always refers
     * to the most recently started news screen.
     */
    private PersActivity pers;

    @Test
    public void eachNewsPageShowsItsCategoryAndLoadsMoreUntilTheLast() throws Exception {
        logIn();
        for (int page = 0; page < 5; page++) {
            // Page 0 gives category 24 and page 4 gives 28; the header is item 01 and list row n
            // holds item n + 1.
            int cat = 24 + page;
            ListView list = openPage(page);
            View header = row(list, 0);
            assertEquals(CATEGORIES[page], text(header, R.id.txtCat));
            assertEquals("News", text(header, R.id.txtMain));
            assertEquals(cat + "01 headline", text(header, R.id.txtSub));
            assertEquals(11, list.getAdapter().getCount()); // header, 9 rows, "load more"
            assertTrue(texts(row(list, 1)).contains("News " + cat + "02 headline"));
            assertTrue(texts(row(list, 9)).contains("News " + cat + "10 headline"));

            // Toasts are cleared so the last-news toast awaited below must come from this page's
            // taps.
            ShadowToast.reset();
            row(list, 10).performClick();
            // Tapping the footer adds two items: header, 11 news rows and footer make 13, with
            // item 12 at row 11. The footer moves to row 12, and tapping it again only reports
            // that the last news item is reached.
            await(() -> list.getAdapter().getCount() == 13);
            assertTrue(texts(row(list, 11)).contains("News " + cat + "12 headline"));
            row(list, 12).performClick();
            await(() -> "Anda sudah berada di berita terakhir.".equals(toast()));
        }
    }

    @Test
    public void tappedNewsOpensItsArticleWithRelatedNewsShareAndBackToItsPage() throws Exception {
        logIn();
        ListView news = openPage(1);
        news.performItemClick(row(news, 1), 1, 1);
        // The detail screen is started with the exact intent the news screen sent, so it receives
        // the tapped item's extras.
        DetailPersActivity detail = start(DetailPersActivity.class, shadowOf(pers).getNextStartedActivity());
        ListView list = detail.findViewById(R.id.listPers);
        await(() -> list.getAdapter() != null);
        View article = row(list, 0);
        assertEquals("Berita CSR", text(article, R.id.txtCat));
        assertEquals("News 2502 headline", text(article, R.id.txtMain));
        assertTrue(text(article, R.id.txtContent).startsWith("Body of news 2502."));
        assertEquals(5, list.getAdapter().getCount()); // the article and 4 related
        assertTrue(texts(row(list, 1)).contains("News 2501 headline"));

        // the article is not a row: tapping it opens nothing
        long downTime = SystemClock.uptimeMillis();
        // The touch lands 5 pixels above the article's bottom edge, inside row 0. The down and up
        // events 50 ms apart form a tap, and idling one second lets any delayed click run before
        // asserting that nothing started.
        float y = article.getBottom() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(detail));

        article.findViewById(R.id.layShare).performClick();
        // Sharing goes through a chooser whose wrapped intent is an ACTION_SEND carrying the
        // article's link as text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://127.0.0.1:8080/news/2502", share.getStringExtra(Intent.EXTRA_TEXT));

        article.findViewById(R.id.layBack).performClick();
        assertEquals(".activity.PersActivity", next(detail));
        detail.onBackPressed();
        assertEquals(".activity.PersActivity", next(detail));
        // Both routes back lead to the news screen, which reopens on page 1, the CSR page the
        // article came from.
        assertEquals(1, ((ViewPager) start(PersActivity.class).findViewById(R.id.pagerPers)).getCurrentItem());

        list.performItemClick(row(list, 1), 1, 1);
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailPersActivity.class.getName(), again.getComponent().getClassName());
        // The related item 2501 carries its id, its category number 25 as "term", the category
        // label and its image file.
        assertEquals("2501", again.getStringExtra("id"));
        assertEquals("25", again.getStringExtra("term"));
        assertEquals("Berita CSR", again.getStringExtra("cat"));
        assertEquals("http://127.0.0.1:8080/files/news-2501.jpg", again.getStringExtra("img"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheLoadRetriedOnTheFirstTwoPagesAndTheArticle() throws Exception {
        // No logIn is done, so the first load of pages 0 and 1 and the article all meet the
        // expired token.
        prefs.setToken("expired");
        assertEquals("2401 headline", text(row(openPage(0), 0), R.id.txtSub));
        View header = row(openPage(1), 0);
        assertEquals("2501 headline", text(header, R.id.txtSub));
        header.performClick();
        DetailPersActivity detail = start(DetailPersActivity.class, shadowOf(pers).getNextStartedActivity());
        ListView list = detail.findViewById(R.id.listPers);
        await(() -> list.getAdapter() != null);
        assertEquals("News 2501 headline", text(row(list, 0), R.id.txtMain));
    }

    @Test
    public void aRebuiltPageShowsItsRowsOnceAndARefusedNextPageIsAskedForAgain() throws Exception {
        logIn();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each request is answered before the tap returns
        for (int page = 0; page < 5; page++) {
            openPage(page);
            ViewPager pager = pers.findViewById(R.id.pagerPers);
            // A ViewPager keeps one page on each side by default, so pages 0 and 1 jump to 4 and
            // pages 2 to 4 jump to 0. Every jump lands at least two pages away.
            pager.setCurrentItem(page < 2 ? 4 : 0, false); // two pages away, the page's view is destroyed
            pager.setCurrentItem(page, false);
            ListView list = shown(page);
            // 11 after the rebuild means the first batch of rows was not added a second time.
            assertEquals(11, list.getAdapter().getCount());

            // the server refuses the next page once: pages 0 and 1 log in again and retry it, the others at the next tap
            Fragment news = pers.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pagerPers + ":" + page);
            // The test reaches the fragment's private "token" field by name, keeps its valid value
            // and replaces it with "expired"; renaming that field breaks this test.
            Field token = news.getClass().getDeclaredField("token");
            token.setAccessible(true);
            Object valid = token.get(news);
            token.set(news, "expired");
            row(list, 10).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pages 2 to 4 do not retry on their own, so the valid token is put back and the
            // footer tapped again.
            if (page > 1) {
                token.set(news, valid);
                row(list, 10).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getHeaderViewsCount());
            assertEquals(13, list.getAdapter().getCount());
            // For page 2 the next batch starts with item 2611 at row 10, which shows the batch
            // arrived exactly once.
            assertTrue(texts(row(list, 10)).contains("News " + (24 + page) + "11 headline"));
        }
    }

    @Test
    public void csrPageTapsOfflineAskForAConnection() throws Exception {
        ListView list = openPage(1);
        // The page loads online first; only the taps run offline, so the header and footer exist.
        goOffline();
        row(list, 0).performClick();
        assertEquals(OFFLINE, toast());
        ShadowToast.reset();
        row(list, 10).performClick();
        assertEquals(OFFLINE, toast());
        assertNull(next(pers));
    }

    /** Opens the news screen on the given page, as the stored page says, and waits for page 1. */
    private ListView openPage(int page) throws Exception {
        // The stored page is read when the activity starts, so it must be written first.
        prefs.setPers(String.valueOf(page));
        pers = start(PersActivity.class);
        return shown(page);
    }

    /** Waits for the news screen's page to show its first page of news. */
    private ListView shown(int page) throws Exception {
        // A one-element array lets the lambda hand the list out. The lookup repeats on each poll
        // because the page's view may not exist yet or may have been rebuilt.
        ListView[] list = new ListView[1];
        await(() -> {
            list[0] = page(pers, R.id.pagerPers, page).findViewById(R.id.listPers);
            return list[0].getAdapter() != null;
        });
        return list[0];
    }

    /** The view the list shows at a position (header and footer included). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
