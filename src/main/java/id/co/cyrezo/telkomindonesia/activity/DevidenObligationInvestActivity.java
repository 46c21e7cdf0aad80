/*
 * Shows a fixed dividend policy page for investors in Indonesian or English, with a link that
 * opens the full policy on the web. onCreate reports the screen to the app's analytics tracker,
 * applies one regular font to the title, body and link, and picks the texts and link target from
 * the stored language. Both the back row and the system back button go to InvestorActivity and
 * finish this one.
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

/**
 * All text is built into the code; the only network access starts from the external link.
 */
public class DevidenObligationInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    TextView titleText, contentText, linkText;
    Typeface typeface;
    PreferenceStore sessionManager;

    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Starting InvestorActivity and finishing means this screen is not left on the back stack; the
     * back row below does the same.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DevidenObligationInvestActivity.this, InvestorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_deviden_obligation);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        // The screen name is the class's simple name, so renaming the class changes the name
        // reported to analytics.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        backLayout = (LinearLayout) findViewById(R.id.layBack);
        linkText = (TextView) findViewById(R.id.txtLink);
        titleText = (TextView) findViewById(R.id.txtMain);
        contentText = (TextView) findViewById(R.id.txtContent);

        // One regular font from assets is shared by all three text views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        titleText.setTypeface(typeface);
        linkText.setTypeface(typeface);
        contentText.setTypeface(typeface);

        // Only the exact code "id" selects Indonesian; any other stored language, including an
        // empty one, falls to English.
        if (sessionManager.getLanguage().equals("id")) {
            titleText.setText("Kebijakan Deviden");
            // The body is an HTML string rendered by Html.fromHtml, so its br, em and strong tags
            // become line breaks, italics and bold.
            contentText.setText(Html.fromHtml("Kebijakan pembagian dividen harus mendapat persetujuan dari Rapat Umum Pemegang Saham Tahunan (“RUPST”). Dalam lima tahun terakhir, Acme setiap tahun telah membayarkan dividen kepada para pemegang saham. Rasio, jumlah, dan total dividen <em>final </em>untuk tahun buku 2016 akan ditetapkan pada pelaksanaan RUPST pada tahun 2017.<br><br>1. Rasio pembayaran merupakan persentase laba yang dapat di distribusikan kepada pemilik entitas induk yang dibayar ke pemegang saham sebagai dividen.<br><br>2. Terdiri dari dividen tunai sebesar sejumlah Rp6.030.820 juta dan dividen tunai spesial sebesar sejumlah Rp1.096.513 juta.<br><br>3. Terdiri dari dividen tunai sebesar sejumlah Rp7.067.582 juta dan dividen tunai spesial sebesar sejumlah Rp1.285.015 juta.<br><br>4. Terdiri dari dividen tunai sebesar sejumlah Rp7.812.588 juta dan dividen tunai spesial sebesar sejumlah Rp2.130.706 juta.<br><br>5. Terdiri dari dividen tunai sebesar sejumlah Rp7.319.010 juta dan dividen tunai spesial sebesar sejumlah Rp1.463.802 juta.<br><br>6. Terdiri dari dividen tunai sebesar sejumlah Rp7.744.304 juta dan dividen tunai spesial sebesar sejumlah Rp1.548.880 juta.<br><br>Pada tahun 2016, Acme melakukan pembayaran <em>interim cash dividen </em>sebesar Rp19,379 per lembar saham pada tanggal 27 Desember 2016<strong>.</strong>"));
            linkText.setText("Selengkapnya");
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with a web URI lets the system choose an app to open it, and
                    // this activity stays open beneath it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://beta.company.example/servlet/site/about/id_ID/stockdetail/kebijakan-dividen.html"));
                    startActivity(intent);
                }
            });
        } else {
            titleText.setText("Devidend Policy");
            // The English body has the same six numbered notes as the Indonesian one but leaves
            // out its closing interim dividend sentence.
            contentText.setText(Html.fromHtml("Policy on the distribution of dividend must be agreed by the Annual General Meeting of Shareholders (“AGMS”). In each year for the past five years, Acme has made payments of dividend to all of its shareholders  The ratio amount and total amount of dividend for the financial year of 2016 shall be determined in the 2017 AGMS.<br><br>1. The payment ratio shall be the profit percentage attributable to the owner of holding entity paid to the shareholders as dividends.<br><br>2. Consists of cash dividend in the amount of Rp 6,030,820 million and special cash dividend in the amount of Rp 1,096,513 million.<br><br>3. Consists of cash dividend in theamount of Rp 7,067,582 million and special cash dividend in the amount of Rp 1,285,015 million.<br><br>4. Consists of cash dividend in the amount of Rp7,812,588 million and special cash dividend in the amount of Rp2,130,706 million.<br><br>5. Consists of cash dividend in the amount of Rp7,319,010 million and special cash dividend in the amount of Rp1,463,802 million.<br><br>6. Consists of cash dividend in the amount of Rp7,744,304 million and special cash dividend in the amount of Rp1,548,880 million.<br><br>"));
            linkText.setText("Learn more");
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The English link points to a different page path from the Indonesian one.
                    intent.setData(Uri.parse("http://beta.company.example/servlet/site/mobile/about/en_US/stockdetail/devidend-policy.html"));
                    startActivity(intent);
                }
            });
        }

        // Same explicit return as onBackPressed, so both exits land on InvestorActivity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DevidenObligationInvestActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
