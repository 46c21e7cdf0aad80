/*
 * Main tabbed screen: five fragments in a ViewPager linked to a TabLayout, with tab labels in the
 * stored language. The screen opens on the tab index saved in the preferences and sets a bold font
 * on each tab label. Back exits only when pressed twice within two seconds.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.TabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.MenuFragment;
import id.co.cyrezo.telkomindonesia.person.NewsFragment;
import id.co.cyrezo.telkomindonesia.person.DashboardFragment;
import id.co.cyrezo.telkomindonesia.person.StockFragment;
import id.co.cyrezo.telkomindonesia.person.CsrFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class DashboardActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter adapter;
    Typeface boldFont;
    ViewGroup tabStrip;
    PreferenceStore prefs;
    ImageView logoView;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    long backPressedTime;

    @Override
    public void onBackPressed() {
        // Exits only when this press comes within 2000 ms of the previous one. For example,
        // presses at t and t+1500 exit, while a second press at t+2500 shows the hint again and
        // restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            if (prefs.getLanguage().equals("id")) {
                Toast.makeText(getBaseContext(), "Tekan sekali lagi untuk keluar", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
            }
            backPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.dashboard_activity);

        prefs = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        logoView = (ImageView) findViewById(R.id.imgLogo);
        tabLayout = (TabLayout) findViewById(R.id.tabDash);
        viewPager = (ViewPager) findViewById(R.id.pagerDash);

        // The order of addFragment sets the tab index, from 0 for the profile tab to 4 for the
        // menu tab. The saved dashboard index read below refers to this order in both languages.
        adapter = new TabPagerAdapter(this, getSupportFragmentManager());
        if (prefs.getLanguage().equals("id")) {
            adapter.addFragment(new DashboardFragment(), "Profil");
            adapter.addFragment(new NewsFragment(), "Berita");
            adapter.addFragment(new CsrFragment(), "CSR");
            adapter.addFragment(new StockFragment(), "Info Saham");
            adapter.addFragment(new MenuFragment(), "Menu");
        } else {
            adapter.addFragment(new DashboardFragment(), "Profile");
            adapter.addFragment(new NewsFragment(), "News");
            adapter.addFragment(new CsrFragment(), "CSR");
            adapter.addFragment(new StockFragment(), "Stock Info");
            adapter.addFragment(new MenuFragment(), "Menu");
        }
        viewPager.setAdapter(adapter);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(Color.GRAY, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        // Creates the tabs from the adapter's titles. It must run after setAdapter and before the
        // tab strip is walked, otherwise the strip has no tab views yet.
        tabLayout.setupWithViewPager(viewPager);
        // The stored dashboard value is parsed as the starting page. A non-numeric value throws
        // NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(prefs.getDashboard()));

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");

        // The TabLayout's first child holds one view per tab. Each tab's children are searched for
        // TextViews to apply the bold font, which depends on the TabLayout's internal view layout.
        tabStrip = ((ViewGroup) tabLayout.getChildAt(0));
        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
            ViewGroup viewGroup = (ViewGroup) tabStrip.getChildAt(i);
            for (int j = 0, innerCount = viewGroup.getChildCount(); j < innerCount; j++) {
                View tabViewChild = viewGroup.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(boldFont);
                }
            }
        }

        // All three callbacks are empty, so page changes trigger nothing beyond the TabLayout's
        // own syncing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }
}
