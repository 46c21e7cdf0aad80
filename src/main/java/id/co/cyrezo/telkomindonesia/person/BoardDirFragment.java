/*
 * Builds one tappable card with a bold heading and a regular caption. The texts follow the stored
 * language: "id" picks the Indonesian pair and any other value the English one. Crash reporting is
 * set up each time the view is built. A tap records a profile value in PreferenceStore. Only when
 * NetworkUtils reports a connection does the tap open ProfileDetail1Activity and finish the host
 * activity; offline it shows a toast instead.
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
import id.co.cyrezo.telkomindonesia.activity.ProfileDetail1Activity;
import id.co.cyrezo.telkomindonesia.model.Award;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class BoardDirFragment extends Fragment {

    View rootView;
    RelativeLayout cardLayout;
    TextView mainText, subText;
    ImageView skipButton;
    Activity activity;
    Typeface boldTypeface, regularTypeface;
    ArrayList<Award> items = new ArrayList<Award>();

    PreferenceStore userSession;

    String nameText = "", stateText = "", imageUrl = "", profText = "", backText = "",
            eduText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.board_dir_fragment, container, false);

        userSession = PreferenceStore.getInstance(activity.getApplicationContext());

        cardLayout = (RelativeLayout) rootView.findViewById(R.id.layCard);
        mainText = (TextView) rootView.findViewById(R.id.txtMain);
        subText = (TextView) rootView.findViewById(R.id.txtSub);
        skipButton = (ImageView) rootView.findViewById(R.id.btnSkip);

        // createFromAsset throws if a font file is missing from the app assets, so both files must
        // ship with the app.
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        mainText.setTypeface(boldTypeface);
        subText.setTypeface(regularTypeface);

        // Any value other than "id", including an empty string, gets the English texts.
        // getLanguage must not return null, or equals throws here.
        if (userSession.getLanguage().equals("id")) {

            subText.setText("Profil Telkom Indonesia");
            mainText.setText("Dewan Direksi");
        }
        else {
            subText.setText("Telkom Indonesia Profile");
            mainText.setText("Directors");
        }

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Written before the connection check, so the value stays stored even when the tap
                // ends in the offline toast.
                userSession.setProfile("2");

                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Intent intent = new Intent(activity.getApplicationContext(), ProfileDetail1Activity.class);
                    startActivity(intent);
                    // Finishing the host activity means Back from the detail screen does not come
                    // back to this card.
                    activity.finish();
                }
                else {
                    // The toast text is fixed and is the same whatever the language setting.
                    Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
