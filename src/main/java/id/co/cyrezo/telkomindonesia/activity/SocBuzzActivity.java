/*
 * Shows a web page inside the activity and sends the user back to the dashboard from both the
 * system back key and the on-screen back row. On creation it starts crash reporting, records a
 * screen view named after the class on the application's shared analytics tracker, and then loads
 * a fixed page into the WebView with JavaScript enabled.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class SocBuzzActivity extends AppCompatActivity {
    TelkomIndonesia app;
    Tracker tracker;

    LinearLayout backLayout;
    TextView titleView;
    WebView webView;

    @Override
    public void onBackPressed() {
        // Starts a new dashboard and finishes this screen instead of popping the back stack, so
        // back always lands on the dashboard, whichever screen opened this one.
        Intent intent = new Intent(SocBuzzActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.soc_buzz_activity);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        backLayout = (LinearLayout) findViewById(R.id.layBack);

        titleView = (TextView) findViewById(R.id.txtMain);

        webView = (WebView) findViewById(R.id.webContent);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://beta.portal.example/servlet/about/id_ID/staticlinks/social-buzz-mobile.html");

        // Mirrors onBackPressed so that the header back row behaves like the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocBuzzActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
