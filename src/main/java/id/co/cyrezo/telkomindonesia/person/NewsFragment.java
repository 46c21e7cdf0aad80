/*
 * Builds a pager card that leads the user into the personalised news area. onCreateView inflates
 * the card, sets its two labels in bundled fonts and in Indonesian or English from the stored
 * language, and attaches a click handler. The handler writes two flags to the shared
 * PreferenceStore. It then sends a user with no stored wizard marker to WizardPersActivity, and
 * everyone else to PersActivity when a network is up; either launch finishes the host activity.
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
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.PersActivity;
import id.co.cyrezo.telkomindonesia.activity.WizardPersActivity;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

/**
 * Pager card that opens the personalised news page
 **/
public class NewsFragment extends Fragment {

    /**
     * Host activity, fetched in onCreateView and used for the application context, the font assets
     * and finishing itself after a launch.
     */
    Activity activity;

    PreferenceStore session;

    View rootView;

    TextView mainText, catText;

    LinearLayout layoutCard;

    Typeface typefaceRegular, typefaceBold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Starts Crashlytics crash reporting with the application context rather than the
        // activity.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.pager_pers, container, false);
        session = PreferenceStore.getInstance(activity.getApplicationContext());

        layoutCard = (LinearLayout)rootView.findViewById(R.id.layCard);
        catText = (TextView)rootView.findViewById(R.id.txtCat);
        mainText = (TextView)rootView.findViewById(R.id.txtMain);

        typefaceRegular = Typeface.createFromAsset(activity.getAssets() , "fonts/snsf_regular.ttf");
        typefaceBold = Typeface.createFromAsset(activity.getAssets() , "fonts/snsf_bold.ttf");
        mainText.setTypeface(typefaceBold);
        catText.setTypeface(typefaceRegular);

        // Only the exact value "id" selects Indonesian labels; any other stored language falls to
        // English.
        if (session.getLanguage().equals("id")){
            catText.setText("Berita");
            mainText.setText("Dapatkan Berita Terbaru Tentang Nusacorp");
        } else {
            catText.setText("News");
            mainText.setText("Get Latest News About Nusacorp");
        }

        layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are written before the branch, so they are set even when the offline
                // toast is all that follows.
                session.setDashboard("1");
                session.setPers("0");
                // A null marker means the wizard has never run; any stored value, such as the
                // "done" written below, counts as finished.
                if(session.getPersWizard() != null){
                    if(NetworkUtils.isConnected(activity.getApplicationContext())){
                        Intent intent = new Intent(activity.getApplicationContext(), PersActivity.class);
                        startActivity(intent);
                        activity.finish();
                    } else {
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // nothing personalised yet: run the setup wizard first
                    session.setPersWizard("done");
                    // The marker was stored just above, so the next tap on this card skips the
                    // wizard and goes to PersActivity instead.
                    Intent intent = new Intent(activity.getApplicationContext(), WizardPersActivity.class);
                    startActivity(intent);
                    activity.finish();
                }

            }
        });

        return rootView;
    }
}
