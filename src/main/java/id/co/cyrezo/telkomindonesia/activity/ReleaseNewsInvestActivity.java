/*
 * Shows a fixed list of six investor press-release entries, each with an icon that opens a PDF in
 * an external viewer. onCreate sends an analytics screen view, binds the views from the
 * investor_release_news layout, gives all seven text views one bundled regular font and attaches a
 * click listener to each icon. The row texts come only from the layout: nothing here sets text or
 * reads a language setting. The back key and the on-screen back bar both start InvestorActivity
 * and then finish this screen.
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
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class ReleaseNewsInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    /**
     * The title plus six row labels; code changes only their typeface.
     */
    TextView mainText,releaseText1,releaseText2, releaseText3, releaseText4, releaseText5, releaseText6;
    Typeface font;
    /**
     * The download icons match the listeners below by number: download1 opens the first fixed
     * address, download2 the second, and so on.
     */
    ImageView download1, download2, download3, download4, download5, download6;
    /**
     * The application object, cast from getApplication(); here it is used only to get the
     * analytics tracker.
     */
    TelkomIndonesia app;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        // This starts InvestorActivity directly instead of popping the back stack, so back always
        // lands on the investor screen whatever opened this one. finish() then removes this
        // activity so it does not stay underneath.
        startActivity(new Intent(ReleaseNewsInvestActivity.this, InvestorActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the layout is inflated, so failures during inflation or
        // view binding below happen after it is running.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_release_news);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        // The screen name is the simple class name, here ReleaseNewsInvestActivity. It is set
        // before send so the screen-view hit carries it.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        mainText = (TextView) findViewById(R.id.txtMain);
        releaseText1 = (TextView) findViewById(R.id.txtRelease);
        releaseText2 = (TextView) findViewById(R.id.txtRelease2);
        releaseText3 = (TextView) findViewById(R.id.txtRelease3);
        releaseText4 = (TextView) findViewById(R.id.txtRelease4);
        releaseText5 = (TextView) findViewById(R.id.txtRelease5);
        releaseText6 = (TextView) findViewById(R.id.txtRelease6);

        download1 = (ImageView) findViewById(R.id.dwnload);
        download2 = (ImageView) findViewById(R.id.dwnload2);
        download3 = (ImageView) findViewById(R.id.dwnload3);
        download4 = (ImageView) findViewById(R.id.dwnload4);
        download5 = (ImageView) findViewById(R.id.dwnload5);
        download6 = (ImageView) findViewById(R.id.dwnload6);

        // The font is loaded from assets on every onCreate. If the asset file is missing,
        // createFromAsset throws and the screen fails to open.
        font = Typeface.createFromAsset(getAssets(),"fonts/snsf_regular.ttf");
        mainText.setTypeface(font);
        releaseText1.setTypeface(font);
        releaseText2.setTypeface(font);
        releaseText3.setTypeface(font);
        releaseText4.setTypeface(font);
        releaseText5.setTypeface(font);
        releaseText6.setTypeface(font);

        // The on-screen back bar behaves the same as onBackPressed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(ReleaseNewsInvestActivity.this, InvestorActivity.class);
                startActivity(goBack);
                finish();
            }
        });

        download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with only an https URI lets Android pick a browser or PDF
                // app. If no installed app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc009380.pdf"));
                startActivity(intent);
            }
        });

        // The listeners for download2 to download6 follow the same pattern, each with its own
        // fixed address. The address is not tied to the row text, so reordering rows in the layout
        // means moving these addresses to match.
        download2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc008855.pdf"));
                startActivity(intent);
            }
        });

        download3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc008859.pdf"));
                startActivity(intent);
            }
        });

        download4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc008860.pdf"));
                startActivity(intent);
            }
        });

        download5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc008861.pdf"));
                startActivity(intent);
            }
        });

        download6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://content.example/cs/groups/cem/documents/document/wcc008862.pdf"));
                startActivity(intent);
            }
        });
    }
}
