/*
 * Shows a list of six CSR programs whose titles are in Indonesian when the stored language is "id"
 * and in English otherwise. The titles go to an adapter bound to the list view. Tapping a row
 * writes a value through PreferenceStore.setCsr and starts CsrProgActivity with that row's id and
 * title as extras. It then finishes the host activity, so going back from the program screen does
 * not return to this list.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.activity.CsrProgActivity;
import id.co.cyrezo.telkomindonesia.adapter.CsrProgramAdapter;
import id.co.cyrezo.telkomindonesia.model.CsrProgram;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class CsrProgramFragment extends Fragment {
    View rootView;
    ListView listView;
    Typeface lightFont, regularFont;
    /**
     * Kept on the fragment instance rather than rebuilt per view, so the list is filled only while
     * empty. A second onCreateView on the same instance reuses the six entries from the first call
     * instead of adding six more, and keeps the titles of the language read at that first call.
     */
    ArrayList<CsrProgram> programs = new ArrayList<>();
    CsrProgramAdapter adapter;
    PreferenceStore prefs;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is taken from this activity for the preferences, adapter and
        // intent. The activity itself is kept so the click handler can finish it later.
        activity = getActivity();
        // Initialise crash reporting
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.csr_program, container, false);

        prefs = PreferenceStore.getInstance(activity.getApplicationContext());

        listView = (ListView) rootView.findViewById(R.id.listProg);
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        // Only titles differ between the two branches. Ids "1" to "6" and drawables a_1 to a_6 are
        // the same, so a row keeps its id whichever language built the list.
        if(prefs.getLanguage().equals("id")) {
            if (programs.size() == 0) {
                programs.add(new CsrProgram("1", "Indonesia Digital Learning & My Teacher My Hero", R.drawable.a_1));
                programs.add(new CsrProgram("2", "Pustaka Digital", R.drawable.a_2));
                programs.add(new CsrProgram("3", "Socio Digi Leaders", R.drawable.a_3));
                programs.add(new CsrProgram("4", "BUMN Hadir untuk Negeri", R.drawable.a_4));
                programs.add(new CsrProgram("5", "Telkom Craft", R.drawable.a_5));
                programs.add(new CsrProgram("6", "Widyawisata & Real Experience VR Satelit Telkom 3S", R.drawable.a_6));
            }
        }
        else {
            if (programs.size() == 0) {
                programs.add(new CsrProgram("1", "Indonesia Digital Learning & My Teacher My Hero", R.drawable.a_1));
                programs.add(new CsrProgram("2", "Digital Library", R.drawable.a_2));
                programs.add(new CsrProgram("3", "Socio Digi Leaders", R.drawable.a_3));
                programs.add(new CsrProgram("4", "BUMN Present For Country", R.drawable.a_4));
                programs.add(new CsrProgram("5", "Telkom Craft", R.drawable.a_5));
                programs.add(new CsrProgram("6", "Widyawisata & Real Experience VR Satelit Telkom 3S", R.drawable.a_6));
            }
        }
        // The adapter is given the same list object held in programs, so the rows it renders are
        // those six entries.
        adapter = new CsrProgramAdapter(activity.getApplicationContext(), programs);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter by position, so the id and title sent on
                // are those of the tapped entry.
                CsrProgram program = adapter.getItem(position);
                // The value "2" is written to preferences before the next screen starts.
                prefs.setCsr("2");
                Log.d("testestes", program.getId() + " " + program.getTitle());
                Intent intent = new Intent(activity.getApplicationContext(), CsrProgActivity.class);
                // CsrProgActivity receives both the id and the title under the keys "id" and
                // "title".
                intent.putExtra("id", program.getId());
                intent.putExtra("title", program.getTitle());
                startActivity(intent);
                // Finishing after startActivity removes this host from the back stack, so back
                // from CsrProgActivity does not come back to this list.
                activity.finish();
            }
        });
        return rootView;
    }
}
