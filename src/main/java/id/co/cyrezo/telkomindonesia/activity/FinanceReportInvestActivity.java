/*
 * Fetches a list of financial reports from a server and shows them in a ListView. The server base
 * URL comes from a config file that is copied out of assets. onCreate reads the stored token and
 * that URL, then starts ReportTask. ReportTask POSTs the session language with a bearer token and,
 * when the status is true, fills the shared reports list and binds a ReportAdapter. When the
 * server replies with the token_expired message, ReportTask starts LoginTask, which stores a fresh
 * token in the shared field and starts a new ReportTask.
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

public class FinanceReportInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    ListView listView;
    TextView titleText;
    /**
     * Every item parsed by showReports is appended here, and the adapter is built over this same
     * list.
     */
    ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
    ReportAdapter adapter;
    Typeface typeface;
    PreferenceStore session;
    /**
     * Both tasks read these fields. The endpoint paths "auth/login" and "getFinancialReport" are
     * appended directly to serverUrl. LoginTask overwrites token.
     */
    String token = "", serverUrl = "";
    LoginTask loginTask;
    ReportTask reportTask;
    Map<String, String> config;

    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Starts InvestorActivity explicitly and finishes, instead of popping the back stack. This
     * matches a tap on the back layout.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(FinanceReportInvestActivity.this, InvestorActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_conference_news);
        session = PreferenceStore.getInstance(this);
        token = session.getToken();

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The key for the server URL is itself a string resource. If the copy or read throws
        // IOException, serverUrl keeps its empty default and the session URL is not updated.
        try {
            ConfigFileManager.copyConfigFromAssets(this);
            config = ConfigFileManager.readConfig(this);
            serverUrl = config.get(NetworkUtils.getResourceString(this, R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        titleText = (TextView) findViewById(R.id.txtMain);
        listView = (ListView) findViewById(R.id.listItem);

        typeface=Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(typeface);

        // Any language value other than "id" falls back to English.
        if (session.getLanguage().equals("id")){
            titleText.setText("Laporan Keuangan");
        } else {
            titleText.setText("Finance Reports");
        }

        // The empty Bitmap array only satisfies the cast in doInBackground. fetchReport never
        // reads its args.
        reportTask = new ReportTask();
        reportTask.execute(new Bitmap[0]);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FinanceReportInvestActivity.this,InvestorActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Re-authenticates on a worker thread. If login succeeds, it chains a new ReportTask from
     * onPostExecute on the UI thread.
     */
    class LoginTask extends AsyncTask {
        private String responseBody;

        public LoginTask(){
            responseBody = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return login((Bitmap[]) params);
        }

        /**
         * Posts a fixed JSON login body to serverUrl plus "auth/login" and returns the raw
         * response text. Any Throwable, including a network failure, is logged and leaves
         * responseBody as "". handleLogin then fails to parse that value.
         */
        protected String login(Bitmap... args) {
            OkHttpClient client = new OkHttpClient();
            JSONObject requestObject = null;
            Response response = null;

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String loginJson = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try {
                requestObject = new JSONObject(loginJson);
                RequestBody body = RequestBody.create(JSON, requestObject.toString());
                Request request = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                 // A synchronous execute is used here because doInBackground already runs off the
                 // main thread.
                 response = client.newCall(request).execute();

                if (response != null){
                    responseBody = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }


            return responseBody;
        }


        @Override
        protected void onPostExecute(Object o) {
            handleLogin((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request, so a failed call returns "" rather than leftover text.
            responseBody = "";
        }

        /**
         * Expects {"status":..., "data":{"token":...}}, with status compared case-insensitively to
         * "true". An empty response or a missing key throws JSONException. That exception is only
         * printed, so the user sees no toast in that case.
         */
        protected void handleLogin(String res) {
            super.onPostExecute(res);
            try {
                JSONObject js = new JSONObject(res);
                String result = js.getString("status");
                if (result.equalsIgnoreCase("true")){
                    JSONObject data = js.getJSONObject("data");
                    token = data.getString("token");
                    Log.d("tes","halo");
                    // Only a non-empty token triggers the reload. The new task replaces the
                    // reportTask field.
                    if (!token.equals("") && !token.equals(null)){
                        Log.d("tes","halo1");
                        reportTask = new ReportTask();
                        reportTask.execute(new Bitmap[0]);
                    }
                } else {
                    if (session.getLanguage().equals("id")){
                        Toast.makeText(FinanceReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FinanceReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the report list. A token_expired failure is passed to LoginTask, and any other failure
     * becomes a localized toast.
     */
    class ReportTask extends AsyncTask {
        private String responseBody;

        public ReportTask(){
            responseBody = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchReport((Bitmap[]) params);
        }

        /**
         * Posts {"lang": session language} to serverUrl plus "getFinancialReport" with the current
         * token as a bearer header. Returns the body text, or "" when any Throwable is caught. The
         * language is spliced into the JSON text before parsing, so a value containing a quote
         * makes JSONObject throw into the same handler.
         */
        protected String fetchReport(Bitmap... args) {
            OkHttpClient client = new OkHttpClient();
            JSONObject requestObject = null;
            Response response = null;

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String requestJson = "{\"lang\":\""+ session.getLanguage()+"\"}";
            try {
                requestObject = new JSONObject(requestJson);
                RequestBody body = RequestBody.create(JSON, requestObject.toString());
                Request request = new Request.Builder()
                        .url(serverUrl+"getFinancialReport")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                response = client.newCall(request).execute();

                if (response != null){
                    responseBody = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + requestJson + "\"");
            }
            return responseBody;
        }


        @Override
        protected void onPostExecute(Object o) {
            showReports((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        /**
         * Runs on the UI thread. Expects {"status":"true","data":[{"name":...,"link":...}, ...]}.
         * Each element becomes a ReportItem whose id is its array index as a string, so the third
         * entry gets "2".
         */
        protected void showReports(String res) {
            super.onPostExecute(res);
            Log.d("yolo",res);
            try {
                JSONObject js = new JSONObject(res);
                String result = js.getString("status");
                if (result.equalsIgnoreCase("true")){
                    JSONArray data = js.getJSONArray("data");
                    for (int i=0;i<data.length();i++){
                        JSONObject ifr = data.getJSONObject(i);
                        String item = ifr.getString("name");
                        String link = ifr.getString("link");
                        reports.add(new ReportItem(String.valueOf(i),item,link));
                    }

                    // A new adapter is built on each successful response and replaces the
                    // ListView's adapter. setDivider(null) removes the row separators.
                    adapter = new ReportAdapter(FinanceReportInvestActivity.this,reports);
                    listView.setAdapter(adapter);
                    listView.setDivider(null);
                } else {
                    // On a false status the message field decides the path: token_expired leads to
                    // a login, and anything else leads to a toast. A missing message key throws
                    // JSONException and ends with no feedback to the user.
                    String resMessage = js.getString("message");
                    if (resMessage.equalsIgnoreCase("token_expired")){
                        // Log in again to refresh the token, then reload the reports
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        if (session.getLanguage().equals("id")){
                            Toast.makeText(FinanceReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FinanceReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
