/*
 * Builds the investor news menu. onCreateView inflates the layout, fills menuItems once with four
 * rows whose labels depend on the stored language, binds them to a ListView through
 * InvestorMenuAdapter, and installs a click listener. Each click stores "2" through
 * PreferenceStore.setInv, then maps the row position to an activity, starts it and finishes the
 * host activity. Only the calendar row checks connectivity first; when offline it shows a toast in
 * the stored language and stays on this screen.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.CalenderNewsInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.ConferenceNewsInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.EarningNewsInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.RuptsNewsInvestActivity;
import id.co.cyrezo.telkomindonesia.adapter.InvestorMenuAdapter;
import id.co.cyrezo.telkomindonesia.model.InvestorReport;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * @description listing on telkom investor
 */

public class InvestorNewsFragment extends Fragment {

    /**
     * These fields are set in onCreateView and read later by the click listener, so the listener
     * relies on that method having run on this instance.
     */
    View view;
    Activity activity;
    PreferenceStore preferences;

    //custom typeface
    Typeface lightTypeface;
    Typeface regularTypeface;

    ListView listView;
    /**
     * Created with the fragment instance rather than with each view, so its contents survive view
     * recreation, which the size checks below depend on.
     */
    ArrayList<InvestorReport> menuItems = new ArrayList<InvestorReport>();
    InvestorMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Runs on every view creation, registering Crashlytics with the application context before
        // anything else in the method.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        view = inflater.inflate(R.layout.investor_news, container, false);
        preferences = PreferenceStore.getInstance(activity.getApplicationContext());
        listView = (ListView) view.findViewById(R.id.listInvNews);
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Any language value other than "id" gets the English labels. Both branches add rows in
        // the same order with ids "1" to "4", so a click position means the same thing in either
        // language.
        if (preferences.getLanguage().equals("id")) {
            // menuItems lives as long as the fragment instance, but onCreateView can run again for
            // a new view. The size check stops the four rows being appended twice, so the labels
            // keep the language of the first fill.
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "Rapat Umum Pemegang Saham", R.drawable.hi_news1));
                menuItems.add(new InvestorReport("2", "Kalender Investor", R.drawable.hi_news2));
                menuItems.add(new InvestorReport("3", "Earning Calls", R.drawable.hi_news3));
                menuItems.add(new InvestorReport("4", "Corporate Presentation", R.drawable.hi_news3));
            }
        } else {
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "AGMS", R.drawable.hi_news1));
                menuItems.add(new InvestorReport("2", "Investors Calendar", R.drawable.hi_news2));
                menuItems.add(new InvestorReport("3", "Earning Calls", R.drawable.hi_news3));
                menuItems.add(new InvestorReport("4", "Corporate Presentation", R.drawable.hi_news3));
            }
        }

        // A new adapter is built for each view, over the same menuItems list.
        adapter = new InvestorMenuAdapter(activity.getApplicationContext(), menuItems);
        listView.setAdapter(adapter);
        // Passing null removes the separators between rows.
        listView.setDivider(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Written on every click before any branch is chosen, so it is stored even when
                // the calendar row only shows the offline toast.
                preferences.setInv("2");
                // Positions follow the order the rows were added: 0 is the shareholders meeting, 1
                // the calendar, 2 earning calls and 3 the corporate presentation. Reordering the rows means reordering these
                // branches.
                if (position == 0) {
                    Intent intent = new Intent(activity.getApplicationContext(), RuptsNewsInvestActivity.class);
                    startActivity(intent);
                    // Finishing the host activity means Back from the started screen does not
                    // return to this menu.
                    activity.finish();
                } else if (position == 1) {
                    // The calendar row is the only one that needs a network connection; the other
                    // rows open without this check.
                    if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), CalenderNewsInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    } else {
                        // The toast text follows the language read at click time, not the language
                        // used when the labels were built.
                        if (preferences.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (position == 2) {
                    Intent intent = new Intent(activity.getApplicationContext(), EarningNewsInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if (position == 3) {
                    Intent intent = new Intent(activity.getApplicationContext(), ConferenceNewsInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

            }
        });
        return view;
    }

}
