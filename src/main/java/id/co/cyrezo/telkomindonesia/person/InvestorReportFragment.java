/*
 * Builds the investor report menu: eight entries with Indonesian titles when the stored language
 * is "id", English otherwise, shown through InvestorMenuAdapter. A tap first writes "0" through
 * PreferenceStore.setInv, then the row position alone picks one of eight target activities. All
 * but position 5 check NetworkUtils.isConnected first and show a localized toast instead of
 * leaving when offline. When a target does start, the host activity is finished right after. No
 * extras are attached, so each target screen is chosen only by its class.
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

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.AnnualReportInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.ConReportInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.DapentelInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.FinanceReportInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.IkhtisarInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.KinerjaInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.MemoInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.SecReportInvestActivity;
import id.co.cyrezo.telkomindonesia.adapter.InvestorMenuAdapter;
import id.co.cyrezo.telkomindonesia.model.InvestorReport;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class InvestorReportFragment extends Fragment {
    View rootView;
    ListView listView;
    Typeface lightFont, regularFont;
    /**
     * Filled only while empty, so recreating the view on the same fragment instance does not
     * duplicate the eight entries. Titles stay in the language read when the list was first built.
     */
    ArrayList<InvestorReport> reports = new ArrayList<>();
    InvestorMenuAdapter adapter;
    PreferenceStore prefs;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Initialise crash reporting
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.investor_report, container, false);
        // The same PreferenceStore instance serves two reads: the language when the list is built
        // and again at click time to pick the toast text.
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        listView = (ListView) rootView.findViewById(R.id.listReport);
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Ids "1" to "8" follow list order in both languages, so position p always holds the entry
        // with id p+1. For example, position 2 is "Laporan Tahunan" or "Annual Reports".
        if(prefs.getLanguage().equals("id")) {
            if (reports.size() == 0) {
                reports.add(new InvestorReport("1", "Laporan SEC", R.drawable.hi_report_1));
                reports.add(new InvestorReport("2", "Laporan Keuangan", R.drawable.hi_report_2));
                reports.add(new InvestorReport("3", "Laporan Tahunan", R.drawable.hi_report_3));
                reports.add(new InvestorReport("4", "Info Memo", R.drawable.hi_report_4));
                reports.add(new InvestorReport("5", "Laporan Berkelanjutan", R.drawable.hi_report_5));
                reports.add(new InvestorReport("6", "Ikhtisar Keuangan", R.drawable.hi_report_6));
                reports.add(new InvestorReport("7", "Laporan Tahunan Dapentel", R.drawable.hi_report_7));
                reports.add(new InvestorReport("8", "Kinerja Layanan Telepon Tetap", R.drawable.hi_report_8));
            }
        }
        else {
            if (reports.size() == 0) {
                reports.add(new InvestorReport("1", "SEC Reports", R.drawable.hi_report_1));
                reports.add(new InvestorReport("2", "Financial Reports", R.drawable.hi_report_2));
                reports.add(new InvestorReport("3", "Annual Reports", R.drawable.hi_report_3));
                reports.add(new InvestorReport("4", "Memo Info", R.drawable.hi_report_4));
                reports.add(new InvestorReport("5", "Sustainability Reports", R.drawable.hi_report_5));
                reports.add(new InvestorReport("6", "Financial Highlights", R.drawable.hi_report_6));
                reports.add(new InvestorReport("7", "Dapentel Annual Reports", R.drawable.hi_report_7));
                reports.add(new InvestorReport("8", "Performance of Fixed Phone Service", R.drawable.hi_report_8));
            }
        }

        // The adapter renders the reports list directly; the click handler below never reads items
        // back from it and relies only on position.
        adapter = new InvestorMenuAdapter(activity.getApplicationContext(), reports);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This write happens on every tap, before any branch runs. It is stored even when
                // the tap ends in an offline toast and no screen opens.
                prefs.setInv("0");

                // Positions 0 to 4, 6 and 7 open a screen only when a network connection is available. If
                // there is none, a short toast is shown and this screen stays open.
                if(position == 0) {
                    // Position 0 is "SEC Reports". Reordering the entries above requires
                    // reordering these branches too, because the mapping to activities is by
                    // index, not by id.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), SecReportInvestActivity.class);
                        startActivity(intent);
                        // Each successful branch finishes the host after starting the target, so
                        // back from the report screen does not return to this menu.
                        activity.finish();
                    }
                    else {
                        // The language is read again here, not taken from the list. If the
                        // preference changed after the list was built, the toast follows the new
                        // setting while the titles keep the old one.
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (position == 1) {
                    // Position 1 is "Financial Reports", opened as FinanceReportInvestActivity
                    // when connected.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), FinanceReportInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if(position == 2) {
                    // Position 2 is "Annual Reports"; offline, the tap only produces the toast
                    // below and leaves the value written by setInv in place.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), AnnualReportInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (position == 3) {
                    // Position 3 is "Memo Info", handled by MemoInvestActivity.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), MemoInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (position == 4) {
                    // Position 4 is "Sustainability Reports", handled by ConReportInvestActivity.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), ConReportInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if(position == 5) {
                    // Position 5, "Financial Highlights", is the one branch with no connectivity
                    // check. It starts IkhtisarInvestActivity and finishes the host whether or not
                    // a network is available.
                    Intent intent = new Intent(activity.getApplicationContext(), IkhtisarInvestActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
                else if (position == 6) {
                    // Position 6 is "Dapentel Annual Reports", handled by DapentelInvestActivity.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), DapentelInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (position == 7) {
                    // Position 7 is "Performance of Fixed Phone Service", the last entry. A
                    // position above 7 matches no branch, so such a tap would only perform the
                    // setInv write.
                    if(NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), KinerjaInvestActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                    else {
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // The view returned already has its adapter and click listener attached, so the menu is
        // usable as soon as the fragment is shown.
        return rootView;
    }
}
