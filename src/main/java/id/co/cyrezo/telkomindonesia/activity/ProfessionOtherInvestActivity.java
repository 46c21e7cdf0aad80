/*
 * Sets up a screen with one heading. onCreate starts Crashlytics and inflates the layout. It then
 * reports a screen view to Google Analytics, applies the regular font and picks the heading text
 * from the stored language. The system back key and the layout's back area both open a new
 * InvestorActivity and then finish this one, so the two exits behave the same.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

/**
 * Stock market profession support page. It shows only its heading in the chosen language.
 */
public class ProfessionOtherInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    TextView mainText;
    PreferenceStore prefs;
    Typeface font;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Back always starts a fresh InvestorActivity, and finish() keeps this screen off the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ProfessionOtherInvestActivity.this, InvestorActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fabric is set up before any view work, so it is already running while the layout is
        // inflated and the views are bound.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_profession_other);

        prefs = PreferenceStore.getInstance(ProfessionOtherInvestActivity.this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        // The screen name is set before the hit is sent, because a screen view hit is recorded
        // under the tracker's current screen name.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        mainText = (TextView) findViewById(R.id.txtMain);

        // The path is relative to the app's assets folder. The font is loaded again each time the
        // activity is created.
        font = Typeface.createFromAsset(getAssets(),"fonts/snsf_regular.ttf");
        mainText.setTypeface(font);


        // This is the same exit as onBackPressed: a fresh InvestorActivity, then finish, so this
        // screen never stays under it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(ProfessionOtherInvestActivity.this, InvestorActivity.class);
                startActivity(goBack);
                finish();
            }
        });

        // Only "id" selects Indonesian; anything else shows English.
        if(prefs.getLanguage().equals("id")){
            mainText.setText("Profesi Penunjang Pasar Modal");
        }else{
            mainText.setText("Stock Market Profession Support");
        }
    }
}
