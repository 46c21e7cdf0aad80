/*
 * Checks WizardActivity's three-slide pager. Each of its three dot buttons jumps to its slide and
 * marks it as active, and a skip button opens the dashboard and resets its stored tab to "0".
 */
package id.co.cyrezo.telkomindonesia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import id.co.cyrezo.telkomindonesia.AppTest;
import id.co.cyrezo.telkomindonesia.R;

import org.junit.Test;

public class WizardTest extends AppTest {

    /** The title shown and the dots, "o" for the active one. */
    private String slide(WizardActivity wizard) {
        View root = wizard.getWindow().getDecorView();
        String dots = "";
        for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3}) {
            ImageView dot = wizard.findViewById(id);
            // A dot counts as active only when its drawable came from dots_1, so the second slide
            // reads ".o.".
            dots += shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dots_1 ? "o" : ".";
        }
        return text(root, R.id.txtMain) + " " + dots;
    }

    @Test
    public void dotsTurnTheSlidesAndSkipOpensTheDashboardOnItsFirstTab() {
        // A tab other than "0" is stored first, so the final check proves that skip overwrites it.
        prefs.setDashboard("3");
        WizardActivity wizard = start(WizardActivity.class);
        ViewPager pager = wizard.findViewById(R.id.pagerWizard);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Berita Acme Terupdate o..", slide(wizard));
        click(wizard, R.id.btn2);
        // btn2 selects index 1, because the dots map to zero-based pages.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Info Saham Acme Realtime .o.", slide(wizard));
        click(wizard, R.id.btn3);
        assertEquals("Cari Tahu Semua Yang Terupdate ..o", slide(wizard));
        click(wizard, R.id.btn1);
        assertEquals("Berita Acme Terupdate o..", slide(wizard));

        click(wizard, R.id.btnSkip);
        assertEquals(".activity.DashboardActivity", next(wizard));
        assertEquals("0", prefs.getDashboard());
    }
}
