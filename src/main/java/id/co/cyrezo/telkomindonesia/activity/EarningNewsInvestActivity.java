/*
 * Shows a short Earnings Call notice for investors in the stored language, with a row that opens a
 * PDF document in an external app. Back navigation, by the row or the system button, returns to
 * InvestorActivity and finishes this screen.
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

public class EarningNewsInvestActivity extends AppCompatActivity {

    LinearLayout backLayout, downLayout;
    TextView titleText, contentText, earningText;
    Typeface fontBold, fontRegular;
    PreferenceStore sessionManager;
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Same explicit return to InvestorActivity as the back row, so this screen is not left on the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(EarningNewsInvestActivity.this, InvestorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_earning_news);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        downLayout = (LinearLayout) findViewById(R.id.layDown);
        titleText = (TextView) findViewById(R.id.txtMain);
        earningText = (TextView) findViewById(R.id.txtEarning);
        contentText = (TextView) findViewById(R.id.txtContent);

        // Bold is used for the title; regular is used for the earning label and the body.
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        titleText.setTypeface(fontBold);
        earningText.setTypeface(fontRegular);
        contentText.setTypeface(fontRegular);

        // Only the body text is set here, so the title and earning label keep their layout text.
        // Any language other than "id" gets English.
        if (sessionManager.getLanguage().equals("id"))
            contentText.setText("Berikut ini adalah informasi Earnings Call yang bisa anda lihat secara detail");
        else
            contentText.setText("The following is information Earnings Call view in detail.");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EarningNewsInvestActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            }
        });

        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://konten.company.example/cs/groups/cem/documents/document/wcc008205.pdf";
                // The PDF is opened with ACTION_VIEW, so whichever installed app handles the URL
                // displays it; this activity fetches nothing itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }
}
