/*
 * Builds a navigation screen: a list of nine labelled entries, shown without dividers, whose
 * language follows the stored language preference. A click handler maps each entry's integer key
 * to a destination activity. A click records a dashboard value in PreferenceStore, and for some
 * keys also resets a value for the target section. It then opens the target activity and finishes
 * the hosting activity so the new screen takes its place. The social-buzz entry is the only one
 * gated on network state; when offline it shows a localized toast and stays put.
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

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.CareerActivity;
import id.co.cyrezo.telkomindonesia.activity.ContactActivity;
import id.co.cyrezo.telkomindonesia.activity.CsrActivity;
import id.co.cyrezo.telkomindonesia.activity.GcgActivity;
import id.co.cyrezo.telkomindonesia.activity.InvestorActivity;
import id.co.cyrezo.telkomindonesia.activity.PersActivity;
import id.co.cyrezo.telkomindonesia.activity.ProfileActivity;
import id.co.cyrezo.telkomindonesia.activity.SocBuzzActivity;
import id.co.cyrezo.telkomindonesia.activity.StockActivity;
import id.co.cyrezo.telkomindonesia.adapter.MenuAdapter;
import id.co.cyrezo.telkomindonesia.model.IntStringPair;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    ListView menuList;
    MenuAdapter adapter;
    View rootView;
    Activity activity;
    Typeface typeface;
    /**
     * Kept as a field, so it outlives a recreated view; onCreateView fills it only while it is
     * empty.
     */
    ArrayList<IntStringPair> menuItems = new ArrayList<IntStringPair>();
    PreferenceStore prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Crashlytics is registered with Fabric through the application context on every view
        // creation, before the layout is inflated.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        rootView = inflater.inflate(R.layout.pager_menu, container, false);
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());
        menuList = (ListView) rootView.findViewById(R.id.listMenu);
        typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/snsf_light.ttf");

        // Only the exact value "id" selects Indonesian labels; any other stored language falls
        // through to the English set.
        if (prefs.getLanguage().equals("id")) {
            // Filling only an empty list stops a recreated view from appending a second set of
            // nine rows. It also means the first language wins: if this instance built its list in
            // Indonesian and the preference later changes, it keeps showing the Indonesian labels.
            if (menuItems.size() == 0) {
                menuItems.add(new IntStringPair(0, "Profil Arunika"));
                menuItems.add(new IntStringPair(1, "Berita"));
                menuItems.add(new IntStringPair(2, "CSR"));
                menuItems.add(new IntStringPair(3, "Info Saham"));
                menuItems.add(new IntStringPair(4, "Hubungan Investor"));
                menuItems.add(new IntStringPair(5, "GCG"));
                menuItems.add(new IntStringPair(6, "Karir"));
                menuItems.add(new IntStringPair(7, "Arunika Social Buzz"));
                menuItems.add(new IntStringPair(8, "Kontak Kami"));
            }
        }
        else {
            if (menuItems.size() == 0) {
                menuItems.add(new IntStringPair(0, "Arunika Profile"));
                menuItems.add(new IntStringPair(1, "News"));
                menuItems.add(new IntStringPair(2, "CSR"));
                menuItems.add(new IntStringPair(3, "Stock Info"));
                menuItems.add(new IntStringPair(4, "Relation Investor"));
                menuItems.add(new IntStringPair(5, "GCG"));
                menuItems.add(new IntStringPair(6, "Career"));
                menuItems.add(new IntStringPair(7, "Arunika Social Buzz"));
                menuItems.add(new IntStringPair(8, "Contact Us"));
            }
        }

        // The adapter gets this same list object, so the pairs it hands back on click are exactly
        // the ones filled above.
        adapter = new MenuAdapter(activity.getApplicationContext(), menuItems);

        menuList.setAdapter(adapter);
        // A null divider removes the separator lines between rows.
        menuList.setDivider(null);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Dispatch reads the pair's integer key, not the row position, so reordering the
                // list keeps each label tied to its screen; keys 0 to 8 each have a branch.
                IntStringPair item = adapter.getItem(position);
                // Written on every click, including the offline social-buzz case where no screen
                // opens.
                prefs.setDashboard("4");

                if (item.getValue() == 0) {
                    // Before launch, some branches reset the target section's own preference. Keys
                    // 3 and 4 both reset the same setInv value, while keys 5, 6 and 8 reset
                    // nothing.
                    prefs.setProfile("0");
                    Intent intent = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                    startActivity(intent);
                    // Finishing the host lets the launched screen replace this menu's activity, so
                    // Back does not return to it.
                    activity.finish();
                }

                else if (item.getValue() == 1) {
                    prefs.setPers("0");
                    Intent intent = new Intent(activity.getApplicationContext(), PersActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

                else if (item.getValue() == 2) {
                    prefs.setCsr("0");
                    Intent intent = new Intent(activity.getApplicationContext(), CsrActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

                else if (item.getValue() == 3) {
                    prefs.setInv("0");
                    Intent intent = new Intent(activity.getApplicationContext(), StockActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
                else if (item.getValue() == 4) {
                    prefs.setInv("0");
                    Intent intent = new Intent(activity.getApplicationContext(), InvestorActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

                else if (item.getValue() == 5) {
                    Intent intent = new Intent(activity.getApplicationContext(), GcgActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

                else if (item.getValue() == 6) {
                    Intent intent = new Intent(activity.getApplicationContext(), CareerActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
                else if (item.getValue() == 7) {

                    // Key 7 is the only destination checked for connectivity. Without a connection
                    // no activity starts and the host is not finished.
                    if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                        Intent intent = new Intent(activity.getApplicationContext(), SocBuzzActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }

                    else {
                        // The toast language follows the same exact "id" test used for the labels.
                        if(prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else if (item.getValue() == 8) {
                    Intent intent = new Intent(activity.getApplicationContext(), ContactActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
            }
        });

        // The returned view becomes the fragment's content; the click listener captures this
        // instance's prefs, adapter and activity.
        return rootView;
    }
}
