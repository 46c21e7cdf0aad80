/*
 * Shows a list of sustainability report links fetched from a server. onCreate reads the server URL
 * from a config file copied out of assets, keeps the session token, sets a localized title and
 * starts ReportsTask. ReportsTask posts the session language to the reports endpoint with a bearer
 * token, then fills the reports list and binds it to the ListView through ReportAdapter. When the
 * server answers token_expired, LoginTask gets a new token into the shared token field and starts
 * a fresh ReportsTask, so both tasks depend on the token and serverUrl fields. Back, by key or
 * back bar, starts InvestorActivity and finishes this screen.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.ReportAdapter;
import id.co.cyrezo.telkomindonesia.model.ReportItem;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConReportInvestActivity extends AppCompatActivity {

    TextView textMain;

    ListView listView;
    ReportAdapter adapter;
    LinearLayout layoutBack;

    Typeface typeface;
    PreferenceStore session;

    /**
     * Bearer token that ReportsTask sends. It is first read from the session in onCreate and later
     * replaced in this field by LoginTask, which does not write it back to the session.
     */
    String token = "";
    /**
     * Each run builds a new task instance, because an AsyncTask can be executed only once.
     */
    LoginTask loginTask;
    ReportsTask reportsTask;

    Map<String,String> config;
    /**
     * Prefix for every endpoint. Paths are appended with no separator, as in serverUrl +
     * "getReports". It stays empty when reading the config throws.
     */
    String serverUrl = "";

    @Override
    public void onBackPressed(){
        Intent main = new Intent(ConReportInvestActivity.this, InvestorActivity.class);
        startActivity(main);
        finish();
    }
    /**
     * Only ReportsTask.onPostExecute fills this list, and nothing clears it, so each successful
     * load appends to the entries already there.
     */
    ArrayList<ReportItem> reports = new ArrayList<>();

    TelkomIndonesia app;

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_conference_news);

        session = PreferenceStore.getInstance(ConReportInvestActivity.this);
        // Read before ReportsTask starts, because its background request reads this field.
        token = session.getToken();

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The config is copied out of assets before it is read. On IOException, config stays
        // null, serverUrl stays empty, and the screen still goes on to request reports.
        try {
            ConfigFileManager.copyConfigFromAssets(ConReportInvestActivity.this);
            config = ConfigFileManager.readConfig(ConReportInvestActivity.this);
            // The config key comes from a string resource. The value is also stored in the session
            // for other screens.
            serverUrl = config.get(NetworkUtils.getResourceString(ConReportInvestActivity.this, R.string.config_server_url));
            session.setServerUrl(serverUrl);
            android.util.Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        layoutBack = ((LinearLayout) findViewById(R.id.layBack));
        textMain = ((TextView) findViewById(R.id.txtMain));
        listView = ((ListView) findViewById(R.id.listItem));

        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        textMain.setTypeface(typeface);
        // The value "id" picks the Indonesian title. Any other language value falls through to
        // English.
        if (session.getLanguage().equals("id")) {
            textMain.setText("Laporan Berkelanjutan");
        } else {
            textMain.setText("Sustainability Reports");
        }

        // Started only after serverUrl and token are set, because doInBackground reads both fields
        // on the worker thread.
        reportsTask = new ReportsTask();
        reportsTask.execute();

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConReportInvestActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    class ReportsTask extends AsyncTask<Bitmap, Void, String>{

        private String body = "";

        /**
         * Resets body so the task returns an empty string when the request fails before a response
         * is read.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            body = "";
        }

        @Override
        protected String doInBackground(Bitmap... objects) {
            final OkHttpClient client = new OkHttpClient();
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body is built as a string and then parsed and re-serialised. A language value
            // that breaks the JSON makes the parse throw, and the task returns an empty body.
            final String json = "{\"lang\": \""+session.getLanguage()+"\",\"post_id\":\"87\"}";
            try {
                final JSONObject jsonObject = new JSONObject(json);
                final RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                final Request.Builder requestBuilder = new Request.Builder();

                final Request request = requestBuilder.url(serverUrl+"getReports")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody).build();

                // Synchronous call, which is allowed here because doInBackground runs off the main
                // thread.
                final Response response = client.newCall(request).execute();

                if(response != null){
                    body = response.body().string();
                }
            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }


            return body;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("yolo", s);
            try {
                JSONObject object = new JSONObject(s);

                // getString turns a JSON boolean true into "true", so a string or a boolean status
                // both pass the case-insensitive check.
                if (object.getString("status").equalsIgnoreCase("true")) {
                    JSONObject responseObject = object.getJSONObject("data");
                    JSONArray listReport = responseObject.getJSONArray("list_report");

                    // Each entry needs name and link. A missing key throws and skips the binding
                    // below. For example, if entry 2 is bad, entries 0 and 1 stay in reports but
                    // are never shown.
                    for (int i = 0; i < listReport.length(); i++) {
                        JSONObject jsonObject = listReport.getJSONObject(i);
                        String title = jsonObject.getString("name");
                        String url = jsonObject.getString("link");

                        // The loop index becomes the item id, so the ids are "0", "1", "2" and so
                        // on.
                        reports.add(new ReportItem(String.valueOf(i),title,url));
                    }

                    // A new adapter is built over the whole shared list on each successful load.
                    adapter = new ReportAdapter(ConReportInvestActivity.this, reports);

                    listView.setAdapter(adapter);
                    listView.setDivider(null);
                } else {
                    // Expired token: log in again, which reloads the reports afterwards
                    if (object.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute();
                    } else {
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(ConReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a fresh token for ReportsTask. It uses the same request and catch pattern, with an
     * empty-body result on failure.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String>{

        private String body = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            body = "";
        }

        @Override
        protected String doInBackground(Bitmap... objects) {
            final OkHttpClient client = new OkHttpClient();
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            final String json = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try {
                final JSONObject jsonObject = new JSONObject(json);
                final RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                final Request.Builder requestBuilder = new Request.Builder();

                // Sends no Authorization header, because this request is what obtains the token.
                final Request request = requestBuilder.url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody).build();

                final Response response = client.newCall(request).execute();

                if(response != null){
                    body = response.body().string();
                }
            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }


            return body;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject object = new JSONObject(s);

                if (object.getString("status").equalsIgnoreCase("true")) {
                    JSONObject responseObject = object.getJSONObject("data");
                    String token = responseObject.getString("token");
                    // The local variable shadows the outer field, so the qualified name is needed
                    // to store the token where the next ReportsTask reads it.
                    ConReportInvestActivity.this.token = token;

                    Log.d("tes", "halo");

                    // Only a non-empty token starts another ReportsTask. Otherwise the list stays
                    // empty and no message is shown.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        reportsTask = new ReportsTask();
                        reportsTask.execute();
                    }

                } else {
                    // Uses the same language check and messages as ReportsTask for a failed login.
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(ConReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ConReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
