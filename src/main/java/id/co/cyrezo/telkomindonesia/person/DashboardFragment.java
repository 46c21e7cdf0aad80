/*
 * Shows one dashboard card whose title and subtitle follow the stored language, and turns a tap on
 * the card into a move to the profile screen. Before ProfileActivity starts, the dashboard and
 * profile preferences are both set to "0". The hosting activity is then finished, so it is not
 * left on the back stack under the profile screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.ProfileActivity;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class DashboardFragment extends Fragment {
    View rootView;
    LinearLayout cardLayout;
    Activity activity;
    TextView titleView, subtitleView;
    Typeface boldFont, regularFont;
    PreferenceStore prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        rootView = inflater.inflate(R.layout.pager_dashboard, container, false);

        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        cardLayout = (LinearLayout) rootView.findViewById(R.id.layCard);
        titleView = (TextView) rootView.findViewById(R.id.txtMain);
        subtitleView = (TextView) rootView.findViewById(R.id.txtSub);
        // Both fonts are read from assets each time the view is created: bold for the title,
        // regular for the subtitle.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        titleView.setTypeface(boldFont);
        subtitleView.setTypeface(regularFont);
        // Only an exact "id" selects Indonesian. Every other stored value gets the English
        // strings.
        if(prefs.getLanguage().equals("id")){
            subtitleView.setText("Profil Contoso");
            titleView.setText("Cari Tahu Semua Mengenai Contoso");
        }
        else {
            subtitleView.setText("Contoso Profile");
            titleView.setText("Find Out All About Contoso");
        }

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preference values are written before the intent starts, so they are already
                // stored when ProfileActivity opens.
                prefs.setDashboard("0");
                prefs.setProfile("0");
                Intent i = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                startActivity(i);
                // The activity is finished right after startActivity, so back from the profile
                // screen does not return here.
                activity.finish();
            }
        });

        return rootView;
    }
}
