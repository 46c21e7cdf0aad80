/*
 * Builds a tabbed screen of six fragments on governance topics. Tabs are titled in Indonesian when
 * the stored language is "id" and in English otherwise. The fragments are registered on a
 * TabPagerAdapter, and the adapter is attached to the ViewPager. setupWithViewPager then creates
 * one tab per page, after which the tab views are walked to apply the regular font. Both the back
 * key and the back layout open DashboardActivity and finish this activity.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.TabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.AuditCommitteeFragment;
import id.co.cyrezo.telkomindonesia.person.CodeOfEthicsFragment;
import id.co.cyrezo.telkomindonesia.person.GcgAuditFragment;
import id.co.cyrezo.telkomindonesia.person.GcgRiskFragment;
import id.co.cyrezo.telkomindonesia.person.GcgSecretaryFragment;
import id.co.cyrezo.telkomindonesia.person.WbsFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class GcgActivity extends AppCompatActivity {
    LinearLayout backButton;
    TextView titleText;
    Typeface boldTypeface,regularTypeface;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter adapter;
    ViewGroup tabStrip;
    PreferenceStore session;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Starts DashboardActivity explicitly and finishes, so back does not return to whatever screen
     * lay beneath.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(GcgActivity.this, DashboardActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.gcg_activity);
        session = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backButton = (LinearLayout) findViewById(R.id.layBack);
        titleText = (TextView) findViewById(R.id.txtMain);
        tabLayout =(TabLayout) findViewById(R.id.tabGcg);
        viewPager = (ViewPager) findViewById(R.id.pagerGcg);
        // Fragments are added in the same order in both branches, so a given tab index shows the
        // same page in either language.
        adapter = new TabPagerAdapter(this,getSupportFragmentManager());
        if (session.getLanguage().equals("id")){
            adapter.addFragment(new GcgSecretaryFragment(),"Sekretaris Perusahaan");
            adapter.addFragment(new AuditCommitteeFragment(),"Komite-Komite");
            adapter.addFragment(new GcgAuditFragment(),"Unit Internal Audit");
            adapter.addFragment(new CodeOfEthicsFragment(),"Kode Etik dan Budaya Perusahaan");
            adapter.addFragment(new WbsFragment(),"Sistem Pelaporan Pelanggaran");
            adapter.addFragment(new GcgRiskFragment(),"Kebijakan Manajemen Resiko");
        } else {
            adapter.addFragment(new GcgSecretaryFragment(),"Corporate Secretary");
            adapter.addFragment(new AuditCommitteeFragment(),"Committees");
            adapter.addFragment(new GcgAuditFragment(),"Internal Audit Unit");
            adapter.addFragment(new CodeOfEthicsFragment(),"Code of Ethics & Corporate Culture");
            adapter.addFragment(new WbsFragment(),"Violation Report System");
            adapter.addFragment(new GcgRiskFragment(),"Risk Management Policy");
        }

        // Setting the adapter before setupWithViewPager lets the tabs be built from the adapter's
        // page titles at once.
        viewPager.setAdapter(adapter);

        // Scrollable mode lets long titles, such as the code of ethics one, keep their width
        // instead of being squeezed into equal fixed tabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab text is black and the selected tab is red, matching the red indicator.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        tabLayout.setupWithViewPager(viewPager);

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        titleText.setTypeface(boldTypeface);

        // Apply the regular font to every tab title
        tabStrip = ((ViewGroup)tabLayout.getChildAt(0));
        // The first child of the TabLayout holds the tab views. Each tab view keeps its title as a
        // TextView among its children, so only TextView children are changed. This walk has to
        // follow setupWithViewPager, because tabs created later would keep the default font.
        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
            ViewGroup tabView = (ViewGroup)tabStrip.getChildAt(i);
            for (int j = 0, countChild = tabView.getChildCount(); j < countChild; j++) {
                View tabViewChild = tabView.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    ((TextView)tabViewChild).setTypeface(regularTypeface);
                }
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GcgActivity.this, DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
