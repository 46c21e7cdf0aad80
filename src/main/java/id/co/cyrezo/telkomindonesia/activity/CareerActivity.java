/*
 * Career screen that shows a title, a prompt and a link in Indonesian when the language preference
 * is "id" and in English otherwise. Tapping the link opens an external recruitment page through an
 * ACTION_VIEW intent. The back button and the back layout both start DashboardActivity and finish
 * this activity, so back always leads to the dashboard. Each visit also sends one analytics screen
 * view named after the class.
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

public class CareerActivity extends AppCompatActivity {

    LinearLayout backLayout;
    TextView mainText,subText,linkText;
    Typeface boldFont,regularFont;
    PreferenceStore preferences;
    TelkomIndonesia app;
    Tracker analytics;

    /**
     * Replaces the default back step with an explicit start of DashboardActivity, then finishes so
     * this screen leaves the stack.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(CareerActivity.this, DashboardActivity.class);
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.karir_activity);

        preferences = PreferenceStore.getInstance(this);
        app = (TelkomIndonesia)getApplication();
        analytics = app.getTracker();
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout)findViewById(R.id.layBack);
        mainText = (TextView)findViewById(R.id.txtMain);
        subText = (TextView)findViewById(R.id.txtSub);
        linkText = (TextView)findViewById(R.id.txtLink);

        // The bold font is used for the title and the regular font for the prompt and link.
        boldFont=Typeface.createFromAsset(this.getAssets(),"fonts/snsf_bold.ttf");
        regularFont=Typeface.createFromAsset(this.getAssets(),"fonts/snsf_regular.ttf");

        mainText.setTypeface(boldFont);
        subText.setTypeface(regularFont);
        linkText.setTypeface(regularFont);

        // Only the exact value "id" selects Indonesian; any other value gives English.
        if(preferences.getLanguage().equals("id")) {
            mainText.setText("Karir");
            subText.setText("Ingin bergabung dengan kami ?");
            linkText.setText("Klik disini >");
        }
        else {
            mainText.setText("Career");
            subText.setText("Want to join us ?");
            linkText.setText("Click here >");
        }

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system chooses an installed app that can view the web address.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse("https://rekrutmen.corp.example/"));
                startActivity(linkIntent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent(CareerActivity.this, DashboardActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }
}
