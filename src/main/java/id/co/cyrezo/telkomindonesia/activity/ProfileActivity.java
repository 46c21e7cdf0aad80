/*
 * Builds the company profile screen in a fixed order. It sends the analytics screen view, finds
 * the views and fills the pager adapter according to the language preference. It then styles the
 * tabs and opens the page whose index is stored in the preferences. The TabLayout is bound to the
 * ViewPager so that its tabs mirror the adapter's page titles. Only after that binding are the tab
 * TextViews walked and given the regular font. Every way out leads to a new DashboardActivity, and
 * this activity is finished.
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
import id.co.cyrezo.telkomindonesia.adapter.SevenTabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.AboutFragment;
import id.co.cyrezo.telkomindonesia.person.AwardFragment;
import id.co.cyrezo.telkomindonesia.person.BoardComFragment;
import id.co.cyrezo.telkomindonesia.person.BoardDirFragment;
import id.co.cyrezo.telkomindonesia.person.BudgetFragment;
import id.co.cyrezo.telkomindonesia.person.GroupStructureFragment;
import id.co.cyrezo.telkomindonesia.person.StructureFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

/**
 * Company profile screen with seven pages in a ViewPager under a TabLayout. Titles are in
 * Indonesian when the language preference is "id" and in English otherwise.
 */
public class ProfileActivity extends AppCompatActivity {

    LinearLayout backLayout;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView titleText;
    Typeface boldFont, regularFont;
    SevenTabPagerAdapter pagerAdapter;

    /**
     * This is the TabLayout's first child, kept only for the font loop at the end of onCreate.
     */
    ViewGroup tabStrip;
    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Always opens DashboardActivity and finishes this screen instead of popping the back stack.
     * The layout's back button does the same.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(ProfileActivity.this, DashboardActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.profile_activity);

        prefs=PreferenceStore.getInstance(ProfileActivity.this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        titleText=(TextView)findViewById(R.id.txtMain);
        tabLayout=(TabLayout) findViewById(R.id.tabProfile);
        viewPager=(ViewPager)findViewById(R.id.pagerProfile);
        // The adapter is created before the language branch so that the addFragment calls have
        // something to fill. Its fragments live in this activity's support FragmentManager.
        pagerAdapter = new SevenTabPagerAdapter(ProfileActivity.this, getSupportFragmentManager());

        // SevenTabPagerAdapter builds its pages itself and only keeps the titles from these calls,
        // so they follow the page order of its getItem: 0 About up to 6 Articles of Association.
        if(prefs.getLanguage().equals("id")) {
            titleText.setText("Profil");
            pagerAdapter.addFragment(new AboutFragment(), "Tentang");
            pagerAdapter.addFragment(new BoardComFragment(), "Dewan Komisaris");
            pagerAdapter.addFragment(new BoardDirFragment(), "Dewan Direksi");
            pagerAdapter.addFragment(new StructureFragment(), "Struktur Perusahaan");
            pagerAdapter.addFragment(new GroupStructureFragment(), "Portfolio");
            pagerAdapter.addFragment(new AwardFragment(), "Penghargaan");
            pagerAdapter.addFragment(new BudgetFragment(), "Anggaran Dasar");
        } else {
            titleText.setText("Profile");
            pagerAdapter.addFragment(new AboutFragment(), "About");
            pagerAdapter.addFragment(new BoardComFragment(), "Commissioners");
            pagerAdapter.addFragment(new BoardDirFragment(), "Directors");
            pagerAdapter.addFragment(new StructureFragment(), "Organization Structure");
            pagerAdapter.addFragment(new GroupStructureFragment(), "Portfolio");
            pagerAdapter.addFragment(new AwardFragment(), "Awards");
            pagerAdapter.addFragment(new BudgetFragment(), "Articles of Association");
        }

        // The adapter is attached only after all seven addFragment calls, so the pager sees the
        // full set of titles from the start.
        viewPager.setAdapter(pagerAdapter);

        // Scrollable mode lets seven tabs, some with long titles such as Organization Structure,
        // scroll sideways instead of being squeezed into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab text is black. The selected tab's text and the indicator under it are
        // red.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        // Tabs are built from the adapter's page titles here. The font loop below must run after
        // this call, or it finds no tab views.
        tabLayout.setupWithViewPager(viewPager);

        // prefs.getProfile() must hold a decimal number, or parseInt throws NumberFormatException.
        // ViewPager clamps indexes outside 0–6 to the nearest page.
        viewPager.setCurrentItem(Integer.parseInt(prefs.getProfile()));

        // Both fonts are read from the app's assets. Bold is used only for the heading, and
        // regular for the tab labels.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        titleText.setTypeface(boldFont);

        // The first child of the TabLayout holds one view per tab. Inside each tab only TextView
        // children get the regular font; other views are left alone.
        tabStrip = ((ViewGroup) tabLayout.getChildAt(0));

        // There is one child per tab that setupWithViewPager created, so seven pages give seven
        // tab views to search.
        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            // Each tab view is cast to ViewGroup. A tab that was a plain View would make this cast
            // throw ClassCastException.
            ViewGroup tabViewChild = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildsCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);
                if (tabViewChildChild instanceof TextView) {
                    ((TextView) tabViewChildChild).setTypeface(regularFont);
                }
            }
        }

        // This does the same as onBackPressed, so the on-screen back area and the system back key
        // lead to the same place.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(ProfileActivity.this, DashboardActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

}
