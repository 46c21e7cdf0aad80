/*
 * Shows a financial highlights screen with a bold title and a regular-weight subtitle. Both carry
 * the same text, in Indonesian for language "id" and in English otherwise. Tapping the download
 * layout hands a fixed image address to whichever app handles ACTION_VIEW. Back navigation opens
 * InvestorActivity and finishes this activity.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class IkhtisarInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    LinearLayout downLayout;
    TextView titleText, subtitleText;
    Typeface boldTypeface, regularTypeface;
    PreferenceStore session;


    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Same path as the back layout tap: InvestorActivity is started explicitly and this screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(IkhtisarInvestActivity.this, InvestorActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.ikhtisar_invest);
        session = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        titleText = (TextView) findViewById(R.id.txtMain);
        subtitleText = (TextView) findViewById(R.id.txtStructure);
        downLayout = (LinearLayout) findViewById(R.id.layDown);

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        titleText.setTypeface(boldTypeface);
        subtitleText.setTypeface(regularTypeface);

        // Any language value other than "id" selects English. In both languages the title and
        // subtitle get identical strings.
        if (session.getLanguage().equals("id")){
            titleText.setText("Ikhtisar Keuangan");
            subtitleText.setText("Ikhtisar Keuangan");
        } else {
            titleText.setText("Financial Highlights");
            subtitleText.setText("Financial Highlights");
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IkhtisarInvestActivity.this, InvestorActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Opens the address in an external viewer without calling finish(). Unlike the back
        // handlers, this leaves the activity on the stack beneath the viewer.
        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://content.example//cs/groups/cem/documents/digitalmedia/wcc009424.jpg";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
}
