/*
 * Shows five shareholder-meeting documents. The titles come from one of two hard-coded sets chosen
 * by the stored language, and each icon opens a fixed PDF address in an external viewer. onCreate
 * sends an analytics screen view, binds the investor_rups_news layout, gives the six text views
 * the bundled regular font, then fills the title and row texts. Only the texts change with
 * language; the five document addresses are the same for both. Back navigation always returns to
 * InvestorActivity and finishes this screen.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class RuptsNewsInvestActivity extends AppCompatActivity {
    LinearLayout backLayout;
    /**
     * Row labels whose texts are set in code. Label n describes the document behind icon n.
     */
    TextView mainText, rupstText1,rupstText2,rupstText3,rupstText4,rupstText5;
    Typeface font;
    ImageView download1;
    ImageView download2;
    ImageView download3;
    ImageView download4;
    ImageView download5;
    /**
     * The preference wrapper from getInstance; on this screen it is read only for the language
     * code.
     */
    PreferenceStore prefs;
    TelkomIndonesia app;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        // This starts InvestorActivity directly rather than popping the back stack, so back always
        // lands on the investor screen. finish() keeps this activity from staying underneath.
        startActivity(new Intent(RuptsNewsInvestActivity.this, InvestorActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the layout is inflated, so failures in the rest of
        // onCreate happen after it is running.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_rups_news);

        // Preferences must be fetched before the language branch below, which depends on them.
        prefs = PreferenceStore.getInstance(RuptsNewsInvestActivity.this);
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        // The screen name is the simple class name, RuptsNewsInvestActivity, set before the
        // screen-view hit is sent.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        mainText = (TextView) findViewById(R.id.txtMain);
        rupstText1 = (TextView)findViewById(R.id.txtRupst);
        rupstText2 = (TextView)findViewById(R.id.txtRupst2);
        rupstText3 = (TextView)findViewById(R.id.txtRupst3);
        rupstText4 = (TextView)findViewById(R.id.txtRupst4);
        rupstText5 = (TextView)findViewById(R.id.txtRupst5);


        download1 = (ImageView)findViewById(R.id.dwnload);
        download2 = (ImageView)findViewById(R.id.dwnload2);
        download3 = (ImageView)findViewById(R.id.dwnload3);
        download4 = (ImageView)findViewById(R.id.dwnload4);
        download5 = (ImageView)findViewById(R.id.dwnload5);

        // The same bundled regular font is used across the investor screens. A missing asset makes
        // createFromAsset throw.
        font = Typeface.createFromAsset(getAssets(),"fonts/snsf_regular.ttf");
        mainText.setTypeface(font);
        rupstText1.setTypeface(font);
        rupstText2.setTypeface(font);
        rupstText3.setTypeface(font);
        rupstText4.setTypeface(font);
        rupstText5.setTypeface(font);


        // This is an exact, case-sensitive match: only "id" selects the Indonesian texts. Any
        // other stored value, even "ID" in capitals, gets the English set.
        if(prefs.getLanguage().equals("id")){
            mainText.setText("RUPST");
            // The five rows are in the same order as the icon listeners below. Changing the order
            // of these texts without moving the addresses would label the wrong documents.
            rupstText1.setText("Ralat Jadwal dan tata cara pembagian deviden tunai tahun buku 2016");
            rupstText2.setText("Penjelasan Agenda RUPTS 2017");
            rupstText3.setText("Matrix Usulan perubahan Anggaran dasar final Draft");
            rupstText4.setText("Iklan Pemberitahuan RUPST bisnis indo invest daily 1 5 x 8 rev1");
            rupstText5.setText("Iklan Hasil RUPTS Bahasa");
        }else{
            // The English set keeps the same row order as the Indonesian one, so one list of
            // addresses serves both.
            mainText.setText("AGMS");
            rupstText1.setText("Corrections Schedule and procedure for the distribution of 2016 financial year dividend");
            rupstText2.setText("Explanation of the Agenda of the AGMS 2017");
            rupstText3.setText("Matrix of the Amendment of Acme Articles of Association 2017");
            rupstText4.setText("Notice Annual General Meeting of Shareholders 2017");
            rupstText5.setText("Announcement of Summary of the AGMS 2017");
        }

        // The back bar behaves the same as onBackPressed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(RuptsNewsInvestActivity.this, InvestorActivity.class);
                startActivity(goBack);
                finish();
            }
        });

        download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with only an https URI lets Android pick a browser or PDF
                // app. If no app can handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009228.pdf"));
                startActivity(intent);
            }
        });

        // download2 to download5 follow the same pattern. Their addresses ignore the language, so
        // both text sets point at the same files.
        download2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009229.pdf"));
                startActivity(intent);
            }
        });

        download3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009230.pdf"));
                startActivity(intent);
            }
        });

        download4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009231.pdf"));
                startActivity(intent);
            }
        });

        download5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009232.pdf"));
                startActivity(intent);
            }
        });
    }
}
