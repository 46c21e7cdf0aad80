/*
 * Builds a tappable card whose title and subtitle depend on the stored language, and opens the
 * profile detail screen when the card is tapped. onCreateView inflates the layout, gets the shared
 * PreferenceStore instance, applies two asset fonts and sets the texts. The click listener later
 * writes the profile selection into the same store and checks connectivity before it navigates.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.ProfileDetailActivity;
import id.co.cyrezo.telkomindonesia.model.Award;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class BoardComFragment extends Fragment {

    Typeface boldTypeface, regularTypeface;
    View rootView;
    Activity activity;
    PreferenceStore prefs;
    TextView titleText, subtitleText;
    ImageView skipButton;
    RelativeLayout cardLayout;

    ArrayList<Award> members = new ArrayList<Award>();

    String firstText = "";
    String secondText = "";
    String thirdText = "";
    String fourthText = "";
    String fifthText = "";
    String sixthText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept in a field so the click listener can use its context later and
        // finish it.
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.board_com_fragment, container, false);
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        cardLayout = (RelativeLayout)rootView.findViewById(R.id.layCard);

        titleText = (TextView)rootView.findViewById(R.id.txtMain);
        subtitleText = (TextView)rootView.findViewById(R.id.txtSub);
        skipButton = (ImageView) rootView.findViewById(R.id.btnSkip);


        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        titleText.setTypeface(boldTypeface);
        subtitleText.setTypeface(regularTypeface);


        // Only the exact value "id" selects the Indonesian texts; every other language value falls
        // through to the English ones.
        if (prefs.getLanguage().equals("id")){
            subtitleText.setText("Profil Example Corp");
            titleText.setText("Dewan Komisaris");
        } else {
            subtitleText.setText("Example Corp Profile");
            titleText.setText("Commissioners");
        }



        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile choice is written before the connectivity check, so it is stored
                // even when the tap ends in the offline toast.
                prefs.setProfile("1");
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Intent intent = new Intent(activity.getApplicationContext(), ProfileDetailActivity.class);
                    // The fragment's own startActivity launches the screen; the application
                    // context only names the target class in the Intent.
                    startActivity(intent);

                    // Finishing the host right after the launch takes it off the back stack, so
                    // Back from the detail screen does not come here.
                    activity.finish();
                    // going to profile detail activity
                } else {
                    // When offline, the tap shows a fixed Indonesian toast whatever the language
                    // preference is, and no navigation happens.
                    Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }

}
