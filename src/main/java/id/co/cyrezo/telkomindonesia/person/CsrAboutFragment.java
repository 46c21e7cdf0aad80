/*
 * Builds a read-only screen of formatted corporate social responsibility text in one of two
 * languages. When the view is created it starts crash reporting, inflates the layout, applies a
 * custom font from assets, and reads the language setting from the shared preference store. A
 * single comparison on that setting chooses the Indonesian or English markup, which is parsed and
 * placed into one text view. Nothing is stored between calls beyond the view references, so each
 * recreation of the view repeats all of these steps.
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
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

/**
 * Fragment whose only work happens in onCreateView; it has no arguments, saved state or other
 * callbacks.
 */
public class CsrAboutFragment extends Fragment {
    /**
     * Root of the inflated layout, also the value returned to the fragment manager.
     */
    View view;
    /**
     * Host activity captured at view creation and used only for its application context and
     * assets.
     */
    Activity activity;
    Typeface typeface;
    /**
     * The one text view that receives the whole formatted body.
     */
    TextView contentView;
    /**
     * Shared preference wrapper, read here only for the language code.
     */
    PreferenceStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken first because the font, the preference store and crash reporting all need a
        // context derived from it.
        activity = getActivity();

        // Start Fabric with Crashlytics and the application context
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        // Passing false for attachToRoot leaves attaching the view to the fragment manager;
        // passing true would add it to the container twice.
        view = inflater.inflate(R.layout.csr_about, container, false);
        // The application context, not the activity, is handed to the singleton so it does not
        // keep the activity alive.
        settings = PreferenceStore.getInstance(activity.getApplicationContext());
        // The cast assumes txtContent is a TextView in csr_about; any other widget type fails here
        // with a ClassCastException.
        contentView = (TextView) view.findViewById(R.id.txtContent);
        // The font file is read from assets again on every view creation, because no copy is kept
        // across fragments.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        // The typeface is the base style for the whole text; the strong and em tags in the markup
        // layer bold and italic spans over it.
        contentView.setTypeface(typeface);

        // Only the exact, case-sensitive code "id" selects the Indonesian text; any other value,
        // such as "ID" or "en", falls through to English.
        if (settings.getLanguage().equals("id")) {
            // Html.fromHtml turns the markup into styled spans and collapses the literal tabs and
            // newlines as whitespace, so the visible line breaks come only from the br tags. The
            // list numbers and letters are typed into the text itself, so they show whether or not
            // the list tags render as numbered items.
            contentView.setText(Html.fromHtml(
                    "\t<div style=\"text-align: justify;\">\n" +
                    "Sebagai salah satu BUMN terbesar di Indonesia yang bergerak di bidang Telekomunikasi, Acme tidak terlepas dari tanggung jawab sosial terhadap masyarakat atau <em>Corporate Social Responsibility</em> (CSR) dengan Paradigma \u201cAcme ada untuk Indonesia, tumbuh dan berkembang bersama-sama masyarakat Indonesia\u201d." +
                    "</div>\n" +
                    "Acme meyakini, meningkatnya kesejahteraan masyarakat akan berimbas pada tumbuh dan berkembangnya skala usaha Acme, demikian juga sebaliknya. Oleh karenanya sejalan dengan paradigma CSR Acme, maka kami menerapkan prinsip profit-people-planet (\u201c3P\u201d) dalam praktek pelaksanaannya.</div>\n" +
                    "\t\t<div style=\"text-align: justify;\">\n" +
                    "<span style=\"font-size:16px;\"><strong>STRATEGI dan LINGKUP KEGIATAN CSR</strong></span></div>" +
                    "Pelaksanaan CSR Acme mencakup isu-isu tanggung jawab sosial Acme yang dianggap relevan dan signifikan, dengan menekankan pada tiga prinsip CSR Acme, yaitu:</div>\n" +
                    "\t\t<ol>\n" +
                    "\t\t\t<li style=\"text-align: justify;\"><br><br>" +
                    "1. Lingkungan digital, yaitu pengembangan, penyediaan, dan pengelolaan infrastuktur telekomunikasi dan beragam fasilitas teknologi informasi dan komunikasi (TIK) untuk mendukung dan menghubungkan seluruh aktivitas masyarakat, termasuk aktivitas pelestarian lingkungan hidup.</li>" +
                    "<br>" +
                    "\t\t\t<li style=\"text-align: justify;\">\n" +
                    "<br>2. Masyarakat digital, yaitu mendukung pemberdayaan komunitas melalui edukasi tentang pemanfaatan TIK secara optimal untuk memudahkan aktivitas kehidupan masyarakat sehari-hari.</li>" +
                    "<br>" +
                    "\t\t\t<li style=\"text-align: justify;\">\n" +
                    "<br>3. Ekonomi digital, yaitu pengembangan fasilitas TIK di berbagai layanan umum yang digunakan oleh masyarakat, serta dukungan terhadap usaha mikro dan menengah, terutama di sektor industri kreatif, terkait dengan optimalisasi pemanfaatan TIK.</li>" +
                    "<br><br>" +
                    "<span style=\"font-size:16px;\"><strong>VISI, MISI, dan TUJUAN</strong></span></div>" +

                    "<br><br><span style=\"font-size:14px;\"><strong>Visi</strong> </span></div>\n" +
                    "\t\t\t<div>\n" +
                    "Acme telah mengembangkan Visi CSR Perusahaan yakni \u2018menjadi leader dalam implementasi program CSR di Asia\u2019</div>\n" +
                    "<span style=\"font-size:14px;\"><strong>Misi</strong></span></div>\n" +
                    "\t\t\t<div>\n" +
                    "Misi yang telah ditetapkan Acme untuk mencapai Visi CSR adalah :</div>\n" +
                    "a. Cause promotion\n" +
                    "<br>b. Cause related marketing\n" +
                    "<br>c. Corporate social marketing</li>\n" +
                    "<br>d. Corporate philanthropy</li>\n" +
                    "<br>e. Community volunteering</li>\n" +
                    "<br>f. Socially responsible business practice</li>" +

                    "<br><br><span style=\"font-size:14px;\"><strong>Tujuan</strong></span></div>" +
                    "<br><br>Acme memiliki tujuan mendukung keberlangsungan bisnis Perseroan dengan melaksanakan pembangunan yang berkelanjutan di bidang ekonomi, sosial, dan lingkungan yang melibatkan karyawan Acme Group dan masyarakat, dengan berlandaskan pada tiga pilar utama (<em>triple bottom line</em>), yaitu <em>planet, people</em> dan <em>profit</em>.</div>\n" +

                    "\t\t\t<ol style=\"list-style-type:lower-alpha;\">\n" +
                    "\t\t\t\t<li>" +
                    "<br><br><em>a. Planet</em>. Ikut mempertimbangkan dan menjaga kelestarian alam dan lingkungan dalam setiap kegiatan operasional.</li>" +
                    "<br><br><em>b. People</em>. Menciptakan SDM yang andal dalam melakukan pemberdayaan masyarakat melalui community development.</li>" +
                    "<br><br><em>c. Profit</em>. Tidak hanya mengejar profit namun diharapkan juga memberdayakan ekonomi masyarakat di lingkungannya.</li>" +
                    "<br><br>" +
                    "\t\t\t</ol>\n"
            ));
        } else {
            // The English markup follows the same order of headings, numbered principles, lettered
            // missions and goals as the Indonesian branch, so a change to one language needs a
            // matching change to the other.
            contentView.setText(Html.fromHtml(
                    "\t<div style=\"text-align: justify;\">\n" +
                        "As one of the largest state owned enterprises in Indonesia, which operates in telecommunications, Acme has a corporate social responsibility (CSR) with a paradigm \u201cAcme is present for Indonesia, grow and develop together with the people of Indonesia\u201d." +
                    "</div>\n" +
                    "Acme believes that improved social welfare will impact on the growth of Acme\u2019s business and vice versa. Therefore, in accordance to our CSR paradigm, we apply the profit-people-planet (\u201c3P\u201d) principles in our CSR implementation.</div>\n" +
                    "\t\t<div style=\"text-align: justify;\">\n" +
                        "<span style=\"font-size:16px;\"><strong>STRATEGY AND SCOPE OF CSR ACTIVITIES</strong></span></div>" +
                        "Acme implements its CSR program based on issues that Acme considers as relevant and significant, while also emphasizes on Acme\u2019s three CSR principles, namely:</div>\n" +
                    "\t\t<ol>\n" +
                    "\t\t\t<li style=\"text-align: justify;\"><br><br>" +
                        "1. Digital environment. It encompasses development, provision, and management of telecommunications infrastructure and various information and communications technology (ICT) facilities to support and connect all public activities including activities to preserve the environment.</li>" +
                    "<br>" +
                    "\t\t\t<li style=\"text-align: justify;\">\n" +
                        "<br>2. Digital society. It aims to support community empowerment through education on making the best use of ICT to make their daily lives easier.</li>" +
                    "<br>" +
                    "\t\t\t<li style=\"text-align: justify;\">\n" +
                        "<br>3. Digital economy. It develops ICT facilities in various public services and provides support for small medium enterprises, especially in the creative industry sector, by maximizing the use if ICT.</li>" +

                    "<br><br>" +
                    "<span style=\"font-size:16px;\"><strong>VISION, MISION, dan GOALS</strong></span></div>" +

                    "<br><br><span style=\"font-size:14px;\"><strong>Vision</strong> </span></div>\n" +
                    "\t\t\t<div>\n" +
                    "Acme has developed its CSR vision, \u201cto be a leader in CSR implementation in Asia\u201d.</div>\n" +
                    "<span style=\"font-size:14px;\"><strong>Mision</strong></span></div>\n" +
                    "\t\t\t<div>\n" +
                    "Acme has set out a set of mission to achieve its CSR vision:</div>\n" +
                    "a. Cause promotion\n" +
                    "<br>b. Cause related marketing\n" +
                    "<br>c. Corporate social marketing</li>\n" +
                    "<br>d. Corporate philanthropy</li>\n" +
                    "<br>e. Community volunteering</li>\n" +
                    "<br>f. Socially responsible business practice</li>" +

                    "<br><br><span style=\"font-size:14px;\"><strong>Goals</strong></span></div>" +
                    "<br><br>The goal is aimed to support the sustainability of the Company business through sustainable development in economy, social and environment, which involves AcmeGroup\u2019s employees and stakeholders based on the triple bottom line, which are planet, people and profit.</div>\n" +
                    "\t\t\t<ol style=\"list-style-type:lower-alpha;\">\n" +
                    "\t\t\t\t<li>" +
                        "<br><br>a. Planet. Taking into accounts efforts to preserve nature and environment in all the company\u2019s operations.</li>" +
                    "<br><br>b. People. Developing reliable human resources when empowering the community through community development.</li>" +
                    "<br><br>c. Profit. Not merely seeking profits but also expecting to empower the local community\u2019s economy.</li>" +
                    "<br><br>" +
                    "\t\t\t</ol>\n"
            ));
        }

        // The same root is kept in the view field, so the fragment keeps referring to it after
        // returning it.
        return view;
    }
}
