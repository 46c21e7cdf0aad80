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
import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailAltFragment;
import id.co.cyrezo.telkomindonesia.person.BoardPersonDetailFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailAltFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailAltFragment3;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment2;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment3;
import id.co.cyrezo.telkomindonesia.person.PersonDetailFragment4;
import id.co.cyrezo.telkomindonesia.person.PersonDetailSecondaryFragment;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

/**
 * Directors screen: a ViewPager with one page per member and no TabLayout. Each page fetches its own
 * member from getBodDetail.
 */
public class ProfileDetail1Activity extends AppCompatActivity {

    LinearLayout backLayout;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    TextView titleText;
    Typeface boldFont;

    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Always opens ProfileActivity and finishes this screen instead of popping the back stack.
     * ProfileActivity reopens on the stored profile tab.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(ProfileDetail1Activity.this, ProfileActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.profile_detail_activity);

        prefs=PreferenceStore.getInstance(ProfileDetail1Activity.this);
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        viewPager=(ViewPager)findViewById(R.id.pagerBoard);
        titleText=(TextView)findViewById(R.id.txtMain);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(boldFont);

        if(prefs.getLanguage().equals("id")) {
            titleText.setText("Dewan Direksi");
        } else
            titleText.setText("Directors");

        // One page per member, in post_id order. The pages carry no titles, as there are no tabs.
        pagerAdapter = new TabPagerAdapter(ProfileDetail1Activity.this, getSupportFragmentManager());
        pagerAdapter.addFragment(new BoardPersonDetailFragment2(), "");
        pagerAdapter.addFragment(new BoardPersonDetailAltFragment(), "");
        pagerAdapter.addFragment(new PersonDetailFragment2(), "");
        pagerAdapter.addFragment(new PersonDetailAltFragment2(), "");
        pagerAdapter.addFragment(new PersonDetailFragment3(), "");
        pagerAdapter.addFragment(new PersonDetailAltFragment3(), "");
        pagerAdapter.addFragment(new PersonDetailFragment4(), "");
        pagerAdapter.addFragment(new PersonDetailSecondaryFragment(), "");
        viewPager.setAdapter(pagerAdapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(ProfileDetail1Activity.this, ProfileActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

}
