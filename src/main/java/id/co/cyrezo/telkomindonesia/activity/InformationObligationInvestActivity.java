/*
 * Displays static bond information, in Indonesian when the stored language is "id" and in English
 * otherwise. A link label opens a language-specific web page through an ACTION_VIEW intent. One
 * regular typeface is applied to the title, the link and the body. Because the link's click
 * listener is registered inside each language branch, its destination is fixed when the screen is
 * created. Back navigation opens InvestorActivity and finishes this activity.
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

public class InformationObligationInvestActivity extends AppCompatActivity {
    /**
     * linkText acts as a text link whose label and click destination both depend on the language
     * chosen in onCreate.
     */
    LinearLayout backLayout;
    TextView linkText, titleText, contentText;
    Typeface typeface;
    PreferenceStore session;

    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Starts InvestorActivity explicitly and finishes, the same as tapping the back layout.
     * Pressing back therefore never returns to whatever screen lay beneath.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(InformationObligationInvestActivity.this,InvestorActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_information_obligation);
        session = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        linkText = (TextView) findViewById(R.id.txtLink);
        titleText = (TextView) findViewById(R.id.txtMain);
        contentText = (TextView) findViewById(R.id.txtContent);

        // A single regular font serves every text view here, including the title, which the other
        // screens set in bold.
        typeface=Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        titleText.setTypeface(typeface);
        linkText.setTypeface(typeface);
        contentText.setTypeface(typeface);

        // Any language value other than "id" selects the English text, label and destination.
        if (session.getLanguage().equals("id")){
            titleText.setText("Informasi Obligasi");

            // The body is one string joined from literals. The paragraph breaks come from the
            // double newline escapes.
            contentText.setText("Nusacom pertama kali menerbitkan obligasi pada tanggal 16 Juli 2002 dengan nilai nominal " +
                    "sebesar Rp1.000 miliar untuk jangka waktu lima tahun. Obligasi tersebut diperdagangkan di Bursa Efek" +
                    " Surabaya dan memberikan manfaat bunga tetap sebesar 17% per tahun. Pada tanggal 16 Juli 2007, " +
                    "Nusacom telah melakukan pelunasan atas utang obligasi tersebut.\n\n" +

                    "Obligasi rupiah kedua diterbitkan Nusacom pada tanggal 25 Juni 2010, masing-masing sebesar Rp1.005 " +
                    "miliar untuk Seri A dengan jangka waktu lima tahun dan Rp1.995 miliar untuk Seri B dengan jangka waktu " +
                    "sepuluh tahun. Penerbitan obligasi tersebut telah dicatatkan di BEI. Nusacom telah melunasi Obligasi II " +
                    "Seri A yang jatuh tempo pada tanggal 6 Juli 2015.\n\n" +

                    "Selanjutnya pada tanggal 16 Juni 2015, Nusacom menerbitkan Obligasi berkelanjutan I Nusacom Tahap I " +
                    "Tahun 2015 masing-masing sebesar Rp2.200 miliar untuk Seri A yang berjangka waktu 7 (tujuh) tahun, " +
                    "Rp2.100 miliar untuk Seri B yang berjangka waktu 10 (sepuluh) tahun, Rp1.200 miliar untuk Seri C yang " +
                    "berjangka waktu 15 (lima belas) tahun dan Rp1.500 miliar untuk Seri D yang berjangka waktu 30 " +
                    "(tiga puluh) tahun. Penerbitan obligasi tersebut telah dicatatkan di BEI dengan penjamin " +
                    "pelaksana emisi obligasi adalah PT Bahana Securities, PT Danareksa Sekuritas dan PT Mandiri Sekuritas. " +
                    "PT CIMB Niaga Tbk kembali ditunjuk Nusacom menjadi wali amanat. Laporan penggunaan dana obligasi ini " +
                    "diuraikan lebih lanjut di bagian Analisa dan Pembahasan Manajemen.\n\n" +

                    "Pemeringkat Efek Indonesia (Pefindo) pada tanggal 10 Maret 2016 telah memberikan peringkat terhadap " +
                    "Obligasi Berkelanjutan I Nusacom Tahap I Tahun 2015 dan Obligasi II Seri B Tahun 2010 untuk periode 8 " +
                    "Maret 2016 sampai dengan 1 Maret 2017 dengan rating idAAA (stable outlook).");
            // The label is set in the same branch as its listener, so the destination page matches
            // the language of the text.
            linkText.setText("Selengkapnya");

            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page opens in an external app without finish(), so this screen stays
                    // beneath it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://beta.example/servlet/app/about/id_ID/stockdetail/informasi-obligasi.html"));
                    startActivity(i);
                }
            });
        } else {
            titleText.setText("Bond Information");

            // The English body follows the Indonesian one paragraph by paragraph. Its third
            // paragraph ends at the trustee sentence, without the closing sentence the Indonesian
            // version has.
            contentText.setText("Nusacom issued bonds for the first time on July 16, 2002 valued at " +
                    "Rp1,000 billion in nominal price for a period of five years. These bonds were " +
                    "traded in Surabaya Stock Exchange and yielded 17% annual fixed interest. " +
                    "On July 16, 2007, Nusacom has repaid its bond debts.\n\n" +

                    "Nusacom issued bonds in rupiah for the second time on June 25, 2010, each valued at Rp1,005 billion " +
                    "for Series A with a period of five years and Rp1,995 billion for Series B with a period of ten years. " +
                    "Such bond issuance had been listed in IDX. Nusacom has repaid Bond II Series A which was due on " +
                    "July 6, 2015.\n\n" +

                    "Subsequently on June 16, 2015, Nusacom issued Sustainable Bond I Phase I Year 2015 each in amount " +
                    "of Rp2,200 billion for Series A with a period of 7 (seven) years, Rp2,100 billion for Series B with " +
                    "a period of 10 (ten) years, Rp1,200 billion for Series C with a period of 15 (fifteen) years and " +
                    "Rp1,500 billion for Series D with a period of 30 (thirty) years. Such bond issuance had been listed " +
                    "in BEI with PT Bahana Securities, PT Danareksa Sekuritas and PT Mandiri Sekuritas as guarantor. " +
                    "Nusacom once again appointed PT CIMB Niaga Tbk as the trustee.\n\n" +

                    "Pemeringkat Efek Indonesia (Pefindo) on March 10, 2016 has rated Sustainable Bond I Nusacom Phase I " +
                    "Year 2015 and Bond II Series B Year 2010 for period March 8, 2016 until March 1, 2017 with " +
                    "idAAA (stable outlook) rating.");
            // This label pairs with the listener below, which points to a different page from the
            // Indonesian branch.
            linkText.setText("Learn more");

            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://beta.example/servlet/app/mobile/about/en_US/stockdetail/bond-information.html"));
                    startActivity(i);
                }
            });
        }

        // Back layout tap: starts InvestorActivity and finishes this screen, matching
        // onBackPressed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(InformationObligationInvestActivity.this,InvestorActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
