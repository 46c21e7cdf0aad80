/*
 * Shows the investor relations screen as a scrollable tab row over a ViewPager holding four
 * fragment pages, with the title and tab labels chosen by the stored language. onCreate records an
 * analytics screen view, fills the pager adapter, binds the tabs to the pager and opens the page
 * index kept in preferences. Fonts are set last, because the tab views exist only after binding.
 * Both the back key and the back layout start DashboardActivity and finish this one.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.FourTabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.InvestorNewsFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorObligationFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorOtherFragment;
import id.co.cyrezo.telkomindonesia.person.InvestorReportFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class InvestorActivity extends AppCompatActivity {

    LinearLayout backLayout;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView titleText;
    Typeface boldFont, regularFont;
    FourTabPagerAdapter pagerAdapter;

    /**
     * First child of tabLayout, the container of one view per tab; onCreate walks it to give each
     * tab label the regular font.
     */
    ViewGroup tabStrip;
    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Starts the dashboard and finishes this activity, so back leads to the dashboard rather than
     * to whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(InvestorActivity.this, DashboardActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_activity);

        prefs=PreferenceStore.getInstance(InvestorActivity.this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        titleText=(TextView)findViewById(R.id.txtMain);
        tabLayout=(TabLayout) findViewById(R.id.tabInvest);
        viewPager=(ViewPager)findViewById(R.id.pagerInvest);
        pagerAdapter = new FourTabPagerAdapter(InvestorActivity.this, getSupportFragmentManager());

        // Only the exact string "id" selects Indonesian text; any other value, including "ID",
        // falls through to English.
        if(prefs.getLanguage().equals("id")) {
            titleText.setText("Hubungan Investor");
            // The order of these calls fixes the page indexes (0 reports, 1 stock and bond, 2
            // news, 3 other), and the stored index read below picks from them.
            pagerAdapter.addFragment(new InvestorReportFragment(), "Laporan - Laporan");
            pagerAdapter.addFragment(new InvestorObligationFragment(), "Informasi Saham & Obligasi");
            pagerAdapter.addFragment(new InvestorNewsFragment(), "Berita dan Kegiatan");
            pagerAdapter.addFragment(new InvestorOtherFragment(), "Informasi Lainnya");
        } else {
            titleText.setText("Investor Relations");
            pagerAdapter.addFragment(new InvestorReportFragment(), "Reports");
            pagerAdapter.addFragment(new InvestorObligationFragment(), "Stock & Bond Information");
            pagerAdapter.addFragment(new InvestorNewsFragment(), "News and Activities");
            pagerAdapter.addFragment(new InvestorOtherFragment(), "Other Information");
        }

        viewPager.setAdapter(pagerAdapter);

        // Scrollable mode lets the tab row scroll sideways instead of dividing the screen width
        // between four tabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        // Runs after setAdapter, so one tab is built per adapter page and tab selection and
        // swiping stay in step.
        tabLayout.setupWithViewPager(viewPager);

        // The stored value is a string such as "2", which opens the news page; a non-numeric value
        // throws NumberFormatException and ends onCreate.
        viewPager.setCurrentItem(Integer.parseInt(prefs.getInv()));

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        titleText.setTypeface(boldFont);

        // Assumes the tab row's first child holds the tab views and that each tab view is a
        // ViewGroup; otherwise the casts throw ClassCastException.
        tabStrip = ((ViewGroup) tabLayout.getChildAt(0));

        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewChild = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildsCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);
                // Only text children get the regular font; other children of a tab, such as an
                // icon view, are left unchanged.
                if (tabViewChildChild instanceof TextView) {
                    ((TextView) tabViewChildChild).setTypeface(regularFont);
                }
            }
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(InvestorActivity.this, DashboardActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

}
