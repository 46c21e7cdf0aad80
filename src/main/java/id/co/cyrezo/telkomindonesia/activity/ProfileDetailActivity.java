/*
 * Builds a swipeable member screen in onCreate. It sends the analytics screen view, finds the
 * views and sets a bold heading from boardTitle. It then creates a TabPagerAdapter, fills it
 * through addMembers and attaches it to the pager. boardTitle and addMembers are overridable
 * steps, so a subclass can change the heading and the pages while keeping the layout, fonts,
 * tracking and back behaviour. The adapter must exist before addMembers runs, and addMembers must
 * finish before setAdapter. Pages added later would also need notifyDataSetChanged.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.TabPagerAdapter;
import id.co.cyrezo.telkomindonesia.person.BoardDetailFragment;
import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailFragment;
import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailFragmentAlt;
import id.co.cyrezo.telkomindonesia.person.PersonDetailAltFragment;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment5;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment6;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragmentAlt;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

/**
 * Commissioners screen: a ViewPager with one page per member and no TabLayout. Each page fetches its own
 * member from getBocDetail. ProfileDetail1Activity shows the directors the same way.
 */
public class ProfileDetailActivity extends AppCompatActivity {

    LinearLayout backLayout;
    ViewPager viewPager;
    /**
     * The field is package-private, so ProfileDetail1Activity, in the same package, can add pages
     * to it from its addMembers override.
     */
    TabPagerAdapter pagerAdapter;
    TextView titleText;
    Typeface boldFont;

    /**
     * This is assigned early in onCreate, before boardTitle is called, because both the base title
     * and the overriding title read the language from it.
     */
    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Always opens ProfileActivity and finishes this screen instead of popping the back stack.
     * ProfileActivity reopens on the stored profile tab.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(ProfileDetailActivity.this, ProfileActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.profile_detail_activity);

        prefs=PreferenceStore.getInstance(ProfileDetailActivity.this);
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        // getClass() returns the runtime class, so ProfileDetail1Activity reports its screen view
        // under its own simple name, not this class's.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        viewPager=(ViewPager)findViewById(R.id.pagerBoard);
        titleText=(TextView)findViewById(R.id.txtMain);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(boldFont);

        // boardTitle is called here, after prefs is assigned. An override runs in place of the
        // method below.
        titleText.setText(boardTitle());

        // The adapter is created just before addMembers, which fills it. The pages are fragments
        // in this activity's support FragmentManager.
        pagerAdapter = new TabPagerAdapter(ProfileDetailActivity.this, getSupportFragmentManager());
        addMembers();
        viewPager.setAdapter(pagerAdapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(ProfileDetailActivity.this, ProfileActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

    /**
     * ProfileDetail1Activity overrides this. A language of exactly "id" gives the Indonesian
     * heading, and any other value gives the English one.
     */
    protected String boardTitle() {
        return prefs.getLanguage().equals("id") ? "Dewan Komisaris" : "Commissioners";
    }

    // One page per member, in post_id order. The pages carry no titles, as there are no tabs.
    protected void addMembers() {
        pagerAdapter.addFragment(new PersonDetailFragment(), "");
        pagerAdapter.addFragment(new PersonDetailAltFragment(), "");
        pagerAdapter.addFragment(new BoardPersonDetailFragment(), "");
        pagerAdapter.addFragment(new BoardPersonDetailFragmentAlt(), "");
        pagerAdapter.addFragment(new PersonDetailFragment5(), "");
        pagerAdapter.addFragment(new PersonDetailFragmentAlt(), "");
        pagerAdapter.addFragment(new PersonDetailFragment6(), "");
        pagerAdapter.addFragment(new BoardDetailFragment(), "");
    }
}
