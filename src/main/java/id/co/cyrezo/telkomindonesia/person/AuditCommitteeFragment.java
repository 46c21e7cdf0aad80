/*
 * Builds a read-only screen describing three board committees in one of two languages.
 * onCreateView inflates the layout, finds four text views, gives them one typeface loaded from the
 * app assets, and then fills them from HTML string literals rendered through Html.fromHtml. The
 * value from languageManager.getLanguage() picks the branch: only an exact "id" gives the
 * Indonesian text, and any other value gives the English text. Each branch also sets the link
 * caption and attaches a click listener that opens a web page in the same language. Every field is
 * reassigned on each onCreateView call, so nothing carries over between view builds except what
 * that method sets.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.crashlytics.android.Crashlytics;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

/**
 * Support-library Fragment whose only override is onCreateView, so the text and the language
 * choice are worked out again each time the view is created, for example when the fragment comes
 * back from the back stack.
 */
public class AuditCommitteeFragment extends Fragment {

    /**
     * One link caption and three content blocks: the audit committee itself, then its appointment
     * rules followed by the nomination and remuneration committee, then the planning and risk
     * committee.
     */
    TextView linkText,contentText, nominationText, riskText;
    /**
     * Loaded from the asset file on each view build rather than kept between instances.
     */
    Typeface typeface;
    /**
     * Host activity taken when the view is built, and used only for the application context and
     * the asset manager.
     */
    Activity activity;
    View rootView;
    /**
     * Source of the language code that selects the text set. Only getLanguage is called on it.
     */
    PreferenceStore languageManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is non-null while the fragment is attached, which is the case during
        // onCreateView. The next line dereferences it straight away.
        activity=getActivity();
        // Starts Crashlytics crash reporting through Fabric with the application context, and does
        // so again on every view creation of this fragment.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.gcg_comitee, container, false);
        languageManager =  PreferenceStore.getInstance(activity.getApplicationContext());

        // These ids must exist in gcg_comitee. For a missing id findViewById returns null, the
        // cast lets null through, and the setTypeface calls below throw NullPointerException.
        linkText = (TextView) rootView.findViewById(R.id.txtLink);
        contentText = (TextView) rootView.findViewById(R.id.txtContent);
        nominationText = (TextView) rootView.findViewById(R.id.txtContent2);
        riskText = (TextView) rootView.findViewById(R.id.txtContent3);

        // The path is relative to the assets folder. If the font file is missing, createFromAsset
        // throws and the view is never returned.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        linkText.setTypeface(typeface);
        contentText.setTypeface(typeface);
        nominationText.setTypeface(typeface);
        riskText.setTypeface(typeface);

        // Indonesian content, English otherwise
        if (languageManager.getLanguage().equals("id")){
            // The strings are concatenations of literals only, so they are compile-time constants
            // and cost nothing to build at runtime. Html.fromHtml turns <br> into a line break, so
            // "...2015.<br><br>Pembentukan" renders as one line, an empty line, and then the next
            // paragraph.
            contentText.setText(Html.fromHtml("Komite Audit dibentuk dengan mengacu kepada Peraturan Otoritas Jasa Keuangan (OJK) No.55/POJK.04/2015 tanggal 23 Desember 2015 dan peraturan US SEC Exchange Act 10A-3 dari serta peraturan lainnya.<br><br>Pembentukan Komite Audit dimaksudkan untuk membantu Dewan Komisaris dalam menjalankan fungsi pengawasan yang tertuang dalam <em>Audit Committee Charter </em>yang telah dilakukan penyesuaian beberapa kali dan terakhir dilakukan pada tahun 2013 dengan Keputusan Dewan Komisaris No.07/KEP/DK/2013 tanggal 22 Juli 2013."));
            // <strong> renders the sub-heading in bold. This view holds two sections, the audit
            // committee appointment rules and the nomination committee, each separated by a pair
            // of <br>.
            nominationText.setText(Html.fromHtml("<strong>Pengangkatan dan Pemberhentian Komite Audit</strong><br><br>Mengacu kepada Peraturan OJK dan peraturan US SEC, Komite Audit sedikitnya harus terdiri dari tiga orang anggota dan satu diantaranya adalah Komisaris Independen yang bertindak sebagai ketua dan dua anggota lainnya harus merupakan pihak yang independen.<br><br>" +
                    "Sesuai dengan hasil keputusan RUPS Tahunan 2017 tanggal 21 April 2017 yang menetapkan perubahan susunan Dewan Komisaris, maka dilakukan penyesuaian atas susunan anggota " +
                    "Komite Audit dan terakhir dilakukan dengan keputusan Dewan Komisaris No.05/KEP/DK/2017 tentang Susunan Keanggotaan Komite Audit Perusahaan Perseroan (Persero) PT Examplecom Nusantara Tbk,<br>" +
                    "<br><strong>KOMITE NOMINASI DAN REMUNERASI</strong><br><br>" +
                    "Komite Nominasi dan Remunenerasi merupakan komite yang dibentuk untuk membantu Dewan Komisaris "+
                    "mengawasi penetapan kualifikasi dan proses nominasi serta remunerasi Dewan Komisaris, "+
                    "Direksi dan Pejabat Eksekutif. "+
                    "Komite ini berperan penting dalam penerapan prinsip-prinsip GCG, khususnya dalam memastikan "+
                    "proses seleksi dan pengambilan kebijakan remunerasi sesuai dengan pertimbangan profesional tanpa ada tekanan pihak lain.<br>" +
                    "<br>" +
                    "Komite Nominasi dan Remunerasi memiliki pedoman bekerja yaitu Peraturan OJK No.34/POJK.04/2015 tentang Komite " +
                    "Nominasi dan Remunerasi Emiten atau Perusahaan Publik dan Piagam Komite Nominasi dan Remunerasi yang ditetapkan melalui Keputusan Dewan " +
                    "Komisaris No.06/KEP/DK/2017 tanggal 28 April 2017 tentang Susunan Keanggotaan Komite Nominasi dan Remunerasi Perusahaan Perseroan (Persero) PT Examplecom Nusantara, Tbk."));

            // &amp; is the HTML entity for an ampersand. Html.fromHtml turns it into a single "&"
            // in the heading.
            riskText.setText(Html.fromHtml("<strong>KOMITE EVALUASI DAN MONITORING PERENCANAAN &amp; RISIKO</strong><br><br>" +
                    "Komite Evaluasi dan Monitoring Perencanaan Risiko " +
                    "merupakan Komite yang dibentuk oleh Dewan Komisaris yang ditujukan untuk membantu tugas Dewan Komisaris di " +
                    "bidang perencanaan, manajemen dan evaluasi risiko." +
                    "<br><br>KEMPR dibentuk oleh Dewan Komisaris untuk membantu tugas Dewan Komisaris sesuai dengan " +
                    "ruang lingkup tugas yang diatur dalam charter KEMPR. <em>Charter</em> KEMPR dituangkan dalam Keputusan Dewan Komisaris No.04/KEP/DK/2011 tanggal 24 Maret 2011 perihal " +
                    "Pedoman Pelaksanaan Kerja (<em>Charter</em>) Komite Evaluasi dan Monitoring Perencanaan dan Risiko Perusahaan Perseroan (Persero) PT Examplecom Nusantara, Tbk. " +
                    "Keputusan tersebut antara lain mengatur mengenai pembentukan dan pengangkatan anggota; struktur dan persyaratan keanggotaan; tugas, kewajiban dan kewenangan; lingkup " +
                    "pelaksanaan pekerjaan; rapat, pelaporan, masa tugas dan pendanaan."));

            // Indonesian caption only. The page it opens is bound by the listener below.
            linkText.setText("Selengkapnya");

            // Each click builds a fresh ACTION_VIEW intent, and the listener keeps no state of its
            // own. If no installed app can handle the URI, startActivity throws
            // ActivityNotFoundException.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Uri.parse does no validation. The string is handed as-is to whichever app
                    // resolves the intent.
                    i.setData(Uri.parse("https://beta.company.example/servlet/tk/about/id_ID/stockdetail/komite-komite-page.html"));
                    startActivity(i);
                }
            });
        }
        else {
            // English counterpart that fills the same three views in the same order. A change to
            // which view shows which section has to be made in both branches.
            contentText.setText(Html.fromHtml("Audit Committee was formed by referring to the Regulation of the Financial Services Authority (OJK) No.55/ " +
                    "POJK.04/2015 dated December 23, 2015 and regulation of US SEC Exchange Act 10A-3 as well as other regulations.<br><br>The formation of Audit " +
                    "Committee was intended to assist the Board of Commissioners in performing the supervision function as stated in the Audit Committee Charter which " +
                    "has been adjusted few times and lastly amended in 2013 through the decision of the Board of Commissioners No.07/KEP/DK/2013 dated July 22, 2013."));
            // The heading structure matches the Indonesian block: a bold heading, a blank line,
            // and body text for each of the two sections.
            nominationText.setText(Html.fromHtml("<strong>Appointment and Dismissal of the Audit Committee</strong><br><br>In reference to the Regulation of OJK and regulation of US SEC, the Audit Committee must at least consist " +
                    "of three members and of them is the Independent Commissioner that acts as the chairman and the other two " +
                    "members must be independent parties." +
                    "<br><br>Pursuant to the resolution of the Annual GMS of 2017 dated April 21, 2017 that determined the change of composition of the Board of Commissioners, " +
                    "the adjustment to the composition of members of Audit Committee was made and lastly made through a decision of the Board of " +
                    "Commissioners No.05/KEP/DK/2017 regarding the Composition of Membership of Audit Committee of Perusahaan Perseroan (Persero) PT Examplecom Nusantara Tbk as follows,<br>" +
                    "<br><strong>Committee for Nomination and Remuneration</strong><br><br>" +
                    "Committee for Nomination and Remuneration constitutes the committee formed to assist the Board of Commissioners to supervise the determination of " +
                    "qualification and the process of nomination as well as remuneration of the Board of Commissioners, the Board of Directors " +
                    "and the Executives. This committee has an important role in the implementation of GCG principles, especially to ensure " +
                    "the selection process and the making of remuneration policies according to the "+
                    "professional consideration without any pressure from other parties.<br>" +
                    "<br>"+
                    "Committee for Nomination and Remuneration was formed by referring to the Regulation of the Financial Services Authority (OJK) No.55/ " +
                    "POJK.04/2015 No.34/POJK.04/2015 and the Board of Commissioners issued the decision of the Board of Commissioners No.06/KEP/DK/2016 dated April 25, 2016 " +
                    "regarding the Composition of Membership of the Committee for Nomination and Remuneration Perusahaan Perseroan (Persero) PT Examplecom Nusantara Tbk."));

            // Heading plus two paragraphs, set out the same way as the Indonesian risk text above.
            riskText.setText(Html.fromHtml("<strong>Committee for the Planning and Risk Evaluation and Monitoring</strong><br><br>" +
                    "Committee for the Planning and Risk Evaluation and Monitoring constitutes a committee formed by the Board of Commissioners with the purpose " +
                    "to assist the duties of the Board of Commissioners in the sector of risk planning, management and evaluation.<br>" +
                    "<br>KEMPR was formed by the Board of Commissioners to assist the duties of the Board of Commissioners pursuant to the scope of duties as stipulated under charter KEMPR. " +
                    "Charter KEMPR is stated in the Decision of the Board of Commissioners No.04/KEP/DK/2011 dated March 24, 2011 regarding the Guideline for the Work Implementation (Charter) of the Committee for the Planning and Risk " +
                    "Evaluation and Monitoring of the Company (Persero) PT Examplecom Nusantara, Tbk such decision stipulates among others the formation and appointment of members; membership structure and requirements; duties, " +
                    "obligations and authorities; scope of the work implementation; meeting, reporting, term of service and funding."));

            // English caption for the same link view.
            linkText.setText("Learn more");

            // Same pattern as the Indonesian branch. setOnClickListener keeps only the last
            // listener, so exactly one target page is bound per view build.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The English page uses the en_US locale segment under a mobile path.
                    i.setData(Uri.parse("http://beta.company.example/servlet/tk/mobile/about/en_US/stockdetail/committees-page.html"));
                    startActivity(i);
                }
            });
        }

        // The caller attaches this view. The fields keep references to it and its children until
        // the next onCreateView replaces them.
        return rootView;
    }

}
