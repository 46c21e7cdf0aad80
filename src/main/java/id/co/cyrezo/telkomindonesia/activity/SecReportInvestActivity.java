/*
 * Loads a list of report links from the server and shows them in a ListView, getting a new token
 * when the server reports the current one expired. onCreate reads the stored token, copies and
 * reads the config file to get the server base URL, sets the localized title and starts a
 * ReportsTask. ReportsTask posts to getReports on a worker thread. Back on the UI thread, it turns
 * list_report entries into ReportItems for a ReportAdapter. On a token_expired reply, a LoginTask
 * writes a new token into the token field and starts a fresh ReportsTask. The token and serverUrl
 * fields are written on the UI thread and read by the tasks' background work.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.ReportAdapter;
import id.co.cyrezo.telkomindonesia.model.ReportItem;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecReportInvestActivity extends AppCompatActivity {
    LinearLayout backLayout;
    TextView titleText;
    Typeface boldFont;
    ListView listView;
    PreferenceStore prefs;
    /**
     * Rows build up across ReportsTask runs: entries are only appended, on a successful reply, and
     * the list is never cleared.
     */
    ArrayList<ReportItem> reports = new ArrayList<>();
    ReportAdapter reportAdapter;
    LoginTask loginTask;
    /**
     * An AsyncTask instance can execute only once, so every reload assigns a new ReportsTask here
     * instead of re-running the old one.
     */
    ReportsTask reportsTask;
    /**
     * The bearer token for getReports. It starts from preferences and is replaced in memory by
     * LoginTask after a token_expired reply.
     */
    String token = "";
    /**
     * Endpoint names are appended directly to this value (serverUrl + "getReports"), so it must
     * already end with any separator they need. It stays "" if reading the config fails.
     */
    String serverUrl = "";
    Map<String, String> config;
    TelkomIndonesia app;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        // This starts InvestorActivity directly rather than popping the back stack; finish() then
        // removes this screen.
        startActivity(new Intent(SecReportInvestActivity.this, InvestorActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_conference_news);

        prefs = PreferenceStore.getInstance(SecReportInvestActivity.this);
        // The token is read before any task starts, so the first getReports call uses the stored
        // token.
        token = prefs.getToken();

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            // The copy runs before readConfig. An IOException from either skips the rest of this
            // block and leaves serverUrl at "", but the screen still goes on to start its request.
            ConfigFileManager.copyConfigFromAssets(SecReportInvestActivity.this);
            config = ConfigFileManager.readConfig(SecReportInvestActivity.this);

            // The config key is itself a string resource, looked up through NetworkUtils. The
            // resulting URL is also written back to preferences.
            serverUrl = config.get(NetworkUtils.getResourceString(SecReportInvestActivity.this, R.string.config_server_url));
            prefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        titleText = (TextView) findViewById(R.id.txtMain);
        listView = (ListView) findViewById(R.id.listItem);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(boldFont);

        // This is an exact match: only "id" gives the Indonesian title, and every other value
        // gives the English one.
        if(prefs.getLanguage().equals("id")){
            titleText.setText("Laporan SEC");
        }else{
            titleText.setText("SEC Reports");
        }

        reportsTask = new ReportsTask();
        // Passing a Bitmap[] to the raw execute makes it the varargs array itself, so the cast to
        // Bitmap[] in doInBackground succeeds. The argument is never read.
        reportsTask.execute(new Bitmap[0]);


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(SecReportInvestActivity.this, InvestorActivity.class);
                startActivity(goBack);
                finish();
            }
        });
    }

    /**
     * The network call runs in doInBackground on a worker thread. Parsing and all view changes run
     * in onPostExecute, which Android calls on the UI thread.
     */
    class ReportsTask extends AsyncTask {
        private String result = "";

        /**
         * Returns the raw response body, or "" if building, sending or reading the request throws.
         * The catch takes any Throwable, including network errors, and logs the request body.
         */
        protected String requestReports(Bitmap... args) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The language code is inserted without quotes. Android's org.json parser accepts a
            // bare word as a string, so for "id" the body sent after re-serializing is
            // {"lang":"id","post_id":"85"}.
            String data = "{\"lang\":" + prefs.getLanguage() + ",\"post_id\":\"85\"}";

            try {
                JSONObject myJson = new JSONObject(data);

                RequestBody body = RequestBody.create(JSON, myJson.toString());
                Request request = new Request.Builder()
                        .url(serverUrl + "getReports")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                // This is a blocking call, which is only allowed because it runs on the AsyncTask
                // worker thread.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    // The body is read whatever the HTTP status. A non-JSON error page later fails
                    // parsing in parseReports.
                    result = response.body().string();
                }

            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + data + "\"");
            }

            return result;
        }

        /**
         * Runs on the UI thread. An empty or non-JSON result throws JSONException, which is only
         * printed, so the list stays as it was and no message appears.
         */
        protected void parseReports(String result){
            super.onPostExecute(result);
            Log.d("yolo", result);

            JSONObject jsonData;
            try {
                jsonData = new JSONObject(result);
                // status is compared as text, so "true" in any letter case counts as success.
                if (jsonData.getString("status").equalsIgnoreCase("true")) {
                    jsonData = jsonData.getJSONObject("data");
                    JSONArray arr = jsonData.getJSONArray("list_report");


                    for (int i = 0; i < arr.length(); i++) {
                        // Each entry needs both name and link. A missing key throws partway
                        // through the loop: the entries before it stay in reports, but the adapter
                        // is not set for them.
                        JSONObject report = arr.getJSONObject(i);
                        String name = report.getString("name");
                        String link = report.getString("link");
                        // The id is the entry's position as text; for example, the third entry
                        // gets "2".
                        ReportItem reportItem = new ReportItem(String.valueOf(i), name, link);
                        reports.add(reportItem);
                    }
                    //adapter set to activity
                    reportAdapter = new ReportAdapter(SecReportInvestActivity.this, reports);
                    // The new adapter wraps the whole reports list, including rows added by any
                    // earlier successful load.
                    listView.setAdapter(reportAdapter);
                    // A null divider removes the separator lines between rows.
                    listView.setDivider(null);

                }  else if(jsonData.getString("message").equalsIgnoreCase("token_expired")){
                    // log in again; the login task reloads the reports with the new token
                    loginTask = new LoginTask();
                    loginTask.execute(new Bitmap[0]);
                }else {
                    // Reached when status is not true and message is anything other than
                    // token_expired. If the reply has no message key, the getString check above
                    // throws instead, so no toast appears.
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(SecReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(SecReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestReports((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseReports((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";
        }
    }

    /**
     * Gets a new token and, when the reply succeeds, restarts the report load with it.
     */
    class LoginTask extends AsyncTask {
        private String result = "";

        /**
         * Uses the same request pattern as requestReports, but without an Authorization header,
         * since this call is what produces the token. Returns "" if anything throws.
         */
        protected String requestToken(Bitmap... args) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String data = "{\"username\":\"user@mail.example\",\"password\":\"PASSWORD\"}";

            try {
                JSONObject myJson = new JSONObject(data);

                RequestBody body = RequestBody.create(JSON, myJson.toString());
                Request request = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                // This is a blocking call, allowed because it runs on the worker thread.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    result = response.body().string();
                }

            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON in login request");
            }

            return result;
        }

        protected void parseToken(String result){
            super.onPostExecute(result);

            JSONObject jsonData;
            try {
                // Like parseReports, an empty or non-JSON result throws JSONException here, which
                // is only printed, so no reload and no message happen.
                jsonData = new JSONObject(result);
                if (jsonData.getString("status").equalsIgnoreCase("true")) {
                    jsonData = jsonData.getJSONObject("data");

                    // The new token goes into the activity field that the next ReportsTask reads.
                    // Nothing here writes it to preferences.
                    token = jsonData.getString("token");
                    Log.d("tes","halo");

                    if(!token.equals("") && !token.equals(null)){
                        Log.d("tes","halo1");
                        // A fresh ReportsTask is needed because the instance that got
                        // token_expired has already run and cannot execute again.
                        reportsTask = new ReportsTask();
                        reportsTask.execute(new Bitmap[0]);
                    }

                }  else {
                    // Any reply whose status is not true shows this toast, in Indonesian for "id"
                    // and in English otherwise.
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(SecReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(SecReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestToken((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseToken((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";
        }
    }
}
