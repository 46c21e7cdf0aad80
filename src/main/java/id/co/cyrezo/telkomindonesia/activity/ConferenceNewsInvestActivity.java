/*
 * Shows a fixed list of five presentation entries with no network call. It reuses the layout and
 * ReportAdapter of the sustainability reports screen. onCreate records a screen view, sets the
 * title font, builds the five ReportItem entries in memory and binds them to the ListView. Back,
 * by key or back bar, starts InvestorActivity and finishes this screen.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.ReportAdapter;
import id.co.cyrezo.telkomindonesia.model.ReportItem;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class ConferenceNewsInvestActivity extends AppCompatActivity{
    /**
     * All six views are looked up in onCreate, but only textMain gets a font here, and none gets
     * text.
     */
    TextView textMain, textConf1, textConf2, textConf3, textConf4, textConf5;
    LinearLayout layoutBack;
    Typeface regularTypeface, boldTypeface;
    ListView listView;
    /**
     * Holds the five entries, with string ids "1" to "5", shown in the order they are added.
     */
    ArrayList<ReportItem> items = new ArrayList<>();

    ReportAdapter adapter;

    @Override
    public void onBackPressed(){
        Intent main = new Intent(ConferenceNewsInvestActivity.this, InvestorActivity.class);
        startActivity(main);
        finish();
    }

    TelkomIndonesia app;

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_conference_news);

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        layoutBack = ((LinearLayout) findViewById(R.id.layBack));
        textMain = ((TextView) findViewById(R.id.txtMain));
        textConf1 = ((TextView) findViewById(R.id.txtConf));
        textConf2 = ((TextView) findViewById(R.id.txtConf2));
        textConf3 = ((TextView) findViewById(R.id.txtConf3));
        textConf4 = ((TextView) findViewById(R.id.txtConf4));
        textConf5 = ((TextView) findViewById(R.id.txtConf5));

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        textMain.setTypeface(boldTypeface);
        listView = ((ListView) findViewById(R.id.listItem));

        // Each ReportItem gets a string id, a display title and a media link as its third
        // argument, in the same argument order as the server-built items on the reports screen.
        items.add(new ReportItem("1","Corporate Presentation 9M 2011", "https://content.company.example/cs/groups/cem/documents/digitalmedia/wcc009334.mp4"));
        items.add(new ReportItem("2","Corporate Presentation Q2 2011", "https://content.company.example/cs/groups/cem/documents/digitalmedia/wcc009336.mp4"));
        items.add(new ReportItem("3","Corporate Presentation 1H 2011", "https://content.company.example/cs/groups/cem/documents/digitalmedia/wcc009335.mp4"));
        items.add(new ReportItem("4","Corporate Presentation FY 2010", "https://content.company.example/cs/groups/cem/documents/digitalmedia/wcc009338.mp4"));
        items.add(new ReportItem("5","Corporate Presentation Q3 2010", "https://content.company.example/cs/groups/cem/documents/digitalmedia/wcc009339.mp4"));

        // Built only after all five items are added, so the list shows the full set on first
        // layout.
        adapter = new ReportAdapter(ConferenceNewsInvestActivity.this, items);

        listView.setAdapter(adapter);
        // Passing null removes the row separators, matching the reports screen.
        listView.setDivider(null);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConferenceNewsInvestActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            }
        });
        
    }
}
