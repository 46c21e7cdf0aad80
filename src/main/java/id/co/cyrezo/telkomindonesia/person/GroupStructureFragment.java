/*
 * Shows one fixed caption and opens a fixed web address when its download area is tapped.
 * onCreateView does all the work in one pass: it starts crash reporting, inflates the layout, sets
 * the caption font and text, and attaches the tap handler. The handler hands the address to
 * whichever installed app accepts an ACTION_VIEW intent for it.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class GroupStructureFragment extends Fragment {

    /**
     * View and helper references are assigned in onCreateView and used only inside it and the tap
     * handler.
     */
    View rootView;
    Activity activity;
    TextView structureText;
    Typeface regularFont;
    LinearLayout downLayout;
    PreferenceStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Crash reporting is started on the application context each time the view is built, as
        // the other fragments in this package also do.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.profile_group_sturcture, container, false);

        session = PreferenceStore.getInstance(activity.getApplicationContext());

        structureText = (TextView) rootView.findViewById(R.id.txtStructure);
        downLayout = (LinearLayout) rootView.findViewById(R.id.layDown);

        // The font is read from the app's assets on every view creation; a missing asset file
        // makes createFromAsset throw.
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        structureText.setTypeface(regularFont);

        // The session language picks the caption: "id" takes the first branch and any other value
        // takes the second.
        if (session.getLanguage().equals("id")) {
            structureText.setText("Portfolio Acme Telco");
        } else {
            structureText.setText("Portfolio Acme Telco");
        }

        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https address lets the system choose a browser or viewer to
                // open the linked file.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beta.acmetelco.example/servlet/Satellite?blobcol=urldata&blobkey=id&blobtable=MungoBlobs&blobwhere=1420726594736&ssbinary=true"));
                startActivity(intent);
            }
        });

        return rootView;
    }
}
