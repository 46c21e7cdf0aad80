/*
 * Shows the detail page of one CSR program, selected by the "id" string extra, which must be "1"
 * to "6". onCreate reads the extras, reports a screen view to the analytics tracker, binds the
 * views and applies one font. It then picks a banner drawable from the id and a description from
 * the Indonesian or English array, based on the stored language. The share button and the back
 * controls are wired last. Both the back button and the back layout start CsrActivity fresh and
 * finish this screen, so this page is not kept on the back stack.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

public class CsrProgActivity extends AppCompatActivity {
    PreferenceStore prefs;
    Bundle extras;
    /**
     * The "id" extra kept as a string. The banner chain compares it as text, and the description
     * lookup parses it and subtracts one, so it has to be a number from 1 to 6.
     */
    String itemId = "";
    LinearLayout backLayout;
    RelativeLayout shareLayout;
    TextView titleView;
    TextView categoryView;
    TextView contentView;
    ImageView bannerView;
    Typeface typeface;
    TelkomIndonesia telkomApp;
    Tracker tracker;
    /**
     * Drawables listed in the same order as the banner choices in onCreate, so entry id minus one
     * is the same picture the if chain shows.
     */
    int[] bannerImages = {
            R.drawable.csr_1,
            R.drawable.csr_2,
            R.drawable.csr_c,
            R.drawable.csr_d,
            R.drawable.csr_5,
            R.drawable.csr_6
    };
    /**
     * The "title" extra, used only as the subject of the share intent.
     */
    String itemTitle = "";
    /**
     * Indonesian descriptions, read at index id minus one: id "3" reads index 2. Keep this array
     * the same length and order as descriptionsEn, because the language only chooses which array
     * is read.
     */
    String[] descriptionsId = {"Indonesia Digital Learning (IDL) 2016 adalah sebuah program tahunan yang merupakan komitmen Nusacom di bidang pendidikan dengan upaya pelatihan guru-guru di bidang digital guna mewujudkan pembelajaran berbasis digital di sekolah sehingga terbentuk DIGITAL SOCIETY di kalangan guru.\n \nMy Teacher My Hero merupakan program apresiasi dari Nusacom untuk guru-guru Indonesia yang menerapkan pembelajaran digital. Guru-guru ini sebelumnya telah diberi pembekalan digital melalui seminar Indonesia Digital Learning. Dari sejumlah guru yang menerima pembekalan tersebut, selanjutnya akan diseleksi kembali dengan standar penilaian UNESCO, yang pada akhirnya akan terpilih 8 orang guru My Teacher My Hero.", "Pustaka Digital (PaDi) merupakan hasil sinergi BUMN Nusacom dan Balai Pustaka yang diimplementasikan dengan menghadirkan 1000 Digital Learning Corner di 1000 plasa yang tersebar di seluruh Indonesia. Melalui kehadiran PaDi dapat mempermudah masyarakat khususnya para pelajar untuk mengakses buku-buku secara online.", "Socio Digi Leaders merupakan kompetisi ide kreatif yang bermanfaat sebesar-besarnya untuk lingkungan sosial. Ide dapat berupa bidang sosial, hukum, lingkungan, human resources, teknologi, bisnis, produk, pengembangan sistem ataupun ide aplikasi digital.", "Rangkaian Peringatan HUT RI\nMerupakan program tahunan BUMN dalam rangka peringatan HUT RI yang menghadirkan beberapa program untuk masyarakat diantaranya BUMN Mengajar, Bedah Rumah Veteran, Siswa Mengenal Nusantara, Elektrifikasi Rumah, Pembangunan Sarana Air Bersih & MCK, serta Jalan Santai.\nBUMN Hadir untuk Negeri dalam rangka Ramadhan\nMerupakan program BUMN di bulan Ramadhan yang terdiri dari beberapa program seperti Mudik Bersama BUMN dan Pasar Murah yang menyediakan 200.000.\nDisability Care\nMerupakan program CSR Nusacom dalam rangka BUMN Hadir untuk Negeri bagi kaum Difabel, dimana Nusacom bersama BUMN lain memberikan bantuan kepada komunitas Difabel dalam rangka mempersiapkan tenaga siap paket. Bantuan yang diberikan mencakup:\no   Alat bantu disabilitas\no   Pelatihan dan sertifikasi (termasuk I-CHAT)", "Nusacom Craft Indonesia merupakan eksibisi UKM berbasis digital pertama di Indonesia yang menjadi wujud penerapan nilai-nilai Good Corporate Citizenship dari program kemitraan dan bina lingkungan yang Nusacom canangkan. Serta sebagai bentuk peran aktif Nusacom dalam upaya memaksimalkan kemajuan ekonomi, sosial, dan bentuk kepedulian kepada para pelaku UKM lokal sehingga dapat menjadi kekuatan ekonomi kerakyatan.", "Merupakan bagian dari rangkaian Program CSR dalam rangka peluncuran Satelit 3S sekaligus sebagai salah satu media untuk mengedukasi dan menginformasikan kegunaan dari satelit secara nyata kepada masyarakat."};
    /**
     * English descriptions, at the same positions as descriptionsId.
     */
    String[] descriptionsEn = {"Indonesia Digital Learning (IDL) 2016 is annual program which reflects Nusacom’s commitment in education by training teachers about digital knowledge in an effort to implement a digital-based education activities in school and eventually establish a digital society amongst teachers.\n \nMy Teacher My Hero is Nusacom’s way to appreciate teachers in Indonesia who implement digital learning. These teachers were introduced first with digital knowledge through the Indonesia Digital Learning seminar. From the selected number of teachers, they would be trimmed down based on UNESCO’s evaluation standard to eventually pick eight teachers for the My Teacher My Hero program.", "The Digital Library or PaDi is a synergy between two state-owned enterprises, Nusacom and publishing company Balai Pustaka, to distribute 1000 Digital Learning Corners in 1,000 points across Indonesia. Through PaDi, public and students can access books available online.", "Socio Digi Leaders is a competition for creative ideas aimed to provide the most benefit for the people. The ideas developed could be aimed to address social, legal, environment, human resources, technology, business, products, system development issues or ideas for digital application.", "Independence Day Commemoration Series\nAn annual program of the state-owned enterprises (BUMN) to commemorate Indonesia's Independence Day, presenting several programs for the public, including BUMN Teaching, Veteran House Renovation, Students Get to Know the Archipelago, Home Electrification, Construction of Clean Water & Sanitation Facilities, and a Leisure Walk.\nBUMN Present for the Nation during Ramadhan\nA BUMN program during the month of Ramadhan consisting of several programs such as Homecoming with BUMN and a Cheap Market providing 200,000.\nDisability Care\nA Nusacom CSR program as part of BUMN Present for the Nation for people with disabilities, in which Nusacom together with other state-owned enterprises gives assistance to disability communities to prepare a ready workforce. The assistance provided includes:\no   Disability aids\no   Training and certification (including I-CHAT)", "Nusacom Craft Indonesia was the first digital-based showcase for SMEs. It was part of an effort to implement the Good Corporate Citizenship values from Nusacom’s community partnership and empowerment program, and as a form of Nusacom’s active participation to boost economic, social progress and assistance to local SMEs so they can develop into a solid people-based economy.", "This was a CSR program carried out as part of the Satellite 3S launch, which also served as a medium to educate and inform the public about what the real benefits of the satellite for the public."};

    /**
     * Instead of popping back to whatever came before, this starts CsrActivity anew and finishes
     * this activity, the same as tapping the back layout.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CsrProgActivity.this, CsrActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered before the layout is set, so a crash later in onCreate is
        // reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.csr_prog_activitity);
        // The activity requires extras. If it is started without any, extras is null and the next
        // line throws.
        extras = getIntent().getExtras();
        itemId = extras.getString("id");
        itemTitle = extras.getString("title");
        Log.d("testestes1", itemId + " " + itemTitle);
        prefs = PreferenceStore.getInstance(this);
        telkomApp = (TelkomIndonesia) getApplication();
        tracker = telkomApp.getTracker();
        // The screen name is the simple class name, "CsrProgActivity", so renaming the class
        // renames the analytics screen.
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        backLayout = (LinearLayout) findViewById(R.id.layBack);
        shareLayout = (RelativeLayout) findViewById(R.id.layShare);
        titleView = (TextView) findViewById(R.id.txtMain);
        categoryView = (TextView) findViewById(R.id.txtCat);
        bannerView = (ImageView) findViewById(R.id.imgBanner);
        contentView = (TextView) findViewById(R.id.txtContent);
        // One font is loaded from the assets and shared by the title, category and content views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");
        titleView.setTypeface(typeface);
        categoryView.setTypeface(typeface);
        contentView.setTypeface(typeface);
        // Maps the id to its banner: "4" shows csr_d. Any id outside "1" to "6" matches no branch
        // and leaves the image the layout sets.
        if (itemId.equals("1")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_1);
        } else if (itemId.equals("2")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_2);
        } else if (itemId.equals("3")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_c);
        } else if (itemId.equals("4")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_d);
        } else if (itemId.equals("5")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_5);
        } else if (itemId.equals("6")) {
            Log.d("tes", itemId);
            bannerView.setImageResource(R.drawable.csr_6);
        }
        // Any language value other than "id" falls to English. The index is the id minus one: "1"
        // gives 0 and "6" gives 5. A non-numeric id throws NumberFormatException, and a number
        // outside 1 to 6 throws ArrayIndexOutOfBoundsException, so the crash happens here rather
        // than in the banner chain.
        if (prefs.getLanguage().equals("id")) {
            contentView.setText(descriptionsId[Integer.parseInt(itemId) - 1]);
        } else {
            contentView.setText(descriptionsEn[Integer.parseInt(itemId) - 1]);
        }
        // Sharing sends plain text. The subject is the program title and the body is a fixed CSR
        // page link for the current language. The chooser title uses the same language as the
        // link.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                if (prefs.getLanguage().equals("id")) {
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, itemTitle);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://beta.portal.example/servlet/tk/about/id_ID/stockdetail/program-csr.html");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "Bagikan melalui"));
                } else {
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, itemTitle);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://beta.portal.example/servlet/tk/about/en_US/stockdetail/program-csr.html");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            }
        });
        // Returns to CsrActivity by starting it and finishing this screen, the same path as
        // onBackPressed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(CsrProgActivity.this, CsrActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }

}
