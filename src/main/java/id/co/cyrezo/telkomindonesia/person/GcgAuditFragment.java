/*
 * Builds an internal audit information screen in one of two languages, with a tappable link to a
 * web page and a tappable area that opens a document. On view creation it starts crash reporting,
 * inflates the layout, finds three text views and one layout, and applies a custom font from
 * assets to all three text views. The language code from the preference store chooses the body
 * text, the audit label, the link caption and the link target together. The download handler is
 * registered after the branch and is the same in both languages. Each tap hands a view intent to
 * whatever app on the device handles that address.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

/**
 * Fragment whose setup and click handlers are all created inside onCreateView.
 */
public class GcgAuditFragment extends Fragment {
    View view;
    Activity activity;
    Typeface typeface;
    /**
     * Body text, caption of the web page link, and the label shown beside that link.
     */
    TextView linkView, contentView, auditView;
    /**
     * Container that acts as the download button; its click opens a document address.
     */
    LinearLayout downLayout;
    PreferenceStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // Start Fabric with Crashlytics and the application context
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        view = inflater.inflate(R.layout.gcg_audit, container, false);
        settings = PreferenceStore.getInstance(activity.getApplicationContext());
        // Each cast assumes the matching id in gcg_audit has this widget type; a mismatch throws a
        // ClassCastException.
        linkView = (TextView) view.findViewById(R.id.txtLink);
        auditView = (TextView) view.findViewById(R.id.txtAudit);
        contentView = (TextView) view.findViewById(R.id.txtContent);
        downLayout = (LinearLayout) view.findViewById(R.id.layDown);
        // The one typeface loaded here is shared by all three text views below.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        linkView.setTypeface(typeface);
        contentView.setTypeface(typeface);
        auditView.setTypeface(typeface);

        // The exact value "id" selects the Indonesian branch. Any other value selects English, and
        // so do different letter cases.
        if (settings.getLanguage().equals("id")) {
            // Parsed as HTML, so the br tags set the paragraph breaks and strong or em set bold or
            // italic spans.
            contentView.setText(Html.fromHtml(
                    "Internal Audit (IA) merupakan organ perusahaan yang berfungsi memberikan pandangan secara independen (katalisator) mengenai kondisi pengendalian internal, pengelolaan risiko, dan proses tata kelola perusahaan yang dilaksanakan Acme serta unit-unit usahanya dalam menjalankan kegiatan bisnisnya." +
                    "<br><br><strong>VISI dan MISI UNIT INTERNAL AUDIT</strong>" +
                    "<br><br>Unit Internal Audit mempunyai visi dan misi yang diselenggarakan secara sistematis, terukur dan sesuai dengan standar yang berlaku mulai dari persiapan, pelaksanaan hingga pemantauan hasil tindak lanjut. Berikut adalah visi dan misi Unit Internal Audit." +
                    "<br><br><strong>Visi</strong>" +
                    "<br><br>Sebagai \u201d<em>Smart Partner</em>\u201d bagi Manajemen, Unit Bisnis/Unit kerja dan entitas anak dalam rangka mencapai tujuan Perusahaan serta sebagai pendorong bagi seluruh jajaran Perusahaan dan entitas anak&nbsp; " +
                    "agar tercipta budaya disiplin dalam melaksanakan seluruh ketentuan perundang-undangan/kebijakan/peraturan/prosedur/proses bisnis&nbsp; " +
                    "yang berlaku." +
                    "<br><br><strong>Misi</strong>" +
                    "<br><br>1. Menyediakan layanan dan konsultansi IA secara profesional, obyektif serta independen bagi Manajemen, Unit Bisnis/Unit kerja, entitas anak.</li>" +
                    "<br><br>2. Memberikan keyakinan <em>(assurance)</em> mengenai kelayakan pelaporan keuangan.</li>" +
                    "<br><br>3. Mengawal secara aktif implementasi pengendalian internal, memberikan dukungan dalam meningkatkan pelaksanaan GCG, dan mengevaluasi pelaksanaan pengelolaan risiko.</li>" +
                    "<br><br><strong>Struktur dan Kedudukan Unit Audit</strong> <strong>Internal</strong></span>" +
                    "<br><br>Sebagaimana diatur dalam peraturan pasar modal yang berlaku, IA merupakan unit yang independen terhadap unit-unit kerja lain dan bertanggung jawab langsung kepada Direktur Utama. Berikut adalah bagan struktur organisasi IA Acme." +
                    "<br>"
            ));

            // Set as plain text with no HTML parsing, unlike the body.
            auditView.setText("Tugas dan Tanggung Jawab Unit Internal Audit diatur berdasarkam Piagam Internal Audit");

            // The listener is attached inside the branch so the link target matches the chosen
            // language. The anonymous class keeps a reference to the fragment that startActivity
            // is called on.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with an http or https URI asks the system for an app that can
                    // show web pages. If no such app exists, startActivity throws
                    // ActivityNotFoundException.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beta.company.example/servlet/site/about/id_ID/stockdetail/unit-internal-audit.html"));
                    startActivity(browserIntent);
                }
            });

            // The caption is set after the listener, but the order does not matter because the
            // listener only runs later, on a tap.
            linkView.setText("Selengkapnya");
        } else {
            contentView.setText(Html.fromHtml(
                "Internal Audit (\u201cIA\u201d) is an organ of the company which function is to provide an independent views (catalyst) on the condition of internal control, risk management, and corporate governance process implemented by Acme and its business units in performing their business activities." +
                "<br><br><strong>VISION and MISSION of INTERNAL AUDIT UNIT</strong>" +
                "<br><br>Internal Audit Unit has vision and mission which organized in a systematic and measured manner, and also in line with the applicable standards, ranging from preparation, implementation to monitoring of the follow-up results. The vision and mission of Internal Audit Unit are as follows:" +
                "<br><br><strong>Vision</strong>" +
                "<br><br>To be a \u201d<em>Smart Partner</em>\u201d for the Management, Business Units/Work Units and subsidiaries in achieving the Company's goals, and a driver for all levels of the Company and subsidiaries&nbsp; " +
                "to build a culture of discipline in carrying out all the laws/policies/regulations/procedures/business processes&nbsp; " +
                "that apply." +
                "<br><br><strong>Mission</strong>" +
                "<br><br>1. Provide services and internal audit consulting in a professional, objective and independent manner for the Management, Business Units/Work Units, and subsidiaries.</li>" +
                "<br><br>2. Provide assurance on the feasibility of financial reports.</li>" +
                "<br><br>3. Actively monitor the implementation of internal control, provide support in improving the implementation of GCG, and evaluate the implementation of risk managament</li>" +
                "<br><br><strong>Structure and Position of the Internal Audit Unit</strong> <strong>Internal</strong></span>" +
                "<br><br>As set forth in the applicable capital market regulations, IA is a unit that is independent of other work units and is directly responsible to the President Director. Below, is a chart of the organizational structure of Acme\u2019s IA." +
                "<br>"
            ));

            // English counterpart of the audit label, also set as plain text.
            auditView.setText("Acme\u2019s Internal Audit Unit is equipped with an Internal Audit Charter as a company\u2019s");

            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The English branch opens its own page address, so the two languages can lead
                    // to different pages.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://beta.company.example/servlet/site/mobile/about/en_US/stockdetail/internal-audit-unit.html"));
                    startActivity(browserIntent);
                }
            });

            // Caption for the English link, matching the listener set just above it.
            linkView.setText("Learn more");
        }

        // Registered outside the language branch, so both languages open the same document.
        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picks an app for this document address; with no capable app
                // installed, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://content.company.example:16200/cs/groups/cem/documents/document/wcc008880.pdf"));
                startActivity(browserIntent);
            }
        });

        // Returns the inflated root, which now holds the text views and all three click handlers.
        return view;
    }
}
