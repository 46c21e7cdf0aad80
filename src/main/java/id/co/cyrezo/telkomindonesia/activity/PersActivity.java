/*
 * Shows the news screen: a ViewPager filled by a FiveTabPagerAdapter built from this activity and
 * its fragment manager, under a bold title in the stored language. It records an analytics screen
 * view, then opens the page whose index is kept in preferences. Both the back key and the back
 * layout start DashboardActivity and finish this one.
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
import id.co.cyrezo.telkomindonesia.adapter.FiveTabPagerAdapter;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class PersActivity extends AppCompatActivity {

    LinearLayout backLayout;
    ViewPager viewPager;
    FiveTabPagerAdapter pagerAdapter;
    TextView titleText;
    Typeface boldFont;

    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Back leads to the dashboard, not to the previous screen in the task.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(PersActivity.this, DashboardActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.pers_activity);

        prefs=PreferenceStore.getInstance(PersActivity.this);
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        viewPager=(ViewPager)findViewById(R.id.pagerPers);
        titleText=(TextView)findViewById(R.id.txtMain);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(boldFont);

        // Only the exact value "id" gives the Indonesian title; anything else shows English.
        if(prefs.getLanguage().equals("id")) {
            titleText.setText("Berita");
        } else
            titleText.setText("News");

        // No pages are added here; the adapter receives only the context and fragment manager.
        pagerAdapter = new FiveTabPagerAdapter(PersActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The stored page index is a string, e.g. "0" opens the first page; a non-numeric value
        // throws NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(prefs.getPers()));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(PersActivity.this, DashboardActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

}
