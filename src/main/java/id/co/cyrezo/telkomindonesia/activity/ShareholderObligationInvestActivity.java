/*
 * Shows a short summary of shareholder capital with a link to the full composition page. It is in
 * Indonesian when the stored language is "id" and in English otherwise. onCreate sends an
 * analytics screen view, binds the three text views and the back bar, and gives them the bundled
 * regular font. The language branch sets the title, body, link label and link click handler
 * together, so each language opens its own page address. Back navigation always returns to
 * InvestorActivity.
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

public class ShareholderObligationInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    /**
     * linkText acts as the "learn more" link. Its label and click target are set only inside the
     * language branch.
     */
    TextView linkText, mainText, contentText;
    PreferenceStore prefs;
    Typeface font;
    TelkomIndonesia app;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        // This starts InvestorActivity directly rather than popping the back stack; finish()
        // removes this screen.
        startActivity(new Intent(ShareholderObligationInvestActivity.this, InvestorActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the layout is inflated, so failures in the rest of
        // onCreate happen after it is running.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_shareholder_obligation);

        // Preferences must be fetched before the language branch below, which reads them.
        prefs = PreferenceStore.getInstance(ShareholderObligationInvestActivity.this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        // The screen name is the simple class name, set before the screen-view hit is sent.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        linkText = (TextView) findViewById(R.id.txtLink);
        mainText = (TextView) findViewById(R.id.txtMain);
        contentText = (TextView) findViewById(R.id.txtContent);

        // A missing font asset makes createFromAsset throw and stops the screen from opening.
        font = Typeface.createFromAsset(getAssets(),"fonts/snsf_regular.ttf");
        mainText.setTypeface(font);
        linkText.setTypeface(font);
        contentText.setTypeface(font);


        // The back bar behaves the same as onBackPressed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(ShareholderObligationInvestActivity.this, InvestorActivity.class);
                startActivity(goBack);
                finish();
            }
        });

        // This is an exact, case-sensitive match: only "id" gives the Indonesian texts and page,
        // and any other value gives the English ones.
        if(prefs.getLanguage().equals("id")){
            mainText.setText("Pemegang Saham");
            contentText.setText("Modal dasar Perseroan terdiri dari 1 lembar saham Seri A Dwiwarna, dan 399.999.999.999 saham Seri B (saham biasa). Modal dasar ditempatkan dan disetor penuh adalah sebanyak 100.799.996.400, terdiri dari satu saham Seri A Dwiwarna dan 100.799.996.399 saham Seri B. Satu lembar saham Seri A Dwiwarna tersebut merupakan milik Pemerintah Republik Indonesia.");
            linkText.setText("Selengkapnya");
            // The listener is attached inside the branch so the link label and the page it opens
            // always change language together. ACTION_VIEW passes the address to whichever app
            // handles it.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://portal.example/servlet/tk/about/id_ID/stockdetail/komposisi-pemegang-saham.html"));
                    startActivity(intent);
                }
            });
        }else{
            mainText.setText("Shareholders");
            contentText.setText("The authorized capital of the Company consists of 1 stock of Series A Dwiwarna, and 399.999.999.999 Series B stocks (ordinary stocks). The authorized issued and fully paid capital of 100.799.996.400, consisting of 1 stock of Series A Dwiwarna and 100.799.996.399 Series B stocks. 1 stock of Series A Dwiwarna belongs to Government of the Republic of Indonesia (“Government”).");
            linkText.setText("Learn more");
            // Same handler shape as the Indonesian branch, but pointing at the English page
            // address.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://portal.example/servlet/tk/mobile/about/en_US/stockdetail/shareholders-composition.html"));
                    startActivity(intent);
                }
            });
        }
    }
}
