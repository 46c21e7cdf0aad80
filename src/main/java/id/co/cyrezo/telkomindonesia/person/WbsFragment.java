/*
 * Shows a whistleblowing-system information page. It inflates a layout of six text views and fills
 * them with Indonesian text when the stored language is exactly "id", and with English text
 * otherwise. It also wires a link view that opens the matching web page in another app. The two
 * long body passages are HTML markup rendered as styled text, while the email, mail label and
 * address views get plain strings. Language is read once per view creation, so a preference change
 * shows only when the view is built again.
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

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

/**
 * A read-only screen: nothing is saved or restored, and every value is rebuilt in onCreateView.
 */
public class WbsFragment extends Fragment {

    View rootView;
    Activity activity;
    /**
     * Two styled body blocks (contentView, contentView2), a clickable link, and three contact
     * lines: email, the mail label, and the address.
     */
    TextView linkView, contentView, contentView2, emailView, addressView, mailLabelView;
    /**
     * Used here only for the language check.
     */
    PreferenceStore prefs;
    /**
     * Loaded from assets on each view creation and applied to three of the six views.
     */
    Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity supplies the application context and the assets used below; it is available
        // because onCreateView runs while the fragment is attached.
        activity = getActivity();
        // Crashlytics is set up through Fabric with the application context before inflation, the
        // same way the menu screen does it.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        // Passing false inflates using the container's layout params without attaching, leaving
        // the fragment manager to add the returned view.
        rootView = inflater.inflate(R.layout.gcg_system, container, false);

        // The store is obtained through getInstance and read once in the branch test below.
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        // All six ids must exist in gcg_system; a lookup that returns null would make the later
        // setTypeface or setText calls throw a NullPointerException.
        linkView = (TextView) rootView.findViewById(R.id.txtLink);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);
        contentView2 = (TextView) rootView.findViewById(R.id.txtContent2);
        emailView = (TextView) rootView.findViewById(R.id.txtemail);
        addressView = (TextView) rootView.findViewById(R.id.txtsurat);
        // txtsurat1 holds the label word that sits beside the address shown in txtsurat.
        mailLabelView = (TextView) rootView.findViewById(R.id.txtsurat1);

        // The regular-weight font asset, not the light one the menu screen loads.
        typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/snsf_regular.ttf");
        // Only the link and the two body views take the custom font; the three contact lines keep
        // whatever the layout defines.
        linkView.setTypeface(typeface);
        contentView.setTypeface(typeface);
        contentView2.setTypeface(typeface);

        // An exact match on "id" chooses Indonesian; every other value gets English.
        if(prefs.getLanguage().equals("id")) {
            // Html.fromHtml turns em, strong and br tags into italic, bold and line-break spans.
            // The passage ends with a colon because the email and address lines below complete it.
            contentView.setText(Html.fromHtml("Sistem Pelaporan Pelanggaran atau<em> Whistleblowing System (WBS) </em>merupakan sistem yang menampung pengaduan mengenai dugaan pelanggaran yang terjadi di Perusahaan. Sejak tahun 2006, Arunika telah menerapkan <em>whistleblower program</em> yang dirancang untuk menerima, menelaah dan menindak lanjuti pengaduan dari karyawan Arunika Group dan dari pihak ketiga dengan tetap menjaga kerahasiaan pelapor. Penerapan <em>whistleblower program</em> yang dikelola oleh Komite Audit ditetapkan dengan Keputusan Dewan Komisaris dan diratifikasi dengan Keputusan Direksi.<br><br><strong>Cara Penyampaian Laporan Pelanggaran</strong><br><br>Karyawan Arunika Group ataupun pihak ketiga dapat menyampaikan pengaduan mengenai permasalahan akuntansi dan <em>auditing</em>, pelanggaran peraturan, dugaan kecurangan dan/atau dugaan korupsi, dan pelanggaran kode etik langsung kepada Komisaris Utama atau kepada Ketua Komite Audit Arunika melalui <em>email</em>, fax atau surat dengan alamat:"));
            // The leading ": " and the two-space indent after each newline line the continuation
            // up under the first value, forming label-and-value rows.
            emailView.setText(": whistleblower@corp.example atau\n  audit.committee@corp.example");
            // The trailing space separates the label from the ": " that starts the address text.
            mailLabelView.setText("Surat ");
            // Plain setText, not fromHtml, so the newline characters themselves produce the line
            // breaks.
            addressView.setText(": Komite Audit\n  PT Arunika Nusantara (Persero) Tbk,\n  Menara Contoh Lt. 10 Jl. Contoh\n  No. 1, Jakarta 10000");
            // The second body block, rendered the same way. It covers complaint requirements,
            // reporter protection, how complaints are handled and who handles them. The &nbsp;
            // entities become non-breaking spaces.
            contentView2.setText(Html.fromHtml("Pengaduan harus memenuhi syarat sebagai berikut:<br><br>1. Disampaikan melalui <em>website</em>, <em>email</em>, <em>fax</em> atau surat.<br><br>2. Memberikan informasi mengenai permasalahan pengendalian internal, akuntansi, auditing</em>, pelanggaran peraturan, dugaan kecurangan dan/atau dugaan korupsi, dan, pelanggaran kode etik.<br><br>3. Informasi yang dilaporkan harus didukung dengan bukti-bukti yang cukup memadai dan dapat diandalkan sebagai data awal untuk melakukan pemeriksaan lebih lanjut.<br><br><strong>Perlindungan Bagi Pelapor</strong><br><br>Melalui Keputusan Dewan Komisaris No.08/KEP/DK/2016 tanggal 8 Juni 2016 tentang Kebijakan Prosedur Penanganan Pengaduan <em>(Whistleblower) </em>PT Arunika Nusantara, Tbk dan Anak-anak terkonsolidasi yang kemudian diratifikasi dengan Peraturan Direksi No. PD.618.00/r.00/HK200/COP-C0000000/2016 tanggal 21 Desember 2016, Arunika menjamin dan memastikan adanya perlindungan kerahasian pelapor, baik karyawan maupun pihak ketiga yang menyampaikan keluhan atau laporan dugaan tindak pelanggaran. Arunika senantiasa mengedepankan kerahasiaan dan asas praduga tidak bersalah dan asas-asas <em>Whistleblower</em> Arunika dalam menindaklanjuti setiap aduan atau laporan yang disampaikan sebagaimana diatur dalam prosedur penanganan <em>Whistleblower</em> Arunika.<br><br><strong>Penanganan Pengaduan</strong><br><br>Penanganan pengaduan untuk memenuhi Peraturan OJK No.IX.1.5 dan <em>Sarbanes-Oxley Act</em> 2002 <em>Section</em> 301 tentang <em>Public Company Audit Committee</em> harus ditempatkan dalam kerangka peningkatan <em>Good Corporate Governance (GCG)</em>. Karena itu, syarat pengaduan diperlukan untuk menjaga agar para pelapor menyampaikan pengaduan dengan penuh rasa tanggung jawab dan bukan bersifat fitnah yang dapat mencemarkan nama baik atau reputasi seseorang.<br><br>Komite Audit akan menindaklanjuti pengaduan pihak ketiga maupun yang berasal dari karyawan Arunika Group yang berkaitan dengan:<br>Permasalahan akuntansi dan pengendalian internal atas pelaporan keuangan yang berpotensi mengakibatkan salah saji material dalam laporan keuangan serta permasalahan audit terutama penerapan standar akuntansi termasuk yang menyangkut independensi Kantor Akuntan Publik.<br><br>Pelanggaran terhadap peraturan pasar modal dan peraturan perundangan yang berkaitan dengan operasi Perusahaan maupun pelanggaran terhadap peraturan internal perusahaan yang berpotensi mengakibatkan kerugian. Kecurangan dan/atau dugaan korupsi Kecurangan dan/atau dugaan korupsi yang dilakukan oleh pejabat dan/atau karyawan perusahaan.<br><br>Perilaku Manajemen dan karyawan perusahaan yang tidak terpuji yang berpotensi&nbsp; mencemarkan reputasi Arunika atau mengakibatkan kerugian bagi perusahaan. Perilaku Manajemen dan karyawan yang tidak terpuji meliputi antara lain tidak jujur, benturan kepentingan (conflict of interest) dengan Arunika, atau memberikan informasi yang menyesatkan kepada publik.<br>Permasalahan akuntansi dan pengendalian internal atas pelaporan keuangan yang berpotensi mengakibatkan salah saji material dalam laporan keuangan serta permasalahan audit terutama penerapan standar akuntansi termasuk yang menyangkut independensi Kantor Akuntan Publik.<br><br>Pelanggaran terhadap peraturan pasar modal dan peraturan perundangan yang berkaitan dengan operasi Perusahaan maupun pelanggaran terhadap peraturan internal perusahaan yang berpotensi mengakibatkan kerugian.<br><br>Kecurangan dan/atau dugaan korupsi yang dilakukan oleh pejabat dan/atau karyawan perusahaan.<br><br>Perilaku Manajemen dan karyawan perusahaan yang tidak terpuji yang berpotensi&nbsp; mencemarkan reputasi Arunika atau mengakibatkan kerugian bagi perusahaan. Perilaku Manajemen dan karyawan yang tidak terpuji meliputi antara lain tidak jujur, benturan kepentingan (conflict of interest) dengan Arunika, atau memberikan informasi yang menyesatkan kepada publik.<br>1. Akuntansi dan Auditing<br>2. Pelanggaran Peraturan<br>3. Kecurangan dan/atau dengan korupsi<br>4. Kode Etik<br><br>Arunika juga telah membangun suatu mekanisme kerja antara Komite Audit dengan Internal Audit termasuk protokol dengan Arunika Seluler untuk menindak lanjuti pengaduan yang diterima. Selain itu, <em>whistleblower</em> program juga telah disosialisasikan dan telah dipahami oleh karyawan.<br><br><strong>Pihak&nbsp; Yang Mengelola Pengaduan</strong></div><br><br><em>Whistleblower Protection Officer</em>&nbsp;(“WPO”) merupakan anggota Komite Audit yang mendapat penugasan menangani pengaduan dengan melakukan:<br>1. Menerima pengaduan.<br>2. Mengadministrasikan pengaduan.<br>3. Memverifikasi awal apakah pengaduan sesuai dengan kriteria.<br>4. Memonitor tindak lanjut pengaduan.<br><br>Komite Audit melalui rapat menentukan:<br><br>1. Memberikan persetujuan ditindaklanjuti atau tidaknya pengaduan yang diterima.<br><br>2. Memberikan persetujuan apakah pengaduan ditindaklanjuti ke pihak internal atau eksternal.<br><br>3. Memberikan penilaian apakah tindak lanjut pengaduan sudah memadai atau tidak.<br><br>Internal Auditor berperan dalam:<br><br>1.  Melakukan pemeriksaan pendahuluan atas pengaduan yang diterima dari Komite Audit.<br><br>2.  Membuat laporan pemeriksaan pendahuluan dan menyampaikan ke Direktur Utama ditembuskan ke Komite Audit.<br><br>Komite Investigas berperan dalam:<br><br>1. Melakukan investigasi lanjutan atas pengaduan yang telah dilakukan pemeriksaan pendahuluan oleh Internal Auditor.<br><br>2. Membuat laporan hasil investigasi lanjutan dan menyampaikan ke Direktur Utama ditembuskan ke Komite Audit."));
            // Label text only; the view acts as a link because of the click listener below, not
            // because of a link span.
            linkView.setText("Selengkapnya");
            // Registered inside the branch, so the page opened matches the language chosen when
            // the view was created.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An implicit ACTION_VIEW with a web URI hands the page to whichever installed
                    // app can handle it; if none can, startActivity throws
                    // ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://beta.corp.example/servlet/site/about/id_ID/stockdetail/sistem-pelaporan-pelanggaran.html"));
                    // Fragment.startActivity launches from the host activity. Unlike the menu,
                    // this screen does not finish the host, so Back returns here.
                    startActivity(intent);
                }
            });
        }
        else {
            // The English counterpart of the first block, with the same markup and the same
            // trailing colon leading into the contact lines.
            contentView.setText(Html.fromHtml("Whistleblowing System (WBS) constitutes the system that collect complaints regarding any violation in the Company. Since 2006, Arunika has implemented a whistleblower program which was designed to receive, review, and follow up the complaints from the employees of Arunika Group and from the third party by keep maintaining the reporter’s confidentiality. The implementation of the whistleblower program managed by the Audit Committee was stipulat-ed under the Decision of the Board of Commissioner and ratified with the Decision of the Board of Directors.<br><br><strong>Mechanism for the Violation Report</strong><br><br>Employees of Arunika Group or any third party may submit any complaint regarding any issues on accounting and auditing, breach of regulation, allegation on the fraud and/or allegation of corruption, and the breach of code of ethics directly to the President Commissioner or to the Chairman of Audit Committee through email, fax or letter to the following address:"));
            // Uses the same colon-and-indent spacing as the Indonesian strings, so the
            // label-and-value alignment holds in both languages.
            emailView.setText(": whistleblower@corp.example or\n  audit.committee@corp.example");
            // The trailing space again separates the label from the address's leading ": ".
            mailLabelView.setText("Mail ");
            // The English address spans one more line than the Indonesian one; each continuation
            // keeps the two-space indent.
            addressView.setText(": Audit Committee\n  PT Arunika Nusantara (Persero) Tbk,\n  Example Tower 10th Floor,\n  Jl. Contoh No. 1,\n  Jakarta 10000");
            // The English second block. It gives each of the four complaint categories a numbered
            // heading followed by its explanation, whereas the Indonesian text gives the
            // explanations first and then a short numbered list.
            contentView2.setText(Html.fromHtml("The Complaint must fulfil the following requirements:<br><br>1. It is submitted through the website, email, fax or letter.<br><br>2. It gives the information regarding the issue on internal control, accounting, auditing, breach of regulation, allegation on the fraud and/or allegation of corruption, and the breach of code of ethics.<br><br>3. The information that is reported must be supported with sufficient evidence and those are reliable to be used as the initial data to conduct further investigation.<br><br><strong>Protection to the Reporter</strong><br><br>Through the Decision of the Board of Commissioner No.08/KEP/DK/2016 dated June 8, 2016 regarding the Procedure for the Handling of Complaint (Whistleblower) PT Arunika Nusantara, Tbk and the consolidated Subsidiaries which was then ratified with the Regulation of the Board of Directors No.PD.618.00/r.00/HK200/ COP-C0000000/2016 dated December 21, 2016, Arunika warrants and ensures the protection of reporter’s confidentiality, both the employee or any third party who submit the complaint or report on the allegation of violation. Arunika always prioritizes the confidentiality and presumption of innocent and the principles of Arunika’s Whis-tleblower in following up any complaint or report as submitted in accordance with the proce-dure of handling Arunika’s Whistleblower.<br><br><strong>The Complaint Handling</strong><br><br>The complaint handling to fulfil the Regulation of OJK No.IX.1.5 and Sarbanes-Oxley Act 2002 Section 301 regarding Public Company Audit Committee must be placed in order to improve Good Corporate Governance (GCG). Therefore, complaint requirements are necessary in order to keep that the reporter conveys the complaint in a full responsibility and not to conduct a defamation that may destroy the good reputation of a person.<br><br>The Audit Committee will follow up the complaint from the third party or the employees of Arunika Group in relation to:<br><br>1. Accounting and  Auditing<br><br>The issues on the accounting and internal control upon the financial reporting which has the possibility to cause the material misrepresentation in the financial report as well as the issues on the audit especially the implementation of accounting standard including those related to the independence of Public Accountant Office.<br><br>2. Violations of Regulation<br><br>Violations against the capital market regulation and laws and regulations in relation to the operation of the Company as well as the violation against company’s internal regula-tion which has the possibility to cause any loss.<br><br>3. Fraud and/or the allegation of corruption<br><br>Fraud and/or the allegation of corruption which is conducted by the official and/or the employee of the company.<br><br>4. Code of Ethics<br><br>The behavior of Management and employees of the company that is disgraceful with the potential of causing damages on Arunika’s reputation or causing losses to the company. The behavior of management and employee that is disgraceful are among others dishonesty, conflict of interest with Arunika, or providing any misleading information to public.<br><br>Arunika has also developed a work mechanism betwee Audit Committee and Internal Audit including the protoco with Arunika Seluler to follow up the complaints that are bein received. In addition to it, the whistleblower program ha also been socialized and understood by the employees.<br><br><strong>The Party that Manages the Complaint</strong></div><br><br>Whistleblower Protection Officer (“WPO”) constitutes the member of Audit Committee that is assigned to handle the complaint by :<br>1. Receiving the complaint.<br>2. Administering the complaint.<br>3. Conducting the initial verification whether the complaint is in line with the criteria.<br>4. Monitoring the follow up of the complaint.<br><br>The Audit Committee through the meeting shall determine: <br><br>1. To give approvals to follow up of complaints received.<br><br>2. To give approvals on whether a complaint is to be followed up by an internal or external party.<br><br>3. To give an assessment on whether the follow up of  complaint is already sufficient or not.<br><br>The Internal Auditor has the role in: <br><br>1. Conducting the initial assessment on the complaint received by the Audit Committee.<br><br>2. Preparing initial assessment reports and submitting the reports to the President Director to be copied to the Audit Committee.<br><br>The Investigation Committee has its role in:<br><br>1. Conducting further investigation upon the complaint that has been initially assessed by the Internal Auditor.<br><br>2. Preparing reports on the result of further investigation and submitting the reports to the President Director to be copied to the Audit Committee."));
            // Localized link label, paired with the English page opened below.
            linkView.setText("Learn more");
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same implicit view intent as the Indonesian branch; only the URI
                    // differs.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://beta.corp.example/servlet/site/about/en_US/stockdetail/violation-report-system.html"));
                    startActivity(intent);
                }
            });
        }
        // The same view is returned whichever branch ran; all text, fonts and the listener are set
        // before the fragment manager attaches it.
        return rootView;
    }
}
