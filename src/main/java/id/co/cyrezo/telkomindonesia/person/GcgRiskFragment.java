/*
 * Shows a risk-management text page in the language chosen in the stored settings, together with a
 * link that opens a matching web page. onCreateView does all the work: it starts crash reporting,
 * inflates the layout, gets the settings store, and sets a font from the app's assets on both text
 * views. It then takes the Indonesian branch only when the stored language is exactly "id", and
 * uses English for every other value. Each branch sets an HTML-rendered body, a link label, and a
 * click listener that passes the page's address to the system through a view intent.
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

public class GcgRiskFragment extends Fragment {

    /**
     * These fields are filled on each onCreateView call and keep pointing at the views of the most
     * recent layout that was inflated.
     */
    View rootView;
    Activity activity;
    TextView linkView, contentView;
    Typeface typeface;
    PreferenceStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity supplies the application context, the font assets and the resources
        // used below, so this call must come before any of them.
        activity = this.getActivity();

        // Crashlytics is registered through Fabric with the application context rather than the
        // activity, so the kit holds no reference to this screen. It runs again each time the view
        // is created.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        // Passing the container provides layout parameters, and false leaves attaching the view to
        // the fragment manager once onCreateView returns.
        rootView = inflater.inflate(R.layout.gcg_risk, container, false);

        // The settings store is looked up once here and used only for the language check below.
        settings = PreferenceStore.getInstance(activity.getApplicationContext());

        // These casts assume the gcg_risk layout declares TextViews with these ids. A missing id
        // gives null, and the setTypeface calls below would then throw.
        linkView = (TextView) rootView.findViewById(R.id.txtLink);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);

        // The font is loaded from the asset path on every view creation. If the file is missing,
        // creating the typeface fails before any text is set.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        linkView.setTypeface(typeface);
        contentView.setTypeface(typeface);

        // The comparison is exact and case-sensitive, so "ID", "in" or any other code shows
        // English. A null language would throw a NullPointerException here.
        if (settings.getLanguage().equals("id")) {
            // Html.fromHtml renders the em and strong tags and decodes entities such as &amp; and
            // &nbsp;. Paragraphs are separated by <br><br>, not by block tags.
            contentView.setText(Html.fromHtml("Nusatel menerapkan manajemen risiko untuk melindungi aset dan kegiatan usaha serta menciptakan nilai (<em>creating value</em>) bagi para pemangku kepentingan. Manajemen risiko juga merupakan bentuk kepatuhan (<em>compliance</em>) terhadap regulasi yang berlaku. Peran dan fungsi manajemen risiko sangat penting dalam mendukung bisnis telekomunikasi yang memiliki cakupan area bisnis yang luas, memerlukan investasi yang sangat besar, memiliki tingkat kompetisi tinggi, perkembangan teknologi yang cepat, <em>regulated business </em>serta perubahan cara berkomunikasi.<br><br><strong>Gambaran Umum Mengenai Sistem Manajemen Risiko </strong><br><br>Implementasi sistem manajemen risiko di Nusatel sesuai dengan Peraturan Menteri BUMN No.1 Tahun 2011 yang mengharuskan BUMN menerapkan manajemen risiko. Selain itu, pelaksanaan manajemen risiko juga merupakan kewajiban Nusatel sebagai perusahaan yang terdaftar di Bursa Saham New York (NYSE) untuk memenuhi <em>Sarbanes-Oxley Act</em>, khususnya <em>article</em> 302 dan 404.<br><br>Penerapan manajemen risiko di Nusatel tahun 2006 diawali dengan pembentukan Unit <em>Risk Management &amp; Legal Compliance </em>(RMLC) dibawah koordinasi <em>Executive Vice President (</em>EVP). Selanjutnya, pada tahun 2007 dibentuk Direktorat <em>Compliance &amp; Risk Management </em>(CRM) di bawah kendali Direktur CRM. Dengan tingkat kesadaran atas pengelolaan risiko yang membaik dan adanya tantangan bisnis yang lebih besar, maka pada tahun 2013 fungsi Direktorat CRM diubah menjadi Direktorat <em>Wholesale &amp; International</em>, sedangkan untuk menjalankan pengelolaan <em>Governance</em>, <em>Risk &amp; Compliance</em> dibentuk Departemen <em>Compliance, Risk Management &amp; General Affair</em> (“CRMGA”) di bawah tanggung jawab <em>Head of </em>CRMGA. Sejalan dengan dinamika bisnis dan organisasi yang terus berkembang, maka tahun 2016 fungsi Manajemen Risiko dijalankan oleh Sub Direktorat <em>Risk &amp; Process Management</em> yang merupakan bagian dari Direktorat Keuangan. Perjalanan mengelola Manajemen Risiko Nusatel sejak 2006 s.d. 2016 telah mengantarkan perusahaan dalam tingkatan dimana risiko telah menjadi pertimbangan dalam pengambilan keputusan strategis, operasional, pengawalan&nbsp; kepatuhan (<em>compliance</em>) maupun dalam&nbsp; pengawalan keandalan pelaporan keuangan (ICOFR).<br><br>Pada tahun 2016, Nusatel terus berupaya meningkatkan penerapan manajemen risiko dengan menekankan pada <em>Revenue Assurance &amp; Fraud Management System</em>. Kemudian pada tahun 2017 yang akan datang, Nusatel akan melakukan penguatan <em>Enterprise Risk Profile Group &amp; Advisory </em>melalui BCM, <em>Revenue Assurance &amp; Fraud, Insurance Management, </em>dan ERM Nusatel Group.<br><br>Kebijakan Manajemen Risiko di Nusatel mengacu kepada Peraturan Direksi No.PD.614.00/r.00/HK.200/COP - D0030000/2015 tanggal 30 September 2015 tentang Manajemen Risiko Perusahaan (Nusatel <em>Enterprise Risk Management</em>) dan Peraturan Direktur Keuangan nomor PR.614.01/r.00/HK200/COP - D0030000/2016 tentang pedoman Implementasi Manajemen Risiko Perusahaan (Nusatel <em>Enterprise </em><em>Risk </em><em>Management</em>)."));

            // The link label is set in code, per language, instead of coming from the layout.
            linkView.setText("Selengkapnya");
            // The anonymous listener refers back to this fragment, because startActivity is the
            // fragment's method and needs the fragment to be attached when the user taps.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with a web URI lets the system choose an app to open the page.
                    // If no app can handle it, startActivity throws ActivityNotFoundException.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beta.nusatel.example/servlet/tk/about/id_ID/stockdetail/kebijakan-manajemen-risiko.html"));
                    startActivity(browserIntent);
                }
            });
        } else {
            // This fallback text uses bare ampersands and plain words instead of the entities and
            // em tags in the Indonesian text, with <br><br> again separating paragraphs.
            contentView.setText(Html.fromHtml("Nusatel implements the risk management to protect its assets and business activities as well as to create value for its stakeholders. The risk management also constitutes a form of compli-ance towards the prevailing regulations. The role and function of risk management are very important in supporting the telecommunication business that has a wide scope of business ar-ea, requires a big investment, has a high competition level, rapid development of technology, regulated business as well as change in the ways of communication.<br><br><strong>General Illustration Regarding the Risk Management System of the Issuer</strong><br><br>The implementation of risk management system in Nusatel shall be based on the Regulation of Minister of SOE No.1 Of 2011 which obliges SOE to implement risk management. Further, the implementation of risk management also constitutes the obligation of Nusatel as a company listed in the New York Stock Exchange (NYSE) to fulfill the Sarbanes- Oxley Act, especially arti-cle 302 and 404.<br><br>The implementation of risk management of Nusatel in 2006 was begun with the formation of Risk Management & Legal Compliance (RMLC) Unit under the coordination of Executive Vice President (EVP). Further, in 2007 the Directorate of Compliance & Risk Management (CRM) was formed under the control of Director of CRM. With an improving level of awareness on risk management and the existence of bigger business challenge, in 2013 the function of the Direc-torate of CRM was changed into the Directorate of Wholesale & International, meanwhile, to implement the management of Governance, Risk & Compliance the Department of Compli-ance, Risk Management & General Affair (“CRMGA”) was formed under the supervision of Head of CRMGA. In line with the business dynamic and organization that is keep growing, in 2016 the function of Risk Management was conducted by Sub-Directorate of Risk & Process Management which constitutes a part of the Directorate of Finance. The journey in managing Nusatel’s Risk Management from 2006 to 2016 has led the company to the level whereby the risk has been considered in the decision making of strategy, operation, compliance supervision or in the internal control over financial reporting (ICOFR).<br><br>In 2016, Nusatel kept trying to improve the implementation of risk management by emphasiz-ing the Revenue Assurance & Fraud Management System. Further, in the next year of 2017, Nusatel will strengthen the Enterprise Risk Profile Group & Advisory through BCM, Revenue As-surance & Fraud, Insurance Management and ERM of Nusatel Group.<br><br>Risk Management Policies of Nusatel refers to the Regulation of Board of Directors No.PD.614.00/r.00/HK.200/ COP-D0030000/2015 dated September 30, 2015 regarding Nusatel Enterprise Risk Management and Regulation of Finance Director No.PR.614.01/r.00/HK200/COP-D0030000/2016 regarding the implementing guideline for Nusatel Enterprise Risk Management."));

            // The English label mirrors the Indonesian one and is shown for any language value
            // other than "id".
            linkView.setText("Learn more");
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The English branch points to a separate page path from the Indonesian
                    // branch, so each language opens its own page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://beta.nusatel.example/servlet/tk/about/en_US/stockdetail/risk-management-policy.html"));
                    startActivity(browserIntent);
                }
            });
        }

        // The view is returned without being attached to a container, and the fragment manager
        // places it on screen.
        return rootView;
    }
}
