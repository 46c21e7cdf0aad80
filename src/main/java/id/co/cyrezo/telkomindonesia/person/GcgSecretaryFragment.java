/*
 * Shows a corporate-secretary profile page whose HTML text is chosen by the stored language
 * setting. onCreateView starts crash reporting, inflates the layout, and looks up an image view
 * and a text view by id. It applies a font from the app's assets to the text view only, then sets
 * the Indonesian text when the language is exactly "id" and the English text otherwise. There is
 * no link or click handling, so the page is display-only.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class GcgSecretaryFragment extends Fragment {

    View rootView;
    Activity activity;
    ImageView imageView;
    TextView contentView;
    Typeface typeface;
    PreferenceStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is needed for its application context and assets before anything else in
        // this method can run.
        activity = this.getActivity();

        // Crash reporting is registered with the application context on every view creation, in
        // the same way as the other fragments in this package.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        // The view is inflated against the container for layout parameters but not attached, and
        // the fragment manager adds it after this method returns.
        rootView = inflater.inflate(R.layout.gcg_secretary, container, false);

        settings = PreferenceStore.getInstance(activity.getApplicationContext());

        // Only the lookup happens here; the image shown comes from whatever the gcg_secretary
        // layout assigns to imgProf.
        imageView = (ImageView) rootView.findViewById(R.id.imgProf);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);
        // The typeface is read from the asset file each time the view is created, and a missing
        // file fails here.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Only the body text gets the custom font; the image view has no text to style.
        contentView.setTypeface(typeface);

        // An exact, case-sensitive match on "id" selects Indonesian, and every other value falls
        // back to English. A null language would throw here.
        if (settings.getLanguage().equals("id")) {
            // The string is split across lines with "\n" joins, but Html.fromHtml treats those
            // newlines as ordinary whitespace. Visible line breaks therefore come only from the br
            // tags.
            contentView.setText(Html.fromHtml("Sekretaris Perusahaan merupakan organ perusahaan yang berperan penting dalam memfasilitasi komunikasi internal perusahaan, menjalin hubungan antara perusahaan dengan pemegang saham, OJK, dan pemangku kepentingan&nbsp; lainnya&nbsp; serta&nbsp; memastikan&nbsp; kepatuhan Perusahaan terhadap peraturan-undangan di bidang pasar modal.<br><br>Nusatel telah menunjuk seorang <em>Vice President</em> (“VP”) <em>Investor Relations</em> yang sekaligus melaksanakan tugas dan fungsi Sekretaris Perusahaan sesuai dengan Peraturan OJK No.35/POJK.04/2014 tentang Sekretaris Perusahaan Emiten atau Perusahaan Tebuka. <em>Investor Relation</em><em>s</em> bertanggung jawab atas kesiapan penyajian informasi antara Perseroan dengan Pemegang Saham sesuai dengan aturan tata hubungan yang ditentukan, serta terpeliharanya mekanisme umpan balik yang sistematis kepada manajemen agar mampu merespon dinamika dari para pemegang saham dan pasar modal secara berkesinambungan, efektif, dan efisien.</div><br><br><strong>Nama :</strong></div>\n" +
                    "<br>Dimas Hartono</div><br><br><strong>Tanggal Lahir : </strong></div>\n" +
                    "<br>6 Juni 1978</div><br><br><strong>Kewarganegaraan dan Domisili :</strong></div>\n" +
                    "<br>Warga Negara Indonesia, berdomisili di Indonesia</div><br><br><strong>Jabatan dan Dasar Penunjukan :</strong></div>\n" +
                    "<br>Sekretaris Perusahaan berdasarkan surat keputusan Direksi Perseroan</div><br><br><strong>Periode Jabatan :</strong></div>\n" +
                    "<br>4 Maret 2015 – sekarang</div><br><br><strong>Pendidikan :</strong></div><br>S-1 Manajemen Keuangan Universitas Indonesia</div><br>"));
        } else {
            // The English profile keeps the same layout as the Indonesian one: intro paragraphs,
            // then label and value pairs with bold labels, each value on its own line after a br.
            contentView.setText(Html.fromHtml("The Corporate Secretary is an organ of the company which has significant role in facilitating the company’s internal communication, make a connection between the company and its shareholders, the Financial Services Authority, and other stakeholders as well as ensuring the Company’s compliance with the applicable rules and regulations in the field of capital market.<br><br>Nusatel has appointed a Vice President (“VP”) of Investor Relations who also perform tasks and duties of a Corporate Secretary in accordance with the Financial Services Regulation No.35/POJK.04/2014 regarding Corporate Secretary of the Issuer Companies or Public Companies. Investor Relations is responsible for preparing the provision of information between the Company and its Shareholders in accordance with the prescribed code of conducts, and maintaining the systematic feedback mechanism to the management in order to be able to respond to the dynamics of the shareholders and the capital markets with efficient, effective, and continuously</div><br><br><strong>Name :</strong></div>\n" +
                    "<br>Dimas Hartono</div><br><br><strong>Born : </strong></div>\n" +
                    "<br>June 6, 1978</div><br><br><strong>Nationality and Domicile :</strong></div>\n" +
                    "<br>Indonesian, domiciled in Indonesia.</div><br><br><strong>Position and Appointment Basis :</strong></div>\n" +
                    "<br>Corporate Secretary of the Company based on the Directors Decision Letter</div><br><br><strong>Term of Office :</strong></div>\n" +
                    "<br>March 4, 2015 – present</div><br><br><strong>Education :</strong></div><br>He holds a Bachelor’s degree on Financial Management (S-1) from University of Indonesia</div><br>"));
        }

        // The populated view is returned for the fragment manager to display.
        return rootView;
    }
}
