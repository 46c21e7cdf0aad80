/*
 * Builds the profile "about" screen. It inflates a layout, gives the body text a bundled font, and
 * fills the body and a link label in one of two languages. The stored language decides the branch:
 * exactly "id" gives the Indonesian HTML body and label, and any other value gives the English
 * ones. The body is a long HTML string that Html.fromHtml turns into styled text, so bold, italics
 * and line breaks come from the markup rather than from the layout. The label gets a click
 * listener that opens an external web page in the matching language. All the work happens in
 * onCreateView, so it runs again each time the fragment's view is recreated.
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
import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

/**
 * Support-library fragment that reads no arguments and no saved state. Everything it shows is
 * rebuilt from the preference store and the hard-coded strings on each onCreateView call.
 */
public class AboutFragment extends Fragment {

  /**
   * contentView receives the long HTML body and the bundled font. linkView gets only a short
   * plain-text label and a click handler, and keeps whatever typeface the layout gives it.
   */
  TextView contentView, linkView;
  /**
   * Obtained through PreferenceStore.getInstance with the application context. Only its
   * getLanguage value is used here, to choose between the two text sets and the two page
   * addresses.
   */
  PreferenceStore localeManager;
  /**
   * The host activity, cached at the start of onCreateView. It supplies both the application
   * context for Fabric and the preference store, and the AssetManager used to load the font.
   */
  Activity activity;

  /**
   * Loaded from the app's assets each time the view is created. It is applied only to contentView.
   */
  Typeface typeface;
  /**
   * The inflated layout. It is kept in a field, every findViewById lookup runs against it before
   * it is attached, and it is returned at the end.
   */
  View rootView;

  /**
   * The order of steps matters. The activity must be fetched first because Fabric, the preference
   * store and the font all need it, and the layout must be inflated before any view lookup. The
   * language check must run after both views are found, because each branch writes to both.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getActivity returns the host here because onCreateView is only called while the fragment is
    // attached. Every later step in this method reads its context or assets through this field.
    activity = getActivity();
    // Initialises Fabric with the Crashlytics kit and the application context
    Fabric.with(activity.getApplicationContext(), new Crashlytics());
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself. Passing true would attach it here as well, and inflate would then return the
    // container instead of the layout.
    rootView = inflater.inflate(R.layout.profile_about, container, false);

    // The language is read once per view creation. A later change to the stored language does not
    // update this screen until onCreateView runs again.
    localeManager = PreferenceStore.getInstance(activity.getApplicationContext());

    // The cast matches the widget declared under txtContent in the layout. If that id pointed at a
    // different widget type, this line would throw ClassCastException.
    contentView = (TextView) rootView.findViewById(R.id.txtContent);
    // The path is resolved relative to the assets folder. If the font file is missing,
    // createFromAsset throws a RuntimeException here, before any text is set.
    typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
    // Only the body gets the bundled font. The link label found below is not given this typeface.
    contentView.setTypeface(typeface);

    // Its label and click listener are both set inside the language branch below, so every path
    // through the method sets up both views.
    linkView = (TextView) rootView.findViewById(R.id.txtLink);

    // The comparison is exact and case-sensitive. For example, "id" selects Indonesian, while "ID"
    // or "en" both go to the else branch, so English acts as the fallback for every value except
    // "id".
    if(localeManager.getLanguage().equals("id")) {
      // Html.fromHtml parses the concatenated markup into a Spanned. strong and em become bold and
      // italic spans, br becomes a line break, and &nbsp; and &amp; become a non-breaking space
      // and an ampersand. The literal \n characters count as ordinary whitespace, so the breaks
      // come from the br tags. The six numbered portfolio headings and the section titles follow
      // the same order as the English string in the else branch.
      contentView.setText(Html.fromHtml("PT Examplecom (Persero) Tbk (Examplecom) adalah Badan Usaha Milik Negara (BUMN) yang bergerak di bidang jasa layanan teknologi informasi dan komunikasi (TIK) dan jaringan telekomunikasi di Indonesia. Pemegang saham mayoritas Examplecom adalah Pemerintah Republik Indonesia sebesar 52.09%, sedangkan 47.91% sisanya dikuasai oleh publik. Saham Examplecom diperdagangkan di Bursa Efek Indonesia (BEI) dengan kode “EXMP” dan New York Stock Exchange (NYSE) dengan kode “EXM”.</div><br><br>"
          + "Dalam upaya bertransformasi menjadi <em>digital telecommunication company</em>, ExamplecomGroup mengimplementasikan strategi bisnis dan operasional perusahaan yang berorientasi kepada pelanggan (<em>customer-oriented</em>). Transformasi tersebut akan membuat organisasi ExamplecomGroup menjadi lebih <em>lean </em>(ramping) dan <em>agile</em> (lincah) dalam beradaptasi dengan perubahan industri telekomunikasi yang berlangsung sangat cepat. Organisasi yang baru juga diharapkan dapat meningkatkan efisiensi dan efektivitas dalam menciptakan <em>customer experience</em> yang berkualitas.</div><br><br>"
          + "Kegiatan usaha ExamplecomGroup bertumbuh dan berubah seiring dengan perkembangan teknologi, informasi dan digitalisasi, namun masih dalam koridor industri telekomunikasi dan informasi. Hal ini terlihat dari lini bisnis yang terus berkembang melengkapi <em>legacy</em> yang sudah ada sebelumnya.</div><br><br>"
          + "Saat ini ExamplecomGroup mengelola 6 produk portofolio yang melayani empat segmen konsumen, yaitu korporat, perumahan, perorangan dan segmen konsumen lainnya.</div><br><br>"
          + "Berikut penjelasan portofolio bisnis ExamplecomGroup:</div><br><br>"
          + "<strong>1.&nbsp;&nbsp; Mobile</strong></div>\n<br>"
          + "Portofolio ini menawarkan produk <em>mobile voice</em>, SMS dan <em>value added service</em>, serta <em>mobile </em><em>broadband</em>. Produk tersebut ditawarkan melalui entitas anak, ExampleCell, dengan merk &nbsp;Kartu Halo untuk pasca bayar dan simPATI, Kartu As dan Loop untuk pra bayar.</div><br><br>"
          + "<strong>2.&nbsp;&nbsp; Fixed</strong></div><br>"
          + "Portofolio ini memberikan layanan <em>fixed service</em>, meliputi <em>fixed voice,</em> <em>fixed broadband</em>, termasuk Wi-Fi dan <em>emerging wireless technology</em> lainnya, dengan <em>brand</em> IndiHome.</div><br><br>"
          +"<strong>3.&nbsp;&nbsp; Wholesale &amp; International</strong></div>\n<br>"
          + "Produk yang ditawarkan antara lain layanan interkoneksi, <em>network service</em>, Wi-Fi, VAS, <em>hubbing data center</em> dan <em>content platform</em>, data dan internet, dan <em>solution</em>.</div><br><br>"
          +"<strong>4.&nbsp;&nbsp; Network Infrastructure</strong></div>\n<br>"
          + "Produk yang ditawarkan meliputi <em>network service</em>, satelit, infrastruktur dan tower.</div><br><br>"
          +"<strong>5.&nbsp;&nbsp; Enterprise Digital</strong></div>\n<br>"
          + "Terdiri dari layanan <em>information and communication technology platform service</em> dan <em>smart </em><em>enabler platform service.</em></div><br><br>"
          +"<strong>6.&nbsp;&nbsp;&nbsp; Consumer Digital</strong></div>\n<br>"
          + "Terdiri dari media dan <em>edutainment service</em>, seperti <em>e-commerce</em> (shop.example), video/TV dan<em> mobile based digital service</em>. Selain itu, kami juga menawarkan <em>digital life service</em> seperti<em> digital life style</em> (Langit Musik dan VideoMax), <em>digital payment</em> seperti TCASH, <em>digital advertising </em><em>and analytics</em> seperti bisnis <em>digital advertising</em> dan solusi <em>mobile banking</em> serta <em>enterprise </em><em>digital service</em> yang menawarkan layanan <em>Internet of Things</em> (IoT).</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>VISI DAN MISI</strong></span></div><br><br>"
          + "Seiring dengan perkembangan teknologi digital dan transformasi perusahaan, Examplecom memiliki visi dan misi baru yang diberlakukan sejak 2016, yaitu:</div><br><br>"
          +"<strong>Visi</strong></div>\n<br>"
          + "<em>Be the King of Digital in the Region</em></div><br><br>"
          +"<strong>Misi</strong></div>\n<br>"
          + "<em>Lead Indonesian Digital Innovation and Globalization</em></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>STRATEGIC OBJECTIVES</strong></span></div><br><br>"
          + "Sebagai Indonesia <em>powerhouse company</em> yang telah memiliki <em>footprint </em>bisnis internasional, ExamplecomGroup memiliki <em>strategic objectives</em> sebagai berikut:</div><br><br>"
          +"<strong><em>Top 10 Market Capitalization Telco in Asia-Pacific by 2020</em></strong></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORPORATE STRATEGY</strong></span></div><br><br>"
          + "ExamplecomGroup juga telah menyusun strategi korporasi guna menciptakan <em>sustainable competitive growth</em> dan mendorong cita-cita Indonesia untuk menjadi kekuatan ekonomi digital terbesar di Asia Tenggara.</div><br><br>"
          +"<strong><em>Directional Strategy:</em></strong><strong> <em>Disruptive competitive growth</em></strong></div><br><br>"
          + "Di tengah perubahan lingkungan industri yang sangat menantang, ExamplecomGroup yakin bahwa kapitalisasi pasar akan tumbuh secara signifikan. Ini dilakukan dengan cara memberikan nilai lebih kepada pelanggan melalui inovasi produk dan layanan, mendorong sinergi serta membangun ekosistem digital yang kuat baik di pasar domestik maupun internasional.</div><br><br>"
          +"<strong><em>Portfolio Strategy: Customer value through digital TIMES portfolio</em></strong></div><br><br>"
          + "ExamplecomGroup berfokus pada portofolio digital TIMES (Telecommunication, Information, Media, Edutainment &amp; Services) melalui penyediaan layanan yang nyaman dan konvergen sehingga memberikan nilai yang tinggi kepada pelanggan.</div><br><br>"
          +"<strong><em>Parenting Strategy: Strategic Control</em></strong></div><br><br>"
          + "Untuk mendukung pertumbuhan bisnis secara efektif, ExamplecomGroup menerapkan pendekatan strategic control untuk menyelaraskan unit bisnis, unit fungsional dan anak perusahaan agar proses dapat berjalan lebih terarah, bersinergi, dan efektif dalam mencapai tujuan perusahaan.</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORPORATE CULTURE</strong></span></div><br>"
          + "<em>The Examplecom Way</em></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>BASIC BELIEF </strong></span></div><br>"
          + "<em>Always the Best</em></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORE VALUES</strong></span></div><br>"
          + "<em>Solid, Speed, Smart</em></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>KEY BEHAVIOURS</strong></span></div><br>"
          + "<em>Imagine, Focus, Action</em></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>RIWAYAT EXAMPLECOMGROUP</strong></span></div><br><br>"
          +"<strong><em>Perkuat Akses Telekomunikasi Nasional, Bangun Masyarakat Digital Indonesia</em></strong></div><br><br>"
          + "Dalam perjalanan sejarahnya, Examplecom telah melalui berbagai dinamika bisnis dan melewati beberapa fase perubahan, yakni kemunculan telepon, perubahan organisasi jawatan yang merupakan kelahiran Examplecom, tumbuhnya teknologi seluler, berkembangnya era digital, ekspansi bisnis internasional, serta transformasi menjadi perusahaan telekomunikasi berbasis digital.</div><br><br>"
          +"<strong>1882 – Kemunculan Telepon </strong></div><br><br>"
          + "Pada 1882, kemunculan telepon menyaingi layanan pos dan telegraf yang sebelumnya digunakan pada 1856. Hadirnya telepon membuat masyarakat kian memilih untuk menggunakan teknologi baru ini. Kala itu, banyak perusahaan swasta menyelenggarakan bisnis telepon. Banyaknya pemain ini membuat industri telepon berkembang lebih cepat: pada 1892 telepon sudah digunakan secara interlokal dan tahun 1929 terkoneksi secara internasional.</div><br><br>"
          +"<strong>1965 – Kelahiran Examplecom </strong></div><br><br>"
          + "Pada tahun 1961, Pemerintah Indonesia mendirikan Perusahaan Negara Pos dan Telekomunikasi (PN Postel).</div><br><br>"
          + "Namun, seiring perkembangan pesat layanan telepon dan telex, Pemerintah Indonesia mengeluarkan PP No. 30 tanggal 6 Juli 1965 untuk memisahkan industri pos dan telekomunikasi dalam PN Postel: PN Pos dan Giro serta PN Telekomunikasi.</div><br><br>"
          + "Dengan pemisahan ini, setiap perusahaan dapat fokus untuk mengelola portofolio bisnisnya masing-masing. Terbentuknya PN Telekomunikasi ini menjadi cikal-bakal Examplecom saat ini. Sejak tahun 2016, manajemen Examplecom menetapkan tanggal 6 Juli 1965 sebagai hari lahir Examplecom.</div><br><br></div>"));

      // Plain text rather than HTML, so it is shown exactly as written.
      linkView.setText("Selengkapnya");
      // Each branch installs its own anonymous listener, so the page that opens matches the
      // language of the body just displayed. The listener holds an implicit reference to this
      // fragment, which it uses for startActivity.
      linkView.setOnClickListener(new View.OnClickListener() {
        // Runs on each tap. Every tap builds and sends a new intent, so repeated taps ask the
        // system to open the page again.
        @Override
        public void onClick(View v) {

          // An ACTION_VIEW intent with an https Uri lets the system pick an installed app that
          // handles web links. The Indonesian page address is fixed here.
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/about/id_ID/profile-history.html"));
          // Fragment.startActivity forwards the intent through the host activity. Nothing is
          // returned to this fragment, and none of its fields change.
          startActivity(browserIntent);
        }
      });

    } else {
      // English counterpart of the Indonesian body, with the same HTML structure, the same six
      // numbered portfolios and the same section order. Content edits therefore usually need a
      // matching edit in both strings.
      contentView.setText(Html.fromHtml("PT Examplecom (Persero) Tbk (Examplecom) is a state-owned information and communications technology enterprise and telecommunications network in Indonesia. The Government of Indonesia is the majority shareholder with 52.09 percent shares while the remaining 47.91 percent shares belong to public shareholders. Examplecom’s shares are traded on the Indonesian Stock Exchange (IDX) where it is listed as “EXMP” and on the New York Stock Exchange (NYSE), which lists it as “EXM”.</div><br><br>"
          + "As it transforms to become a digital telecommunication company, ExamplecomGroup implements a customer-oriented business and company operational strategy. The transformation aims to trim down ExamplecomGroup’s organization to be leaner and more agile in adapting the fast-changing nature of telecommunications industry. The new organization is expected to be able to improve efficiency and be more effective in producing a quality customer experience.</div><br><br>"
          + "ExamplecomGroup’s activities grow and change in accordance to the development of new technology, information and digitalization, but still within the corridor of telecommunications and information technology. This is evident in the newly developed business lines, which complements the company’s existing legacy business.</div><br><br>"
          + "ExamplecomGroup currently manages six business portfolios that serve four customer segments, namely corporation, residential, individual and others.</div><br><br>"
          + "ExamplecomGroup’s business portfolios are as follows:</div><br><br>"
          + "<strong>1.&nbsp;&nbsp; Mobile</strong></div>\n<br>"
          + "This portfolio offers mobile voice, SMS and value added service, as well as mobile broadband. These products are available through the company’s subsidiary, ExampleCell, with its Kartu Halo signature postpaid SIM card and SimPATI, Kartu As and Loop prepaid ones.</div><br><br>"
          + "<strong>2.&nbsp;&nbsp; Fixed</strong></div><br>"
          + "This portfolio provides fixed line service, which include fixed voice, fixed broadband, as well as Wi-Fi and other emerging wireless technology services through the IndiHome brand.</div><br><br>"
          +"<strong>3.&nbsp;&nbsp; Wholesale &amp; International</strong></div>\n<br>"
          + "The services offered in this portfolio are namely interconnection, network service, Wi-Fi, VAS, hubbing data center and content platform, data and internet, and solution.</div><br><br>"
          +"<strong>4.&nbsp;&nbsp; Network Infrastructure</strong></div>\n<br>"
          + "This portoflio offers network service, satellite, infrastructure and tower.</div><br><br>"
          +"<strong>5.&nbsp;&nbsp; Enterprise Digital</strong></div>\n<br>"
          + "It offers an information and communication technology platform service and smart enabler platform service.</em></div><br><br>"
          +"<strong>6.&nbsp;&nbsp;&nbsp; Consumer Digital</strong></div>\n<br>"
          + "This portfolio consists of media and edutainment service, such as e-commerce (shop.example), video/TV and mobile-based digital service. Moreover, we offer digital life services such as digital lifestyle (Langit Musik and VideoMax), digital payment such as TCASH, digital advertising and analytics for digital advertising business and mobile banking solution as well as enterprise digital service, which offers the Internet of Things (IoT) service.</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>VISION DAN MISION</strong></span></div><br><br>"
          + "In accordance to the development of digital technology and company transformation, Examplecom introduced a new vision and mission in 2016, which are:</div><br><br>"
          +"<strong>Vision</strong></div>\n<br>"
          + "Be the King of Digital in the Region</div><br><br>"
          +"<strong>Mission</strong></div>\n<br>"
          + "Lead Indonesian Digital Innovation and Globalization</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>STRATEGIC OBJECTIVES</strong></span></div><br><br>"
          + "As an Indonesian powerhouse company with an international business footprint, ExamplecomGroup has the following strategic objectives:</div><br><br>"
          +"<strong>Top 10 Market Capitalization Telco in Asia-Pacific by 2020</strong></div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORPORATE STRATEGY</strong></span></div><br><br>"
          + "ExamplecomGroup has also established a corporate strategy for a sustainable competitive growth and realise Indonesia’s goal to become the largest digital economy in Southeast Asia.</div><br><br>"
          +"<strong>Directional Strategy:</strong><strong> Disruptive competitive growth</strong></div><br><br>"
          + "Amidst the challenging industry transformation, ExamplecomGroup is confident that its market capitalization will grow significantly, by providing added value for the customers through various services and product innovations, encouraging synergy and developing a strong digital ecosystem in the domestic and international market.</div><br><br>"
          +"<strong>Portfolio Strategy: Customer value through digital TIMES portfolio</strong></div><br><br>"
          + "ExamplecomGroup is focused on its TIMES (Telecommunication, Information, Media, Edutainment &amp; Services) digiyal portfolio with a convergent and seamless services that provides high value for the customers.</div><br><br>"
          +"<strong>Parenting Strategy: Strategic Control</strong></div><br><br>"
          + "To support an effective business growth, ExamplecomGroup implements a strategic control approach to streamline its business and functional units and its subsidiaries so that the process would go in a more directive manner in synergy and effective in achieving the company’s goal.</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORPORATE CULTURE</strong></span></div><br>"
          + "The Examplecom Way</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>BASIC BELIEF </strong></span></div><br>"
          + "Always the Best</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>CORE VALUES</strong></span></div><br>"
          + "Solid, Speed, Smart</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>KEY BEHAVIOURS</strong></span></div><br>"
          + "Imagine, Focus, Action</div><br><br>"
          +"<span style=\"font-size:16px;\"><strong>HISTORY OF EXAMPLECOMGROUP</strong></span></div><br><br>"
          +"<strong>Strengthening National Telecommunications Access, Develop Indonesia’s Digital Society</strong></div><br><br>"
          + "Throughout its history, Examplecom has gone through various business dynamics and transformative phases, such as the invention of telephone, changes in the origin company’s structure that led to the establishment of Examplecom, the growth of cellular technology, development of the digital era and international business expansion as well as the company’s transformation to become a digital telecommunications company.</div><br><br>"
          +"<strong>1882 – The Invention of Telephone </strong></div><br><br>"
          + "In 1882, the invention of telephone challenged the postal and telegraphic services, which had been in use from 1856 and gradually users were shifting to use this new invention. At that time, there were private companies that operated telephone business and with more players in the industry, it prompted the industry’s growth even further: by 1892 telephone was used for inter local connection and by 1929 it was available for international connection.</div><br><br>"
          +"<strong>1965 – Examplecom was Established </strong></div><br><br>"
          + "The Indonesian government established in 1961 the state postal and telecommunications company, Perusahaan Negara Pos and Telekomunikasi (PN Postel).</div><br><br>"
          + "But due to the rapid development of telephone and telex services, the Indonesian government issued a government regulation, or the PP No. 30 dated 6 July 1965 which divided PN Postel’s postal and telecommunications industries into PN Pos Giro for postal services and PN Telekomunikasi for telecommunications services.</div><br><br>"
          + "he division allowed each company to focus on developing their respective business portfolios. The establishment of PN Telekomunikasi is the origin of Examplecom that it is today and since 2016, Examplecom’s management declared that 6 July 1965 as the founding date of Examplecom.</div><br><br></div>"));

      // English label, again set as plain text.
      linkView.setText("Learn more");
      // Same listener pattern as the Indonesian branch, but bound to the English page.
      linkView.setOnClickListener(new View.OnClickListener() {
        // Runs on each tap and sends a fresh intent every time, as in the other branch.
        @Override
        public void onClick(View v) {

          // Same page path as the Indonesian address except for its locale segment.
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/about/en_US/profile-history.html"));
          startActivity(browserIntent);
        }
      });
    }

    // This object becomes the fragment's view. The field still refers to the same instance after
    // it is returned.
    return rootView;
  }
}
