/*
 * Shows a code-of-ethics and corporate-culture page in one of two languages. onCreateView inflates
 * the layout, finds a link view and a single content view, applies a typeface loaded from the app
 * assets, and then compares the value from languageManager.getLanguage() with "id". Only that
 * exact string selects Indonesian; any other value, including a different case such as "ID", falls
 * to the English branch. Each branch fills the content view with one long HTML string rendered by
 * Html.fromHtml, and binds the link view to open a matching web page through an ACTION_VIEW
 * intent. All fields are assigned afresh on each onCreateView call.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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
 * The support-library Fragment is named in full here instead of being imported. onCreateView is
 * the only override, so the page is rebuilt from the literals whenever the view is recreated, and
 * the language check is repeated then.
 */
public class CodeOfEthicsFragment extends android.support.v4.app.Fragment  {

    /**
     * Link caption and a single content view. Unlike the committee screen there is one content
     * block, so every section, heading and list lives in one string per language.
     */
    TextView linkText,contentText;
    /**
     * Loaded from the asset on every onCreateView, so two instances each load their own copy.
     */
    Typeface typeface;
    /**
     * Set from getActivity() when the view is built, and used only for the application context and
     * the asset manager.
     */
    Activity activity;
    View rootView;
    /**
     * Obtained through getInstance with the application context. Only getLanguage is called on it.
     */
    PreferenceStore languageManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be non-null because the next line dereferences it. During onCreateView the fragment
        // is attached, so getActivity() returns its host.
        activity=getActivity();
        // Starts Crashlytics through Fabric with the application context on every view creation,
        // the same call the committee fragment makes.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        // Layout gcg_ethics must provide txtLink and txtContent. attachToRoot is false because the
        // fragment framework adds the returned view to container itself.
        rootView = inflater.inflate(R.layout.gcg_ethics, container, false);
        // The branch test calls equals on the value getLanguage() returns, so that value must be
        // non-null. A null would throw NullPointerException before either text set is applied.
        languageManager =  PreferenceStore.getInstance(activity.getApplicationContext());

        // findViewById returns null for an id that is absent from gcg_ethics. The cast passes null
        // through, and the failure shows up at setTypeface below.
        linkText = (TextView) rootView.findViewById(R.id.txtLink);
        contentText = (TextView) rootView.findViewById(R.id.txtContent);

        // The font path is relative to the assets folder. A missing file makes createFromAsset
        // throw, so the view is never returned.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Both views get the typeface before any text is set. The bold and italic spans from
        // <strong> and <em> are then applied on top of this face.
        linkText.setTypeface(typeface);
        contentText.setTypeface(typeface);


        // Indonesian content, English otherwise
        if (languageManager.getLanguage().equals("id")){
            // Line breaks come only from <br>. Each "\n" in this string is plain whitespace to the
            // HTML parser and does not start a new line. List markers such as "1.", "a." and "i."
            // are typed into the text, not produced by list tags. Adjacent <em> runs render as one
            // continuous italic stretch. &nbsp; becomes a non-breaking space and &amp; a single
            // "&". The curly quotes and dashes are non-ASCII, so the file has to be compiled as
            // UTF-8 for them to show as written.
            contentText.setText(Html.fromHtml("Sesuai ketentuan <em>Sarbanes</em><em>-</em><em>Oxley Act</em> (“SOA”) " +
                    "2002 <em>section</em> 406, Examplecom memiliki dan menjalankan kode etik yang berlaku bagi seluruh level organisasi. Kode Etik Examplecom ditetapkan " +
                    "melalui Keputusan Direksi No.KD.201.01/2014 tentang Etika Bisnis di Lingkungan Examplecom Group. Kode Etik Examplecom berlaku bagi anggota Direksi, " +
                    "anggota Dewan Komisaris dan karyawan keluarga besar Examplecom dalam berhubungan dengan pelanggan, pemasok, kontraktor, sesama karyawan dan " +
                    "pihak-pihak lain yang mempunyai hubungan dengan perusahaan." +
                    "<br><br>Pokok-pokok Kode Etik Examplecom antara lain mengatur mengenai:<br>" +
                    "<br>1. Etika Kerja Karyawan: yaitu sistem nilai atau norma yang digunakan oleh seluruh Karyawan dan Pemimpin "+
                    "dalam bekerja sehari-hari dengan lingkup sebagai berikut:<br>" +
                    "<br>a. Perilaku Utama Karyawan:</div><br>"+
                    "i. Kapasitas dan Kapabilitas Karyawan</div>\n" +
                    "<br>ii. Kewajiban dan Larangan</div>\n" +
                    "<br>iii. Kerahasiaan Informasi</div>\n" +
                    "<br>iv. Infrastruktur</div>\n" +
                    "<br>v. Lingkungan Kerja</div>\n" +
                    "<br>" +
                    "<br>b. Perilaku Utama Pemimpin:</div>\n" +
                    "<br>i. Perilaku Pemimpin</div>\n" +
                    "<br>ii.Perilaku Direksi<br>\n" +
                    "iii.Perilaku Chief Executive Officer (CEO) dan Chief Financial Officer (CFO)</div>\n" +
                    "<br>" +
                    "<br>2. Etika Usaha yaitu sistem nilai atau norma yang dianut oleh Perusahaan sebagai acuan Perusahaan, Manajemen " +
                    "dan Karyawannya untuk berhubungan dengan lingkungannya dengan lingkup sebagai berikut:</li>" +
                    "<br><br>a. Hubungan dengan Regulator<br>\n" +
                    "b. Hubungan dengan Stakeholder<br>\n" +
                    "c. Ketentuan tambahan</div>" +
                    "<br>" +
                    "<br>Setiap tahun, Examplecom mengirimkan materi sosialisasi kapada karyawan tentang pemahaman GCG, etika bisnis, " +
                    "pakta integritas, fraud, manajemen risiko, pengendalian internal (“SOA”), whistleblowing, pelarangan gratifikasi, tata kelola TI, menjaga keamanan " +
                    "informasi dan hal-hal lainnya yang terintegrasi terkait dengan praktik tata kelola perusahaan.<br>" +
                    "<br>" +
                    "Examplecom juga menyelenggarakan program survei online etika bisnis dengan populasi seluruh karyawan melalui media " +
                    "portal/intranet yang diakhiri dengan pernyataan kesediaan karyawan untuk menjalankan etika bisnis. Pemahaman dan penerapan etika bisnis " +
                    "berikut hasil survei setiap tahun diaudit secara internal maupun eksternal melalui proses audit SOA 404. Audit tersebut dijalankan dalam " +
                    "rangka penerapan control environment sesuai skema kerja pengendalian internal COSO pada audit pengendalian internal tingkat entitas.<br><br>" +
                    "<strong>BUDAYA PERUSAHAAN</strong><br><br>“The Examplecom Way” merupakan budaya perusahaan atau nilai-nilai perusahaan yang dimiliki Examplecom sejak tanggal 10 Juni 2013 yang yang ditetapkan oleh Direksi melalui surat Keputusan Direksi Perusahaan Perseroan (Persero) PT Examplecom Nusantara Tbk, " +
                    "No.PD.201.00/r.00/HK250/COP-B0020000/2013 tentang Arsitektur Kepemimpinan dan Budaya Perusahaan. Selanjutnya pedoman implementasi Budaya Perusahaan di lingkungan Examplecom Group ditetapkan dalam Peraturan Direktur Human Capital &amp; General Affair Examplecom No.PR.201.01/r.00/" +
                    "HK250/COP-B0400000/2013 tentang Budaya Perusahaan Examplecom Group.<br>\n" +
                    "<br>Penetapan budaya perusahaan diatas mengacu pada Konsep pengelolaan Examplecom Group yang didasarkan pada elemen 8S, yaitu Spirituality, Style, Shared Values, Strategy, Staff, Skill, System, dan Structure." +
                    "<br><br><strong>Philosophy to be the Best: Always The Best</strong><br>" +
                    "Always the Best adalah sebuah basic belief untuk selalu memberikan yang terbaik dalam setiap pekerjaan. Always the Best memiliki esensi “Ihsan” yang dalam pengertian ini diterjemahkan “terbaik”. Setiap insan Examplecom Group yang memiliki spirit Ihsan akan selalu memberikan hasil kerja yang lebih baik dari yang seharusnya, sehingga sikap ihsan secara otomatis akan dilandasi oleh hati yang ikhlas. Ketika setiap aktivitas yang di lakukan adalah bentuk dari ibadah kepada Tuhan Yang Maha Esa.<br>" +
                    "<br><strong>Philosophy to be the Best: Integrity, Enthusiasm, Totality</strong><br>" +
                    "Always the Best menuntut setiap insan Examplecom Group memiliki integritas (integrity), antusiasme (enthusiasm), dan totalitas (totality).<br>" +
                    "<br><strong>Principles to be the Star: Solid, Speed, Smart</strong></span><br>\n"+
                    "Principles to be the Star dari The Examplecom Way adalah 3S yakni Solid, Speed, Smart&nbsp; yang sekaligus menjadi core values atau great spirit.<br>" +
                    "<br><strong>Solid</strong><br>" +
                    "Seluruh insan Examplecom Group harus memberikan yang terbaik (Always The Best) dan meningkatkan soliditas di antara seluruh insan Examplecom Group sebagai satu Great Team.<br>" +
                    "<br><strong>Speed</strong><br>" +
                    "Segenap insan Examplecom Group harus bekerja cepat dalam setiap kesempatan untuk memenangkan persaingan. " +
                    "Karena yang cepat akan mengalahkan&nbsp; yang lambat.<br>\n" +
                    "<br><strong>Smart</strong><br>" +
                    "Seluruh insan Examplecom Group&nbsp; dituntut bekerja smart, yaitu memahami tujuan yang ingin dicapai, menentukan prioritas dan selalu mencari cara baru yang lebih baik untuk mencapai tujuan.<br>" +
                    "<br><strong>Practices to be the Winner : Imagine - Focus – Action</strong><br>" +
                    "Practices to be the Winner dari The Examplecom Way adalah IFA yakni Imagine, Focus, Action sekaligus sebagai Key Behaviors.<br." +
                    "<br>"));

            // Indonesian caption. Only the visible label differs between branches; the view and
            // its layout are the same.
            linkText.setText("Selengkapnya");

            // setOnClickListener keeps only the last listener set, so exactly one target page is
            // bound each time the view is built.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh Intent per click, so nothing carries over from an earlier tap. With
                    // no app able to view the URI, startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The Indonesian page path uses the id_ID locale segment, matching the
                    // language of the text shown.
                    i.setData(Uri.parse("https://beta.company.example/servlet/tk/about/id_ID/stockdetail/kode-etik-dan-budaya-perusahaan.html"));
                    // Fragment.startActivity goes through the host activity, so the fragment has
                    // to be attached when the click arrives. It is, while its view is on screen.
                    startActivity(i);
                }
            });
        }
        else {
            // English counterpart, rendered by the same rules as the Indonesian string. Both
            // follow the same section order: employee and leader ethics, business ethics, yearly
            // socialization, the survey and its audit, corporate culture, then the value
            // statements. An edit to one string usually needs the matching edit in the other.
            // Being a concatenation of literals, it is a compile-time constant.
            contentText.setText(Html.fromHtml("Pursuant to the Sarbanes Oxley-Act (“SOA”) 2002 section 406, Examplecom " +
                    "owns and runs the code of ethic which applies to all levels of the organization. Examplecom Code of Ethic is established by the Decree of Directors No.KD.201.01/2014 " +
                    "on Business Ethics in Examplecom Group Environment. Examplecom Code of Ethic is applicable to members of the Board of Directors, " +
                    "members of the Board of Commissioners and employees of Examplecom family in dealing with customers, suppliers, contractors, " +
                    "fellow employees and other parties who have a relationship with the company.<br>" +
                    "<br>Principles of Examplecom’s Code of Ethics regulates the following:<br>" +
                    "<br>1. Employee Ethics; which is the system of values or norms that are used " +
                    "by all employees and leaders in the daily work with the following scope: <br>" +
                    "<br>a. Main Behavior of Employees:</div>"+
                    "<br>i. Capacity and Capability of Employees</div>\n" +
                    "<br>ii. Duties and Prohibitions</div>\n" +
                    "<br>iii. Confidentiality of Information</div>\n" +
                    "<br>iv. Infrastructure</div>\n" +
                    "<br>v. Work Environment</div>\n<br>" +
                    "<br>b. Main Behavior of Leaders:</div>\n" +
                    "<br>i. Behavior of Leaders</div>\n" +
                    "<br>ii. Behavior of Directors<br>\n" +
                    "iii.Behavior of Chief Executive Officer (CEO) and Chief Financial Officer (CFO)</div>\n" +
                    "<br>" +
                    "<br>2. Business Ethics, which is the system of values or norms that is upheld by the Company as guidelines for the Company, Management, and its Employees to " +
                    "interact with its environment with the following scope:</li>" +
                    "<br><br>a. Relationship with Regulator<br>\n" +
                    "b. Relationship with Stakeholder<br>\n" +
                    "c. Additional Terms</div>" +
                    "<br>" +
                    "<br>Every year, Examplecom posts socialization materials to employees about understanding corporate governance," +
                    "business ethics, integrity pact, fraud, risk management, internal control (“SOA”), whistleblowing, banning gratification, IT governance, ensuring information " +
                    "security and other integrated matters related to corporate governance practices.<br>" +
                    "<br>Examplecom also organizes business ethics program online survey program to all employees " +
                    "through the media portal/intranet, which ended with the willingness of employees to run the business ethics. Understanding and application of business ethics " +
                    "and the results of the survey is annually audited internally and externally through the SOA 404 audit process. The audit is executed in order to implement appropriate " +
                    "environment control according to the work schemes on COSO internal control on the entity level internal control audit.<br><br>" +
                    "<strong>COPORATE CULTURE</strong><br><br>“The Examplecom Way” has become Examplecom’s corporate culture or corporate values since " +
                    "10 June 2013 as stipulated by the Board of Directors under Decree of the Board of Directors of Limited Liability Company (Persero) PT Examplecom Nusantara " +
                    "Tbk, No.PD.201.00/r.00/HK250/COP-B0020000/2013 on " +
                    "Leadership Architecture and Corporate Culture. Furthermore, guidelines for the implementation of the Corporate Culture within the Examplecom Group environment are set out " +
                    "in Regulation of the Director of Human Capital &amp; General Affairs of Examplecom No.PR.201.01/r.00/HK250/ COP-B0400000/2013 on the Corporate Culture of Examplecom Group.<br>\n" +
                    "<br>The stipulation of the corporate culture above refers to the concept of the management of Examplecom Group, which is based on the 8S elements, namely Spirituality, Style, " +
                    "Shared Values, Strategy, Staff, Skill, System, and Structure.<br>" +
                    "<br><strong>Philosophy to be the Best: Always The Best</strong><br>" +
                    "Always the Best is a basic belief to always give the best in every job. Always the Best has the essence of “Ihsan” which in this sense is translated into “the best”. Any individual of the " +
                    "Examplecom Group who has the spirit of Ihsan will always give better work results than expected, that the attitude of ihsan will therefore automatically be guided by a sincere heart when any activity undertaken is a form of worship to the God Almighty<br>" +
                    "<br><strong>Philosophy to be the Best: Integrity, Enthusiasm, Totality</strong><br>" +
                    "Always the Best urges every individual of the Examplecom Group to have integrity, enthusiasm, and totality<br>" +
                    "<br><strong>Principles to be the Star: Solid, Speed, Smart</strong></span><br>\n" +
                    "Principles to be the Star of The Examplecom Way means 3S which stands for Solid, Speed, Smart which also becomes the core values or great spirit.<br>" +
                    "<br><strong>Solid</strong><br>"+
                    "All individuals of the Examplecom Group must provide the best (Always The Best) and increase solidarity among all individuals of the Examplecom Group as one Great Team.<br>" +
                    "<br><strong>Speed</strong><br>"+
                    "All individuals of the Examplecom Group must work quickly at every opportunity to win the competition because the fast ones will beat the slow ones.<br>\n" +
                    "<br><strong>Smart</strong><br>"+
                    "All individuals of the Examplecom Group are required to work smartly, that is to understand the goals to be achieved, to determine priorities and to always look for new better ways to achieve the goals.<br>" +
                    "<br><strong>Practices to be the Winner : Imagine - Focus – Action</strong><br>" +
                    "Practices to be the Winner of The Examplecom Way means IFA which stands for Imagine, Focus, Action which is also the Key Behaviors<br." +
                    "<br>"));

            // English caption for the same link view.
            linkText.setText("Learn more");

            // Same pattern as the Indonesian branch. The listener holds no state and builds its
            // intent on each click.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with a web URI is resolved by whatever browser-capable app the
                    // device offers.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The English page sits under a mobile path with the en_US locale segment.
                    i.setData(Uri.parse("http://beta.company.example/servlet/tk/mobile/about/en_US/stockdetail/code-of-ethics-and-corporate-culture.html"));
                    startActivity(i);
                }
            });
        }

        // The caller attaches this view. The fields keep references to it and its children until
        // the next onCreateView replaces them.
        return rootView;
    }

}
