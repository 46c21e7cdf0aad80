/*
 * Shows the contact screen: four social-media rows, address blocks and a title, all with fixed
 * text. onCreate records a screen view, binds the views, and picks Indonesian or English title and
 * address text from the session language. It then applies a bold font to the title and a light
 * font to the rest, and attaches click handlers. Each social row opens its page with an
 * ACTION_VIEW intent and leaves this screen on the back stack. Back, by key or back bar, starts
 * DashboardActivity and finishes this one.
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

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class ContactActivity extends AppCompatActivity {

    /**
     * The four social layouts are the click targets. Their matching text views only display
     * labels.
     */
    LinearLayout layoutBack, facebookLayout, twitterLayout, instagramLayout, youtubeLayout;
    TextView textMain, facebookText, twitterText, instagramText, youtubeText,
        address1Text, address2Text, address12Text, address22Text;
    Typeface boldTypeface, lightTypeface;

    /**
     * Used here only to read the language setting.
     */
    PreferenceStore session;

    @Override
    public void onBackPressed() {
        Intent main = new Intent(ContactActivity.this, DashboardActivity.class);
        startActivity(main);
        finish();
    }

    TelkomIndonesia app;

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.contact_us_activity);

        // Obtained before the language check below, which reads from it.
        session = PreferenceStore.getInstance(ContactActivity.this);
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        layoutBack = ((LinearLayout) findViewById(R.id.layBack));
        facebookLayout = ((LinearLayout) findViewById(R.id.layFb));
        twitterLayout = ((LinearLayout) findViewById(R.id.layTweet));
        instagramLayout = ((LinearLayout) findViewById(R.id.layInsta));
        youtubeLayout = ((LinearLayout) findViewById(R.id.layYou));
        textMain = ((TextView) findViewById(R.id.txtMain));
        facebookText = ((TextView) findViewById(R.id.txtFb));
        twitterText = ((TextView) findViewById(R.id.txtTweet));
        instagramText = ((TextView) findViewById(R.id.txtInsta));
        youtubeText = ((TextView) findViewById(R.id.txtYoutube));
        address1Text = ((TextView) findViewById(R.id.txtAdd1));
        address2Text = ((TextView) findViewById(R.id.txtAdd2));
        address12Text = ((TextView) findViewById(R.id.txtAdd12));
        address22Text = ((TextView) findViewById(R.id.txtAdd22));

        facebookText.setText("Example Company");
        twitterText.setText("Example Company Official");
        instagramText.setText("Example Company Official");
        youtubeText.setText("@ExampleCompanyOfficial");
        // "id" selects the Indonesian texts, and any other value selects English. Only the title,
        // address12Text and address2Text change with language.
        if (session.getLanguage().equals("id")) {
            textMain.setText("Hubungi Kami");
            address12Text.setText("Example Tower, Lantai 32\nJL. Contoh Kav. 1\nTelp. 000 – 0000000\nKota Contoh – 00000\nEmail:corporate_comm@company.example\nwww.company.example");
            address2Text.setText("Example Tower, Lantai 37");
        } else {
            textMain.setText("Contact Us");
            address12Text.setText("Example Tower, 32nd Floor\nJL. Contoh Kav. 1\nTelp. 000 – 0000000\nKota Contoh – 00000\nEmail:corporate_comm@company.example\nwww.company.example");
            address2Text.setText("Example Tower, 37th Floor");
        }

        // Set outside the language branch, so this block is the same text in both languages.
        address22Text.setText("JL. Contoh Kav. 1\nTelp. 000 – 0000001\nKota Contoh – 00000\nEmail: investor@company.example\nwww.company.example");
        // address1Text gets a font below but no text in this method.
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        textMain.setTypeface(boldTypeface);
        facebookText.setTypeface(lightTypeface);
        twitterText.setTypeface(lightTypeface);
        instagramText.setTypeface(lightTypeface);
        youtubeText.setTypeface(lightTypeface);
        address1Text.setTypeface(lightTypeface);
        address2Text.setTypeface(lightTypeface);
        address12Text.setTypeface(lightTypeface);
        address22Text.setTypeface(lightTypeface);

        // Starts a separate viewing activity without finishing this one, so back returns to the
        // contact screen. The other three rows work the same way.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/ExampleCompany"));
                startActivity(intent);
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/examplecompany"));
                startActivity(intent);
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/examplecompany/"));
                startActivity(intent);
            }
        });

        youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/c/examplecompanyofficial"));
                startActivity(intent);
            }
        });

        // Mirrors onBackPressed, so the back bar and the system back key lead to the same screen.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
