/*
 * Builds a five-row investor menu for stock prices, shareholder composition, dividend policy,
 * listing chronology and bond information. onCreateView inflates the layout, fills menuItems once
 * in the stored language, binds the list to the ListView through InvestorMenuAdapter, and installs
 * a click listener. A click stores "1" through PreferenceStore.setInv, then opens the activity for
 * that position and finishes the host activity. Only the stock prices row needs a network
 * connection; when offline it shows a toast in the stored language and leaves the menu open.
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
import id.co.cyrezo.telkomindonesia.activity.ChronologyObligationInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.DevidenObligationInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.InformationObligationInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.ShareholderObligationInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.StockActivity;
import id.co.cyrezo.telkomindonesia.adapter.InvestorMenuAdapter;
import id.co.cyrezo.telkomindonesia.model.InvestorReport;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * @description listing on telkom investor
 */

public class InvestorObligationFragment extends Fragment {

    /**
     * These fields are assigned in onCreateView and read afterwards by the click listener.
     */
    View view;
    Activity activity;
    PreferenceStore preferences;

    //custom typeface
    Typeface lightTypeface;
    Typeface regularTypeface;

    ListView listView;
    /**
     * Belongs to the fragment instance, so it outlives each inflated view.
     */
    ArrayList<InvestorReport> menuItems = new ArrayList<InvestorReport>();
    InvestorMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Registers Crashlytics each time a view is created.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        view = inflater.inflate(R.layout.investor_obligation, container, false);
        preferences = PreferenceStore.getInstance(activity.getApplicationContext());
        listView = (ListView) view.findViewById(R.id.listObligation);
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Any language other than "id" gets the English labels. Both lists add five rows in the
        // same order with ids "1" to "5", which keeps positions 0 to 4 aligned with the branches
        // in the click listener.
        if (preferences.getLanguage().equals("id")) {
            // Rows are added only while the list is empty, so a second onCreateView on the same
            // instance reuses the existing rows, and their labels stay in the language they were
            // first built with.
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "Harga Saham & Volume", R.drawable.hi_obligasi1));
                menuItems.add(new InvestorReport("2", "Komposisi Pemegang Saham", R.drawable.hi_obligasi2));
                menuItems.add(new InvestorReport("3", "Kebijakan Deviden", R.drawable.hi_obligasi3));
                menuItems.add(new InvestorReport("4", "Kronologis Pencatanan Saham", R.drawable.hi_obligasi4));
                menuItems.add(new InvestorReport("5", "Informasi Obligasi", R.drawable.hi_obligasi5));
            }
        } else {
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "Stock Prices & Volume", R.drawable.hi_obligasi1));
                menuItems.add(new InvestorReport("2", "Shareholder Composition", R.drawable.hi_obligasi2));
                menuItems.add(new InvestorReport("3", "Devidend Policy", R.drawable.hi_obligasi3));
                menuItems.add(new InvestorReport("4", "Stock Listing and Chronology", R.drawable.hi_obligasi4));
                menuItems.add(new InvestorReport("5", "Bond Information", R.drawable.hi_obligasi5));
            }
        }

        adapter = new InvestorMenuAdapter(activity.getApplicationContext(), menuItems);
        listView.setAdapter(adapter);
        // Passing null removes the dividers between rows.
        listView.setDivider(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored on every click before branching, including an offline click on the stock
                // row that opens nothing.
                preferences.setInv("1");
                // Position 0 is the stock row, the only one gated by NetworkUtils.isConnected; the
                // other rows open whatever the connectivity.
                if (position == 0) {
                    if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), StockActivity.class);
                        startActivity(intent);
                        // Finishing the host activity means Back from the stock screen does not
                        // come back to this menu.
                        activity.finish();
                    } else {
                        // The language is read again at click time to choose the toast text.
                        if (preferences.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (position == 1) {
                    // Positions 1 to 4 map, in list order, to shareholder composition, dividend
                    // policy, listing chronology and bond information, so adding or reordering
                    // rows requires matching changes in these branches.
                    Intent intent = new Intent(activity.getApplicationContext(), ShareholderObligationInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if (position == 2) {
                    Intent intent = new Intent(activity.getApplicationContext(), DevidenObligationInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if (position == 3) {
                    Intent intent = new Intent(activity.getApplicationContext(), ChronologyObligationInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else if (position == 4) {
                    Intent intent = new Intent(activity.getApplicationContext(), InformationObligationInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                }


            }
        });
        return view;
    }

}
