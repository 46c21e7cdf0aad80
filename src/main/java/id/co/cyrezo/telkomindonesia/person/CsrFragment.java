/*
 * Shows one tappable card that leads to the CSR section, with a category label in the regular font
 * and a headline in bold. Only the headline changes with the stored language ("id" or anything
 * else); the label reads the same in both. A tap writes two values to PreferenceStore, then
 * replaces the host activity with CsrActivity. The tap does not check the connection first.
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

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.CsrActivity;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import io.fabric.sdk.android.Fabric;

public class CsrFragment extends Fragment {
    Activity activity;
    View rootView;

    TextView categoryText, mainText;
    LinearLayout cardLayout;
    Typeface regularTypeface, boldTypeface;

    PreferenceStore userSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        rootView = inflater.inflate(R.layout.pager_csr, container, false);
        userSession = PreferenceStore.getInstance(activity.getApplicationContext());

        cardLayout = (LinearLayout) rootView.findViewById(R.id.layCard);
        categoryText = (TextView) rootView.findViewById(R.id.txtCat);
        mainText = (TextView) rootView.findViewById(R.id.txtMain);

        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        mainText.setTypeface(boldTypeface);
        categoryText.setTypeface(regularTypeface);

        // Any language value other than "id" falls to the English headline; a null from
        // getLanguage would make equals throw.
        if(userSession.getLanguage().equals("id")) {

            categoryText.setText("CSR TELKOM INDONESIA");
            mainText.setText("Cari Tahu Tentang CSR Telkom Indonesia");
        }
        else {
            categoryText.setText("CSR TELKOM INDONESIA");
            mainText.setText("Find Out About CSR Telkom Indonesia");
        }

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are stored before the activity is started, so they are already in
                // PreferenceStore when CsrActivity is created.
                userSession.setDashboard("2");
                userSession.setCsr("0");

                Intent intent = new Intent(activity.getApplicationContext(), CsrActivity.class);
                startActivity(intent);
                // Finishing the host means Back from CsrActivity does not return to this card.
                activity.finish();
            }
        });

        return rootView;
    }
}
