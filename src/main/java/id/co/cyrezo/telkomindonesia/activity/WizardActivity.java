/*
 * Onboarding screen made of a ViewPager with three slide images, three dot indicators, title and
 * subtitle text that change with the page, and a skip button that goes to the dashboard. initViews
 * must run after the adapter is set, because it attaches the page-change listener and the dot
 * click handlers that drive both the text and the dots. Back is guarded by a two-press check
 * rather than leaving at once.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.ImagePagerAdapter;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

public class WizardActivity extends AppCompatActivity {

    TelkomIndonesia app;
    Tracker tracker;

    ViewPager pager;
    ImageView skipButton, dot1, dot2, dot3;

    /**
     * The order here fixes positions 0 to 2, which the text switch and the dot highlighting both
     * use; an extra slide would need its own dot and branches.
     */
    int[] slideImages = { R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3 };

    ImagePagerAdapter slideAdapter;

    Typeface font;

    TextView titleText, subText;
    /**
     * Starts at 0, so the first back press always takes the toast branch.
     */
    long lastBackPressTime;
    ImageView testImage;
    PreferenceStore sessionManager;

    String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.wizard_activity);

        sessionManager = PreferenceStore.getInstance(this);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        testImage = (ImageView) findViewById(R.id.imgTest);
        pager = (ViewPager) findViewById(R.id.pagerWizard);
        skipButton = (ImageView) findViewById(R.id.btnSkip);
        titleText = (TextView) findViewById(R.id.txtMain);
        subText = (TextView) findViewById(R.id.txtSub);

        font = Typeface.createFromAsset(getAssets(), "fonts/lato_reg.ttf");
        titleText.setTypeface(font);
        subText.setTypeface(font);

        slideAdapter = new ImagePagerAdapter(WizardActivity.this, slideImages);
        pager.setAdapter(slideAdapter);
        // The page-change listener is attached only later, in initViews, so no callback fires for
        // this first page; dot1 is highlighted directly there, and the first page's texts come
        // from the layout.
        pager.setCurrentItem(0);
        initViews();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashboard position "0" is stored before the dashboard opens, as the splash
                // screen does.
                sessionManager.setDashboard("0");
                Intent intent = new Intent(WizardActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initViews() {
        dot1 = (ImageView)findViewById(R.id.btn1);
        // dots_1 marks the current page and dots_2 marks the others.
        dot1.setImageResource(R.drawable.dots_1);

        dot2 = (ImageView)findViewById(R.id.btn2);
        dot3 = (ImageView)findViewById(R.id.btn3);

        addPageChangeListener();
        setDotListeners();
    }

    private void addPageChangeListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All dots are reset first and then highlightDot marks one; a position outside 0
                // to 2 leaves every dot plain and the texts unchanged.
                dot1.setImageResource(R.drawable.dots_2);
                dot2.setImageResource(R.drawable.dots_2);
                dot3.setImageResource(R.drawable.dots_2);

                if (position == 0) {
                    titleText.setText("Berita Acme Terupdate");
                    subText.setText("Dapatkan Semua Update berita terbaru tentang kami setiap harinya dengan mudah");
                } else if (position == 1) {
                    titleText.setText("Info Saham Acme Realtime");
                    subText.setText("Dapatkan Info Saham Acme Secara Realtime");
                } else if (position == 2) {
                    titleText.setText("Cari Tahu Semua Yang Terupdate");
                    subText.setText("Dapatkan Semua Update berita terbaru tentang kami setiap harinya dengan mudah");
                }

                highlightDot(position);
            }
        });
    }

    private void highlightDot(int position) {
        switch (position) {
            case 0:
                dot1.setImageResource(R.drawable.dots_1);
                break;
            case 1:
                dot2.setImageResource(R.drawable.dots_1);
                break;
            case 2:
                dot3.setImageResource(R.drawable.dots_1);
                break;
        }
    }

    private void setDotListeners() {
        dot1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights the tapped dot at once; the page change that follows resets the dots
                // and highlights the same one again.
                dot1.setImageResource(R.drawable.dots_1);
                pager.setCurrentItem(0);
            }
        });

        dot2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dot2.setImageResource(R.drawable.dots_1);
                pager.setCurrentItem(1);
            }
        });

        dot3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dot3.setImageResource(R.drawable.dots_1);
                pager.setCurrentItem(2);
            }
        });
    }

    // Exits only when back is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms only records the time; a second press at 11500 ms
        // passes because 12000 > 11500 and exits, while a press at 12500 ms shows the toast again
        // and restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }
}
