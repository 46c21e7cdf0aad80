/*
 * Shows a long partnership and community development text with a link that opens a web page.
 * onCreateView inflates the layout, gives both text views one bundled regular font, then branches
 * on the language held in the shared PreferenceStore. Each branch parses an HTML body with
 * Html.fromHtml into the content view. It also gives the link view a label and a click listener
 * that fires an ACTION_VIEW intent for a fixed address. The value "id" gets the Indonesian label
 * and page, and any other value gets the English ones.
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
 * Fragment showing the partnership and community development program text
 **/
public class PartnershipFragment extends Fragment {

    /**
     * Host activity, read in onCreateView for the application context and the font assets.
     */
    Activity activity;

    /**
     * Shared preference store whose language value picks the branch in onCreateView.
     */
    PreferenceStore session;

    View rootView;

    /**
     * Receives the parsed HTML body.
     */
    TextView contentText;

    /**
     * Tappable label whose text and target page are set per language branch.
     */
    TextView linkText;

    /**
     * One regular typeface shared by both text views.
     */
    Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity is non-null here because onCreateView runs while the fragment is attached to
        // its host.
        activity = getActivity();
        // Initialises Crashlytics crash reporting with the application context before the layout
        // is built.
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        // Inflated with attachToRoot false since the fragment manager attaches the returned view
        // to the container; attaching here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.csr_prog_partnership, container, false);
        // The store is fetched before the language check below reads from it.
        session = PreferenceStore.getInstance(activity.getApplicationContext());

        // Both lookups rely on the inflated layout holding these ids; findViewById returns null
        // otherwise, and the setTypeface calls below would throw NullPointerException.
        contentText = (TextView)rootView.findViewById(R.id.txtContent);
        linkText = (TextView)rootView.findViewById(R.id.txtLink);

        // Typeface.createFromAsset throws a RuntimeException if the font file is missing from
        // assets, so this path must match the packaged asset name.
        typeface = Typeface.createFromAsset(activity.getAssets() , "fonts/snsf_regular.ttf");
        contentText.setTypeface(typeface);
        linkText.setTypeface(typeface);

        // Only the exact string "id" chooses this branch; any other value, including a differently
        // cased "ID", takes the English branch.
        if (session.getLanguage().equals("id")) {
            // Html.fromHtml turns the markup into styled text, with <br> as a line break, <strong>
            // and <em> as bold and italic, &nbsp; as a non-breaking space, and <a> tags as link
            // spans.
            contentText.setText(Html.fromHtml("Bagi Nusacorp, Program Kemitraan dan Bina Lingkungan (PKBL) bukanlah sekedar menjalankan kewajiban sebagai salah satu BUMN, tetapi merupakan upaya untuk mengelola dampak dari kebijakan dan kegiatan operasional terhadap masyarakat dan lingkungan alam secara transparan dan beretika. Penerapan PKBL Nusacorp juga sejalan dengan konsep 3P (profit, people, planet) yang bersinergi dengan Program Tanggung Jawab Sosial Perusahaan Nusacorp (TJSL Nusacorp).&nbsp;</div><br>" +
                    "Komitmen Nusacorp terkait pelaksanaan PKBL juga sejalan dan mengacu pada ketentuan peraturan menteri nomor PER-09/MBU/07/2015 tentang Program Kemitraan dan Program Bina Lingkungan BUMN. Sehingga untuk Kebijakan Pengelolaan PKBL-Nusacorp diatur dalam KD.21/PR000/COP-B0030000/2010 tanggal 19 April 2010 tentang Pengelolaan Program Kemitraan dan Program Bina Lingkungan yang telah diganti dengan PD.701.00/r.00/PR000/CDC-A104000/2015 tanggal 10 Desember 2015 tentang Pengelolaan Program Kemitraan dan Program Bina Lingkungan yang dikelola dibawah unit <a href=\"http://pkbl.example\">Corporate Development Center (CDC)</a>.</div><br><br>" +
                    "<strong>1. PROGRAM KEMITRAAN</strong><br><br>" +
                    "Merupakan program pemberdayaan kompetensi ekonomi kaum marginal untuk meningkatkan pendapatan melalui kegiatan usaha skala mikro, kecil dan menengah, dilakukan dengan memberikan dana pinjaman berbunga rendah yang disisihkan dari sebagian laba usaha BUMN. Program pemberdayaan ekonomi kaum marginal dilakukan melalui program :</div><br><br>" +
                    "a. pemberian dana pinjaman lunak</li>\n" +
                    "<br>b. pelatihan kewirausahaan</li>\n" +
                    "<br>c. pengembangan kreativitas kepada para Mitra Binaan yang bergerak dalam usaha kecil menengah dan koperasi (UKM-K)</li>" +
                    "<br><br>Program Kemitraan juga merupakan wujud implementasi Pilar - Profit dari Strategi Triple Buttom Line CSR Nusacorp.</div><br><br>" +
                    "<strong>Peningkatan Kualitas Pengelolaan Program Kemitraan</strong><br><br>" +
                    "Untuk meningkatkan kualitas pengelolaan Program Kemitraan, pada tahun 2016 Nusacorp memfokuskan pelaksanaan 3 kegiatan utama, yaitu :</div><br><br>" +
                    "<strong>a. Digitalisasi Pengelolaan Program Kemitraan</strong><br><br>" +
                    "Mulai tahun 2016 Nusacorp mengimplementasikan layanan pengajuan pinjaman dana PK melalui web <a href=\"http://www.umkm-portal.example/\"><strong><em>smartbisnis</em></strong></a>, pembayaran angsuran melalui <em>virtual account</em> yang semuanya bertujuan untuk menjamin transparansi dan akuntabilitas dalam pengelolaan dana Program Kemitraan.</div><br><br>" +
                    "<em>Smartbisnis: aplikasi layanan pengajuan bantuan dana PK berbasis digital yang dapat diakses oleh masyarakat luas melalui web smartbisnis. Melalui aplikasi ini pengajuan bantuan dana PK dapat diakukan setiap saat tanpa harus datang langsung ke kantor Nusacorp. Penyaluran dana Program Kemitraan melalui Smart bisnis disalurkan kepada 7.171 mitra binaan sejak diimplementasikan pada awal tahun 2016.</em><br><br>" +
                    "<strong>b. Pelatihan Digital bagi Mitra Binaan</strong><br><br>" +
                    "Diberikan dalam rangka membantu mitra binaan mempromosikan dan memasarkan produknya memasuki pasar global dengan memanfaatkan fasilitas website pasar.example. Nusacorp juga menyelenggarakan pelatihan export agar mitra binaan mengetahui prosedur dan persyaratan&nbsp;" +
                    "<span style=\"text-align: justify;\">perdagangan lintas negara (global).</span></div><br><br>" +
                    "<strong>c. Partisipasi Mitra Binaan pada pameran berskala Nasional dan Internasional</strong><br><br>" +
                    "Tahun 2016 Nusacorp memfasilitasi mitra binaannya untuk berpartisipasi pada ajang pameran berskala internasional " +
                    "</span><em style=\"text-align: justify;\">Sail to Karimata</em><span style=\"text-align: justify;\">, yang diselenggarakan oleh Departemen Maritim dan&nbsp;" +
                    "</span><span style=\"text-align: justify;\">Kelautan, yang diikuti oleh para pelaku usaha dari dalam dan luar negeri.&nbsp;</span>" +
                    "Serta di bulan Maret 2017 lalu, Nusacorp secara perdana menyelenggarakan " +
                    "pameran Nusacorp Craft yang menghadirkan ratusan UMKM binaan Nusacorp dan HIMBARA dengan proses " +
                    "transaksi yang berbasis pada digital.</div><br><br>" +
                    "<strong>2. PROGRAM BINA LINGKUNGAN</strong><br><br>" +
                    "<span style=\"text-align: justify;\">Sesuai ketentuan Kementerian BUMN, kegiatan dalam Program Bina Lingkungan (PBL) meliputi delapan bidang. " +
                    "Kesemuanya merupakan kegiatan filantropi dari Nusacorp, yaitu: bantuan korban bencana alam, " +
                    "bantuan pendidikan dan pelatihan, bantuan kesehatan masyarakat, bantuan sarana umum, " +
                    "bantuan sarana ibadah, bantuan pelestarian alam, bantuan pengentasan kemiskinan dan bantuan " +
                    "peningkatan kapasitas mitra binaan.</span>" +
                    "<br><br>" +
                    "<ol style=\"list-style-type:lower-alpha;\">\n" +
                    "\t\t<li>\n" +
                    "a. Bantuan korban bencana alam</li>\n" +
                    "<br>b. Bantuan pendidikan dan pelatihan</li>\n" +
                    "<br>c. Bantuan kesehatan masyarakat</li>\n" +
                    "<br>d. Pengembangan prasarana dan sarana umum</li>\n" +
                    "<br>e. Bantuan sarana ibadah</li>\n" +
                    "<br>f. Bantuan pelestarian lingkungan</li>\n" +
                    "<br>g. Bantuan pengentasan kemiskinan</li>\n" +
                    "<br>h. Peningkatan Kapasitas Mitra Binaan</li>\n" +
                    "<br>"));

            // Indonesian link label; its click handler is set right after, so label and target
            // stay paired within the branch.
            linkText.setText("Selengkapnya");
            // Only one branch runs per onCreateView, so the link view ends up with exactly one
            // listener.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with a web URI lets Android pick an app that can show the page;
                    // if none is installed, startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Indonesian-language page for the program.
                    i.setData(Uri.parse("https://beta.nusacorp.example/servlet/tk/about/id_ID/stockdetail/program-kemitraan-and-bina-lingkungan-1.html"));
                    // The fragment's own startActivity routes through the host activity, and the
                    // host is not finished here, so Back returns to this text.
                    startActivity(i);
                }
            });
        }else {
            // The body string here matches the "id" branch's character for character, so any edit
            // to the text has to be made in both places to keep them in step.
            contentText.setText(Html.fromHtml("Bagi Nusacorp, Program Kemitraan dan Bina Lingkungan (PKBL) bukanlah sekedar menjalankan kewajiban sebagai salah satu BUMN, tetapi merupakan upaya untuk mengelola dampak dari kebijakan dan kegiatan operasional terhadap masyarakat dan lingkungan alam secara transparan dan beretika. Penerapan PKBL Nusacorp juga sejalan dengan konsep 3P (profit, people, planet) yang bersinergi dengan Program Tanggung Jawab Sosial Perusahaan Nusacorp (TJSL Nusacorp).&nbsp;</div><br>" +
                    "Komitmen Nusacorp terkait pelaksanaan PKBL juga sejalan dan mengacu pada ketentuan peraturan menteri nomor PER-09/MBU/07/2015 tentang Program Kemitraan dan Program Bina Lingkungan BUMN. Sehingga untuk Kebijakan Pengelolaan PKBL-Nusacorp diatur dalam KD.21/PR000/COP-B0030000/2010 tanggal 19 April 2010 tentang Pengelolaan Program Kemitraan dan Program Bina Lingkungan yang telah diganti dengan PD.701.00/r.00/PR000/CDC-A104000/2015 tanggal 10 Desember 2015 tentang Pengelolaan Program Kemitraan dan Program Bina Lingkungan yang dikelola dibawah unit <a href=\"http://pkbl.example\">Corporate Development Center (CDC)</a>.</div><br><br>" +
                    "<strong>1. PROGRAM KEMITRAAN</strong><br><br>" +
                    "Merupakan program pemberdayaan kompetensi ekonomi kaum marginal untuk meningkatkan pendapatan melalui kegiatan usaha skala mikro, kecil dan menengah, dilakukan dengan memberikan dana pinjaman berbunga rendah yang disisihkan dari sebagian laba usaha BUMN. Program pemberdayaan ekonomi kaum marginal dilakukan melalui program :</div><br><br>" +
                    "a. pemberian dana pinjaman lunak</li>\n" +
                    "<br>b. pelatihan kewirausahaan</li>\n" +
                    "<br>c. pengembangan kreativitas kepada para Mitra Binaan yang bergerak dalam usaha kecil menengah dan koperasi (UKM-K)</li>" +
                    "<br><br>Program Kemitraan juga merupakan wujud implementasi Pilar - Profit dari Strategi Triple Buttom Line CSR Nusacorp.</div><br><br>" +
                    "<strong>Peningkatan Kualitas Pengelolaan Program Kemitraan</strong><br><br>" +
                    "Untuk meningkatkan kualitas pengelolaan Program Kemitraan, pada tahun 2016 Nusacorp memfokuskan pelaksanaan 3 kegiatan utama, yaitu :</div><br><br>" +
                    "<strong>a. Digitalisasi Pengelolaan Program Kemitraan</strong><br><br>" +
                    "Mulai tahun 2016 Nusacorp mengimplementasikan layanan pengajuan pinjaman dana PK melalui web <a href=\"http://www.umkm-portal.example/\"><strong><em>smartbisnis</em></strong></a>, pembayaran angsuran melalui <em>virtual account</em> yang semuanya bertujuan untuk menjamin transparansi dan akuntabilitas dalam pengelolaan dana Program Kemitraan.</div><br><br>" +
                    "<em>Smartbisnis: aplikasi layanan pengajuan bantuan dana PK berbasis digital yang dapat diakses oleh masyarakat luas melalui web smartbisnis. Melalui aplikasi ini pengajuan bantuan dana PK dapat diakukan setiap saat tanpa harus datang langsung ke kantor Nusacorp. Penyaluran dana Program Kemitraan melalui Smart bisnis disalurkan kepada 7.171 mitra binaan sejak diimplementasikan pada awal tahun 2016.</em><br><br>" +
                    "<strong>b. Pelatihan Digital bagi Mitra Binaan</strong><br><br>" +
                    "Diberikan dalam rangka membantu mitra binaan mempromosikan dan memasarkan produknya memasuki pasar global dengan memanfaatkan fasilitas website pasar.example. Nusacorp juga menyelenggarakan pelatihan export agar mitra binaan mengetahui prosedur dan persyaratan&nbsp;" +
                    "<span style=\"text-align: justify;\">perdagangan lintas negara (global).</span></div><br><br>" +
                    "<strong>c. Partisipasi Mitra Binaan pada pameran berskala Nasional dan Internasional</strong><br><br>" +
                    "Tahun 2016 Nusacorp memfasilitasi mitra binaannya untuk berpartisipasi pada ajang pameran berskala internasional " +
                    "</span><em style=\"text-align: justify;\">Sail to Karimata</em><span style=\"text-align: justify;\">, yang diselenggarakan oleh Departemen Maritim dan&nbsp;" +
                    "</span><span style=\"text-align: justify;\">Kelautan, yang diikuti oleh para pelaku usaha dari dalam dan luar negeri.&nbsp;</span>" +
                    "Serta di bulan Maret 2017 lalu, Nusacorp secara perdana menyelenggarakan " +
                    "pameran Nusacorp Craft yang menghadirkan ratusan UMKM binaan Nusacorp dan HIMBARA dengan proses " +
                    "transaksi yang berbasis pada digital.</div><br><br>" +
                    "<strong>2. PROGRAM BINA LINGKUNGAN</strong><br><br>" +
                    "<span style=\"text-align: justify;\">Sesuai ketentuan Kementerian BUMN, kegiatan dalam Program Bina Lingkungan (PBL) meliputi delapan bidang. " +
                    "Kesemuanya merupakan kegiatan filantropi dari Nusacorp, yaitu: bantuan korban bencana alam, " +
                    "bantuan pendidikan dan pelatihan, bantuan kesehatan masyarakat, bantuan sarana umum, " +
                    "bantuan sarana ibadah, bantuan pelestarian alam, bantuan pengentasan kemiskinan dan bantuan " +
                    "peningkatan kapasitas mitra binaan.</span>" +
                    "<br><br>" +
                    "<ol style=\"list-style-type:lower-alpha;\">\n" +
                    "\t\t<li>\n" +
                    "a. Bantuan korban bencana alam</li>\n" +
                    "<br>b. Bantuan pendidikan dan pelatihan</li>\n" +
                    "<br>c. Bantuan kesehatan masyarakat</li>\n" +
                    "<br>d. Pengembangan prasarana dan sarana umum</li>\n" +
                    "<br>e. Bantuan sarana ibadah</li>\n" +
                    "<br>f. Bantuan pelestarian lingkungan</li>\n" +
                    "<br>g. Bantuan pengentasan kemiskinan</li>\n" +
                    "<br>h. Peningkatan Kapasitas Mitra Binaan</li>\n" +
                    "<br>"));
            // English link label, paired with the English page set in the listener below.
            linkText.setText("Learn more");
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ACTION_VIEW launch as the Indonesian branch, differing only in the
                    // address.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // English-language page for the program.
                    i.setData(Uri.parse("http://beta.nusacorp.example/servlet/tk/mobile/about/en_US/stockdetail/_partnerships-and-community-development-program.html"));
                    startActivity(i);
                }
            });
        }
        // The same inflated view is returned whichever branch ran; only its text and link target
        // differ.
        return rootView;
    }
}
