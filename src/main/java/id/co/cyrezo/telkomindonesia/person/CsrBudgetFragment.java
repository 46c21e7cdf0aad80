/*
 * Shows a fixed budget text whose language follows the stored preference. onCreateView inflates
 * the layout, applies one regular asset font to the subtitle and content views, and fills only the
 * content view.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

public class CsrBudgetFragment extends Fragment {

    View rootView;
    TextView subtitleText, contentText;
    Typeface regularTypeface;
    Activity activity;
    PreferenceStore prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        rootView = inflater.inflate(R.layout.csr_budget, container, false);
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());
        // The subtitle view only gets a typeface here; no text is set on it in this class.
        subtitleText = (TextView)rootView.findViewById(R.id.txtSub);
        contentText = (TextView)rootView.findViewById(R.id.txtContent);


        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        subtitleText.setTypeface(regularTypeface);

        contentText.setTypeface(regularTypeface);

        // The value "id" picks the Indonesian paragraph and every other value picks the English
        // one; both strings end with two newlines, which leaves blank space after the last
        // paragraph.
        if(prefs.getLanguage().equals("id")){
            contentText.setText("Anggaran TJSL Example Corp berasal dari beban operasional yang tercacat sebagai anggaran TJSL sesuai Peraturan Direksi No.PD.701.00/2014 tanggal 14 Oktober 2014.\n\nTotal dana yang telah dianggarkan dan direalisasikan untuk tahun 2016, adalah sebesar Rp24,13 miliar dan direalisasikan sebesar Rp19,26 miliar. Jumlah anggaran tersebut mengalami kenaikan dibandingkan tahun 2015 sebesar Rp18,25 miliar. \n\n");
        } else {
            contentText.setText("Example Corp’s CSRE budget is derived from operational costs and listed as a CSRE budget in accordance to the Corporate Policy No.PD.701.00/2014 dated 14 October 2014.\n\nThe total funds allocated for 2016 was Rp24.13 billion, out of which Rp19.26 billion was realized. The allocated budget increased from Rp18.25 billion in 2015. \n\n");
        }

        // The view is complete when it is returned, because nothing here loads data in the
        // background.
        return rootView;
    }
}
