/*
 * Builds a two-row investor menu, one row for capital market supporting professions and one for
 * investor news releases, with labels chosen once by the stored language. A click stores "3"
 * through PreferenceStore.setInv, starts the activity for that position and then finishes the host
 * activity. No row checks network connectivity before opening.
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

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.ProfessionOtherInvestActivity;
import id.co.cyrezo.telkomindonesia.activity.ReleaseNewsInvestActivity;
import id.co.cyrezo.telkomindonesia.adapter.InvestorMenuAdapter;
import id.co.cyrezo.telkomindonesia.model.InvestorReport;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * @description listing on telkom investor
 */

public class InvestorOtherFragment extends Fragment {

    View view;
    Activity activity;
    PreferenceStore preferences;

    //custom typeface
    Typeface lightTypeface;
    Typeface regularTypeface;

    ListView listView;
    /**
     * Kept on the fragment instance, and rows are added only while it is empty, so recreating the
     * view does not duplicate them.
     */
    ArrayList<InvestorReport> menuItems = new ArrayList<InvestorReport>();
    InvestorMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        view = inflater.inflate(R.layout.investor_other, container, false);
        preferences = PreferenceStore.getInstance(activity.getApplicationContext());
        listView = (ListView) view.findViewById(R.id.listInvOther);
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Any language other than "id" gets the English label for the first row; the second row
        // has the same label in both languages.
        if (preferences.getLanguage().equals("id")) {
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "Profesi Penunjang Pasar Modal", R.drawable.hi_other3));
                menuItems.add(new InvestorReport("2", "Investor News Release", R.drawable.hi_news5));
            }
        } else {
            if (menuItems.size() == 0) {
                menuItems.add(new InvestorReport("1", "Stock Market Profession Support", R.drawable.hi_other3));
                menuItems.add(new InvestorReport("2", "Investor News Release", R.drawable.hi_news5));
            }
        }

        adapter = new InvestorMenuAdapter(activity.getApplicationContext(), menuItems);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored on every click, before the position is checked.
                preferences.setInv("3");
                // Position 0 opens the professions screen and position 1 the news release screen,
                // matching the order in which rows are added above.
                if (position == 0) {
                    Intent intent = new Intent(activity.getApplicationContext(), ProfessionOtherInvestActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(activity.getApplicationContext(), ReleaseNewsInvestActivity.class);
                    startActivity(intent);
                }
                // Placed after both branches, so each click finishes the host activity once,
                // whichever screen was started.
                activity.finish();

            }
        });
        return view;
    }

}
