/*
 * Shows a stock info card with captions in the session language. When the card is tapped with a
 * network connection, it records two session values and replaces the hosting activity with
 * StockActivity. onCreateView does all the setup: it starts crash reporting, inflates the layout,
 * loads two asset fonts and sets the captions and the tap handler. Without a connection the tap
 * only shows a toast.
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

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.StockActivity;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class StockFragment extends Fragment {

    View rootView;
    LinearLayout cardLayout;
    Activity activity;
    TextView categoryText;
    TextView mainText;
    Typeface boldFont;
    Typeface regularFont;
    PreferenceStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        rootView = inflater.inflate(R.layout.pager_stock, container, false);

        session = PreferenceStore.getInstance(activity.getApplicationContext());

        cardLayout = (LinearLayout) rootView.findViewById(R.id.layCard);
        categoryText = (TextView) rootView.findViewById(R.id.txtCat);
        mainText = (TextView) rootView.findViewById(R.id.txtMain);

        // Bold is used for the headline and regular for the small category caption.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        mainText.setTypeface(boldFont);
        categoryText.setTypeface(regularFont);

        // The language "id" picks Indonesian captions; any other value gets English.
        if (session.getLanguage().equals("id")) {
            categoryText.setText("INFO SAHAM");
            mainText.setText("Update Terkini Saham Acme Telco");
        } else {
            categoryText.setText("Stock Info");
            mainText.setText("Latest Update Acme Telco Stocks");
        }

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked at tap time, not when the view is built.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    // Both session values are written before the new activity starts, so they are
                    // in place when it reads the session.
                    session.setDashboard("3");
                    session.setInv("0");

                    Intent stockIntent = new Intent(activity.getApplicationContext(), StockActivity.class);
                    startActivity(stockIntent);
                    // Finishing the host removes it from the back stack after StockActivity is
                    // launched.
                    activity.finish();
                } else {
                    // This offline message is in Indonesian whatever the session language is.
                    Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses halaman ini", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
