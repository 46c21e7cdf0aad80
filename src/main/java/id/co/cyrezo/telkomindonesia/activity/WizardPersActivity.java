/*
 * Intermediate screen before PersActivity: its skip row opens PersActivity only when NetworkUtils
 * reports a connection, and otherwise shows a toast in the stored language and stays put. Back
 * always replaces this screen with a new dashboard. Like the other screens, creation starts crash
 * reporting and records a screen view under the class name.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class WizardPersActivity extends AppCompatActivity {

    TelkomIndonesia app;
    Tracker tracker;

    LinearLayout skipLayout;

    PreferenceStore sessionManager;

    @Override
    public void onBackPressed() {
        // Goes to the dashboard instead of returning to whatever opened this screen.
        Intent intent = new Intent(WizardPersActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.wizard_pers_activity);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        skipLayout = (LinearLayout) findViewById(R.id.laySkip);

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, so the user can enable the network and tap
                // again; the screen finishes only when PersActivity is started.
                if (NetworkUtils.isConnected(WizardPersActivity.this)) {
                    Intent intent = new Intent(WizardPersActivity.this, PersActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Language "id" selects the Indonesian message, and any other stored value
                    // selects English.
                    if (sessionManager.getLanguage().equals("id")) {
                        Toast.makeText(WizardPersActivity.this, "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WizardPersActivity.this, "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
