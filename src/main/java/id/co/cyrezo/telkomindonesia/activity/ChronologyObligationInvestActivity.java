/*
 * Stock-listing chronology screen with fixed, localized text. The language preference chooses the
 * title, the HTML content and the web page the link opens, all in one branch, so the link always
 * matches the language on screen. Html.fromHtml renders the content so its break tags become blank
 * lines between paragraphs. The back button and the back layout both start InvestorActivity and
 * finish this activity. Each visit sends one analytics screen view named after the class.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class ChronologyObligationInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    TextView mainText,linkText,contentText;
    Typeface typeface;
    Tracker analytics;

    PreferenceStore preferences;
    TelkomIndonesia app;

    /**
     * Back always opens InvestorActivity and finishes this screen, rather than returning to
     * whatever screen is below it on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(ChronologyObligationInvestActivity.this, InvestorActivity.class);
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // The layout must provide layBack, txtLink, txtMain and txtContent, which are looked up
        // below.
        setContentView(R.layout.investor_chronology_obligation);

        preferences = PreferenceStore.getInstance(this);
        app = (TelkomIndonesia)getApplication();
        analytics = app.getTracker();
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout)findViewById(R.id.layBack);
        linkText = (TextView)findViewById(R.id.txtLink);
        mainText = (TextView)findViewById(R.id.txtMain);
        contentText = (TextView)findViewById(R.id.txtContent);

        // One regular typeface is applied to all three text views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        mainText.setTypeface(typeface);
        linkText.setTypeface(typeface);
        contentText.setTypeface(typeface);

        // Only the exact value "id" selects the Indonesian branch; any other language value falls
        // to English.
        if(preferences.getLanguage().equals("id")) {
            mainText.setText("Kronologis Pencatatan Saham");
            // Html.fromHtml turns each pair of break tags into a blank line, which separates the
            // opening paragraph and the four numbered items.
            contentText.setText(Html.fromHtml("Perusahaan tercatat di Bursa Efek Indonesia (BEI) dan New York Stock Exchange (NYSE) sejak 14 November 1995, masing-masing dengan kode saham TLKM dan TLK.<br><br>1. Program pembelian kembali saham tahap pertama dimulai pada tanggal 21 Desember 2005 (bertepatan dengan RUPSLB ketika program tersebut disetujui) dan berakhir pada bulan Juni 2007.<br><br>2. Program pembelian kembali saham tahap kedua dimulai pada tanggal 29 Juni 2007 (bertepatan dengan RUPSLB ketika program tersebut disetujui) dan berakhir pada bulan Juni 2008.<br><br>3. Program pembelian kembali saham tahap ketiga dimulai pada tanggal 20 Juni 2008 (bertepatan dengan RUPSLB ketika program tersebut disetujui) dan berakhir pada bulan Desember 2009.<br><br>4. Program pembelian kembali saham tahap ketiga dimulai pada tanggal 19 Mei 2011 (bertepatan dengan RUPST ketika program tersebut disetujui) dan berakhir pada bulan November 2012."));
            linkText.setText("Selengkapnya");
            // The click listener is set inside each branch, so the page opened matches the
            // language shown.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    // The Indonesian page has its own address, separate from the one used in the
                    // English branch.
                    linkIntent.setData(Uri.parse("https://beta.corp.example/servlet/site/about/id_ID/stockdetail/kronologis-pencatatan-saham.html"));
                    startActivity(linkIntent);
                }
            });
        }
        else {
            mainText.setText("Stock Listing Chronology");
            // The English text has the same structure as the Indonesian one: one opening paragraph
            // and four numbered items.
            contentText.setText(Html.fromHtml("The Company is listed in the Indonesian Stock Exchange (BEI) and New York Stock Exchange (NYSE) as of November 14, 1995, with shares code TLKM and TLK.<br><br>1. First shares repurchase program began on 21 December 2005 (simultaneously with the EGMS at the time such program is consented) and ended in June 2007.<br><br>2. Second shares repurchase program began on 29 June 2007 (simultaneously with the EGMS at the time such program is consented) and ended in June 2008.<br><br>3. Third shares repurchase program began on 20 June 2008 (simultaneously with the EGMS at the time such program is consented) and ended in December 2009.<br><br>4. Fourth shares repurchase program began on 19 May 2011 (simultaneously with the EGMS at the time such program is consented) and ended in November 2012."));
            linkText.setText("Learn more");
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    // The English branch opens a page under a mobile path, unlike the Indonesian
                    // branch.
                    linkIntent.setData(Uri.parse("http://beta.corp.example/servlet/site/mobile/about/en_US/stockdetail/stock-listing-chronology.html"));
                    startActivity(linkIntent);
                }
            });
        }
        // The back layout behaves the same as the back button: it starts InvestorActivity and then
        // finishes this activity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent(ChronologyObligationInvestActivity.this, InvestorActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }
}
