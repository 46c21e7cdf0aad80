/*
 * Builds the profile screen for a downloadable articles document. It inflates a layout, sets a
 * bundled font and a caption on one text view, and makes a layout open an external PDF through an
 * ACTION_VIEW intent. The caption is Indonesian when the stored language is exactly "id" and
 * English otherwise, but the document address is the same in both cases.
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
import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class BudgetFragment extends Fragment {

  TextView structureView;
  PreferenceStore localeManager;
  Activity activity;
  LinearLayout downloadLayout;

  Typeface typeface;
  View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = getActivity();
    // Initialises Fabric with the Crashlytics kit and the application context
    Fabric.with(activity.getApplicationContext(), new Crashlytics());
    rootView = inflater.inflate(R.layout.profile_budget, container, false);

    localeManager = PreferenceStore.getInstance(activity.getApplicationContext());

    structureView = (TextView) rootView.findViewById(R.id.txtStructure);
    // The whole LinearLayout is the click target, so a tap anywhere inside it opens the document.
    downloadLayout = (LinearLayout) rootView.findViewById(R.id.layDown);
    typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
    structureView.setTypeface(typeface);

    // This check is exact and case-sensitive, so any value other than "id" shows the English
    // caption.
    if(localeManager.getLanguage().equals("id")) {
      structureView.setText("Anggaran Dasar");
    } else {
      structureView.setText("Statue");
    }

    downloadLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // One fixed address serves both languages. The system chooses which app opens the PDF
        // link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.company.example/documents/articles-of-association.pdf"));
        startActivity(browserIntent);
      }
    });

    return rootView;
  }

}
