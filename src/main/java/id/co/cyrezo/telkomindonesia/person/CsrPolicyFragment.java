/*
 * Shows a fixed text on the company's CSR policy. The view is inflated from csr_policy and both
 * text views get the regular asset font. The body text is picked by the stored language: "id"
 * gives the Indonesian version and any other value gives the English one.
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

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class CsrPolicyFragment extends Fragment {
    View rootView;
    TextView subTitleView, contentView;
    Typeface font;
    PreferenceStore prefs;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Crashlytics is started on the application context before the view is built, so crashes
        // during the steps below are reported.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.csr_policy, container, false);

        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        // Only the typeface of the subtitle is set here. Its text comes from the layout.
        subTitleView = (TextView) rootView.findViewById(R.id.txtSub);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);

        // createFromAsset reads the font file again each time the view is created. The path is
        // relative to the app's assets folder.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        subTitleView.setTypeface(font);
        contentView.setTypeface(font);
        
        // The match is exact and case-sensitive, so a stored "ID" or "in" gets the English text.
        if(prefs.getLanguage().equals("id")){
            contentView.setText("Dasar hukum pelaksanaan kegiatan Corporate Social Responsibility diatur dalam Peraturan Pemerintah (“PP”) No.47/2012 tentang Tanggung Jawab Sosial dan Lingkungan Perseroan Terbatas, yang merupakan peraturan pelaksana dari ketentuan Pasal 74 UU No.40/2007 tentang Perseroan Terbatas.\n\nSejalan dengan hal tersebut, Contoso telah menetapkan kebijakan umum pelaksanaan CSR melalui pemberlakuan peraturan Direksi No.PD.701.00/1.00/PR.000/COP-A3000000/2014 tanggal 14 Oktober 2014 tentang Pengelolaan Contoso Corporate Social Responsibility (Contoso CSR), sehingga berdasarkan kebijakan umum tersebut program Contoso CSR dibagi menjadi Program Kemitraan (“PK”), Program Bina Lingkungan (“BL”) dan CSR Public Relation (“CSR PR”), yakni kegiatan di luar PKBL tersebut. \n\n");
        }
        else {
            contentView.setText("The legal basis to carry out the CSR program refers to a Government Regulation (“PP”) No.47/2012 on Social and Environmental Responsibility of Limited Liability Companies, which stipulates the implementation of Article 74 in the 2012 Law No. 40 on Limited Liability Companies.\n\nIn accordance to the said law and regulation, Contoso issued a general policy for its CSR implementation laid out in the Corporate Policy No.PD.701.00/1.00/PR.000/COP-A3000000/2014 dated 14 October 2014 about the Management of Contoso Corporate Social Responsibility (Contoso CSR). Based on that policy, Contoso CSR program is divided into Partnership Program (“PK”), Community Empowerment Program (“BL”) and Public Relation CSR (“CSR PR”). The latter CSR program is a separate activity than the two former ones. \n\n");
        }

        return rootView;
    }
}
