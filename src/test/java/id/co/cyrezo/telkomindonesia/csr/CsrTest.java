/*
 * Checks CsrActivity when the csr pref is "0": its five tabs and their texts, and the partnership
 * link. It also checks a programme row that opens CsrProgActivity. That page shares the
 * programme's name and link, and on back it reopens the CSR screen on the programmes tab.
 */
package id.co.cyrezo.telkomindonesia.csr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.CsrActivity;
import id.co.cyrezo.telkomindonesia.activity.CsrProgActivity;

import org.junit.Test;

/** The CSR screen (opened with csr "0" as the dashboard menu and card store it) and its programmes. */
public class CsrTest extends AppTest {

    @Test
    public void tabsShowTheirTextsAndThePartnershipLinkOpensItsPage() {
        prefs.setCsr("0");
        CsrActivity csr = start(CsrActivity.class);
        assertEquals("Tentang CSR|Kebijakan CSR|Program CSR|Anggaran dan Realisasi|"
                + "Program Kemitraan dan Bina Lingkungan|", texts(csr.findViewById(R.id.tabCsr)));
        assertEquals(0, ((ViewPager) csr.findViewById(R.id.pagerCsr)).getCurrentItem());
        // Index 2 is the programme list, which has no text body, hence the null entry.
        String[] starts = {"Sebagai salah satu BUMN", "Dasar hukum", null, "Anggaran TJSL", "Bagi Nusacorp"};
        for (int i = 0; i < starts.length; i++) {
            if (starts[i] != null) {
                assertTrue(i + "", text(show(csr, R.id.pagerCsr, i), R.id.txtContent).trim().startsWith(starts[i]));
            }
        }
        show(csr, R.id.pagerCsr, 4).findViewById(R.id.txtLink).performClick();
        // next gives the action and then the data, so the link must be a VIEW intent to an http or
        // https address containing program-kemitraan.
        assertTrue(next(csr).matches("android.intent.action.VIEW https?://\\S+program-kemitraan\\S+"));
    }

    @Test
    public void programmeRowOpensItsPageThatSharesAndGoesBackToTheProgrammesTab() throws Exception {
        prefs.setCsr("0");
        CsrActivity csr = start(CsrActivity.class);
        ListView list = show(csr, R.id.pagerCsr, 2).findViewById(R.id.listProg);
        // Row 2 of the programme list is the third programme, and its row holds only its name.
        assertEquals("Socio Digi Leaders|", texts(list.getAdapter().getView(2, null, list)));
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(csr).getNextStartedActivity();
        // Starting the programme with the intent the row click launched carries whatever the row
        // put into that intent over to the new screen.
        CsrProgActivity programme = start(CsrProgActivity.class, opened);
        assertTrue(text(programme.findViewById(android.R.id.content), R.id.txtContent)
                .startsWith("Socio Digi Leaders merupakan"));
        // The third programme's banner is csr_c.
        assertEquals(R.drawable.csr_c, shadowOf(((ImageView) programme.findViewById(R.id.imgBanner)).getDrawable())
                .getCreatedFromResId());

        click(programme, R.id.layShare);
        Intent chooser = shadowOf(programme).getNextStartedActivity();
        // The chooser wraps the actual SEND intent in EXTRA_INTENT; its subject is the programme
        // name and its text is an https link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Socio Digi Leaders", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));

        programme.onBackPressed();
        CsrActivity back = start(CsrActivity.class, shadowOf(programme).getNextStartedActivity());
        // Back lands on tab 2, where the row was, even though the CSR screen first opened on tab
        // 0.
        assertEquals(2, ((ViewPager) back.findViewById(R.id.pagerCsr)).getCurrentItem());
        assertTrue(programme.isFinishing());
    }
}
