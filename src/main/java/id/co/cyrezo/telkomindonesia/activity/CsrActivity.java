/*
 * Shows the CSR section as five swipeable tabs, one fragment each, with titles in Indonesian or
 * English from the session language. onCreate fills a TabPagerAdapter and attaches it to the
 * ViewPager. It then links the TabLayout to the pager, opens the tab index saved in the session,
 * and restyles the tab labels. Back, by key or back bar, starts DashboardActivity and finishes
 * this screen.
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
import id.co.cyrezo.telkomindonesia.adapter.TabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.CsrAboutFragment;
import id.co.cyrezo.telkomindonesia.person.CsrBudgetFragment;
import id.co.cyrezo.telkomindonesia.person.CsrPolicyFragment;
import id.co.cyrezo.telkomindonesia.person.CsrProgramFragment;
import id.co.cyrezo.telkomindonesia.person.PartnershipFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class CsrActivity extends AppCompatActivity {

    LinearLayout layoutBack;
    TextView textMain;
    TabLayout tabLayout;
    ViewPager viewPager;
    Typeface boldTypeface, regularTypeface;
    /**
     * The first child of the TabLayout, holding one view per tab. It is filled only after
     * setupWithViewPager has created the tabs.
     */
    ViewGroup tabStrip;

    PreferenceStore session;

    @Override
    public void onBackPressed() {
        // Starts DashboardActivity and finishes this one, the same route as the back bar.
        Intent main = new Intent(CsrActivity.this, DashboardActivity.class);
        startActivity(main);
        finish();
    }

    TelkomIndonesia app;

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.csr_activity);

        session = PreferenceStore.getInstance(CsrActivity.this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        layoutBack = ((LinearLayout) findViewById(R.id.layBack));
        textMain = ((TextView) findViewById(R.id.txtMain));
        tabLayout = ((TabLayout) findViewById(R.id.tabCsr));
        viewPager = ((ViewPager) findViewById(R.id.pagerCsr));
        // The order of addFragment calls fixes the tab indexes in both languages: 0 About, 1
        // Policy, 2 Program, 3 Budget, 4 Partnership.
        adapter = new TabPagerAdapter(CsrActivity.this, getSupportFragmentManager());
        if (session.getLanguage().equals("id")) {
            adapter.addFragment(new CsrAboutFragment(), "Tentang CSR");
            adapter.addFragment(new CsrPolicyFragment(), "Kebijakan CSR");
            adapter.addFragment(new CsrProgramFragment(), "Program CSR");
            adapter.addFragment(new CsrBudgetFragment(), "Anggaran dan Realisasi");
            adapter.addFragment(new PartnershipFragment(), "Program Kemitraan dan Bina Lingkungan");
        } else {
            adapter.addFragment(new CsrAboutFragment(), "About CSR");
            adapter.addFragment(new CsrPolicyFragment(), "CSR Policy");
            adapter.addFragment(new CsrProgramFragment(), "CSR Program");
            adapter.addFragment(new CsrBudgetFragment(), "Budget and Realization");
            adapter.addFragment(new PartnershipFragment(), "Community Empowerment and Partnership Program");
        }
        // The adapter must be set before setupWithViewPager, which builds one tab per page from
        // the adapter's titles.
        viewPager.setAdapter(adapter);
        // Scrollable mode lets the five long titles keep their width and slide sideways.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first color is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        tabLayout.setupWithViewPager(viewPager);
        // getCsr() must hold a decimal integer, or parseInt throws NumberFormatException. For
        // example, "3" opens the Budget tab.
        viewPager.setCurrentItem(Integer.parseInt(session.getCsr()));

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        textMain.setTypeface(boldTypeface);
        // Apply the regular font to the text of every tab
        tabStrip = ((ViewGroup) tabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {

            ViewGroup vgTab = ((ViewGroup) tabStrip.getChildAt(i));

            // Each tab view can hold an icon and other children as well, so only TextView children
            // get the regular font.
            for (int j = 0; j < vgTab.getChildCount(); j++) {

                View tabViewChild = vgTab.getChildAt(j);

                if (tabViewChild instanceof TextView) {

                    ((TextView) tabViewChild).setTypeface(regularTypeface);
                }

            }

        }

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CsrActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Declared after the methods, but assigned in onCreate before any use.
     */
    TabPagerAdapter adapter;
}
