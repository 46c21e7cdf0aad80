/*
 * Shows two tabs of stock information, a share index and foreign exchange, in a ViewPager linked
 * to a TabLayout, and styles the title and tab labels with fonts from the assets. Back navigation,
 * from the system key or the header row, reads two preference values to pick the screen to return
 * to. A dashboard value of "3" goes to the dashboard; otherwise an inv value of "1" goes to the
 * investor screen, and anything else goes to the dashboard.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.TwoTabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.StockOverviewFragment;
import id.co.cyrezo.telkomindonesia.person.StockValasFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class StockActivity extends AppCompatActivity {

    TelkomIndonesia app;
    Tracker tracker;

    TwoTabPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    PreferenceStore sessionManager;

    Typeface boldFont, regularFont;

    ViewGroup tabStrip;

    LinearLayout backLayout;
    TextView titleView;

    @Override
    public void onBackPressed() {
        // Same decision as the header back-row listener below, so the two must be changed
        // together; each branch starts a new activity and finishes this one. Example: dashboard
        // "0" with inv "1" opens InvestorActivity, while dashboard "3" opens the dashboard
        // whatever inv holds.
        if (sessionManager.getDashboard().equalsIgnoreCase("3")) {
            Log.d("qwer", "1");
            Intent intent = new Intent(StockActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.d("qwer", "2");
            if (sessionManager.getInv().equalsIgnoreCase("1")) {
                Log.d("qwer", "3");
                Intent intent = new Intent(StockActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            } else {
                Log.d("qwer", "4");
                Intent intent = new Intent(StockActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.stock_activity);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);

        titleView = (TextView) findViewById(R.id.txtMain);

        tabLayout = (TabLayout)findViewById(R.id.tabStock);
        viewPager = (ViewPager)findViewById(R.id.pagerStock);
        // Fragments are added in tab order, so the index tab is position 0 and the exchange tab is
        // position 1.
        pagerAdapter = new TwoTabPagerAdapter(StockActivity.this, getSupportFragmentManager());

        pagerAdapter.addFragment(new StockOverviewFragment(), "Indeks Saham");
        pagerAdapter.addFragment(new StockValasFragment(), "Valuta Asing");

        viewPager.setAdapter(pagerAdapter);
        // Unselected tab text is black and the selected tab's text is red, matching the red
        // indicator.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        // Builds the tabs from the adapter's page titles, so it must run after setAdapter and
        // before the tab views are walked below.
        tabLayout.setupWithViewPager(viewPager);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        titleView.setTypeface(boldFont);

        // The TabLayout's first child is the strip that holds one view group per tab; the loop
        // below relies on that layout and casts each tab to ViewGroup.
        tabStrip = ((ViewGroup)tabLayout.getChildAt(0));

        // Applies the regular font to the text of every tab
        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewChild = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);
                if (tabViewChildChild instanceof TextView) {
                    ((TextView) tabViewChildChild).setTypeface(regularFont);
                }
            }
        }

        // Duplicates the onBackPressed routing for the header back row.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.getDashboard().equalsIgnoreCase("3")) {
                    Log.d("qwer", "1");
                    Intent intent = new Intent(StockActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.d("qwer", "2");
                    if (sessionManager.getInv().equalsIgnoreCase("1")) {
                        Log.d("qwer", "3");
                        Intent intent = new Intent(StockActivity.this, InvestorActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.d("qwer", "4");
                        Intent intent = new Intent(StockActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }
}
