/*
 * Shows a list of annual reports fetched from the server, in the stored language. onCreate loads
 * the saved token, copies the config file from the assets, reads the server base URL from it and
 * stores that URL in the preferences. It then starts ReportsTask, which posts to "getReports" with
 * a bearer token and fills the list on success. When the server replies "token_expired", TokenTask
 * logs in at "auth/login", keeps the new token in the token field and starts ReportsTask again.
 * Both tasks share token, serverUrl and reports through the enclosing activity.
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

public class DapentelInvestActivity extends AppCompatActivity {
    TextView titleView;
    ListView reportList;
    PreferenceStore prefs;
    Typeface typeface;
    /**
     * Each successful parseReports appends one ReportItem per server entry to this list. Nothing
     * in the shown code clears it.
     */
    ArrayList<ReportItem> reports = new ArrayList<>();
    ReportAdapter reportAdapter;
    /**
     * Starts as the token stored in the preferences. TokenTask replaces only this field and leaves
     * the stored value unchanged, so the next launch begins with the earlier token again.
     */
    String token = "";
    TokenTask tokenTask;
    ReportsTask reportsTask;
    LinearLayout backLayout;
    Map<String, String> configMap;
    /**
     * The base URL that endpoint names are appended to with no separator, so the configured value
     * must end with a slash. For example, a base ending in "/api/" gives ".../api/getReports".
     */
    String serverUrl = "";
    TelkomIndonesia telkomApp;
    Tracker tracker;

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(DapentelInvestActivity.this, InvestorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_conference_news);

        prefs = PreferenceStore.getInstance(this);

        token = prefs.getToken();

        telkomApp = (TelkomIndonesia) getApplication();
        tracker = telkomApp.getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // If the config cannot be copied or read, serverUrl stays "" and each request URL is only
        // the endpoint name. OkHttp rejects such a URL, requestReports catches the failure and
        // returns "", and parseReports then fails to parse "" and changes nothing on screen.
        try {
            ConfigFileManager.copyConfigFromAssets(this);

            configMap = ConfigFileManager.readConfig(this);

            // The key into the config map comes from a string resource, not from a literal.
            serverUrl = configMap.get(NetworkUtils.getResourceString(DapentelInvestActivity.this, R.string.config_server_url));
            prefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        titleView = (TextView) findViewById(R.id.txtMain);
        reportList = (ListView) findViewById(R.id.listItem);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleView.setTypeface(typeface);

        if (prefs.getLanguage().equals("id")) {
            titleView.setText("Laporan Tahunan Dapenus");
        } else {
            titleView.setText("Dapenus Annual Reports");
        }

        // Started only after reportList is bound, because onPostExecute uses it on the main
        // thread.
        reportsTask = new ReportsTask();
        reportsTask.execute();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DapentelInvestActivity.this, InvestorActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Fetches the report list. doInBackground does the HTTP call and onPostExecute parses the
     * result on the main thread. The Bitmap parameter type carries no data, since execute is
     * called with no arguments.
     */
    class ReportsTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Stays "" when the request fails or returns no response, and parseReports receives that
         * empty string.
         */
        private String response = "";

        public ReportsTask() {
            // empty constructor
        }

        /**
         * Runs on the worker thread. The body carries the current language and a fixed post_id of
         * "88". It is built as a string and passed through JSONObject before being sent.
         */
        protected String requestReports(Bitmap... params) {
            String jsonData = "";

            OkHttpClient client = new OkHttpClient();
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

            jsonData = "{\"lang\":\"" + prefs.getLanguage() + "\"," +
                    "\"post_id\":\"88\"}";

            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                RequestBody bodyContent = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
                Request.Builder builder = new Request.Builder()
                        .url(serverUrl + "getReports")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(bodyContent);
                Request request = builder.build();

                // execute() blocks until the response arrives, which is allowed here only because
                // this runs inside doInBackground.
                Response responses = client.newCall(request).execute();
                if (responses != null) {
                    response = responses.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonData + "\"");
            }

            return response;
        }

        protected void parseReports(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");

                // getString turns a JSON boolean true into "true", so both a boolean and a string
                // status pass this check.
                if (status.equalsIgnoreCase("true")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray reportsArray = dataObject.getJSONArray("list_report");

                    // Each report's id is its position in this response: the first entry gets "0".
                    for (int i = 0; i < reportsArray.length(); i++) {
                        JSONObject itemObject = reportsArray.getJSONObject(i);
                        String title = itemObject.getString("name");
                        String url = itemObject.getString("link");

                        reports.add(new ReportItem(String.valueOf(i), title, url));
                    }

                    // A new adapter is set on every success, so the list shows the whole reports
                    // field, including entries added by earlier runs.
                    reportAdapter = new ReportAdapter(DapentelInvestActivity.this, reports);
                    reportList.setAdapter(reportAdapter);
                    reportList.setDivider(null);
                } else {
                    String message = jsonObject.getString("message");

                    // Only the message "token_expired" starts a token refresh. TokenTask then
                    // starts ReportsTask again, so a single expired token costs one extra round
                    // trip. Any other failure message shows a toast in the current language.
                    if (message.equalsIgnoreCase("token_expired")) {
                        tokenTask = new TokenTask();
                        tokenTask.execute();
                    } else {
                        if (prefs.getLanguage().equals("id")) {
                            Toast.makeText(DapentelInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DapentelInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return requestReports(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseReports(result);
        }
    }

    /**
     * Logs in to get a fresh bearer token. It starts only from parseReports after "token_expired",
     * and a successful login starts ReportsTask again.
     */
    class TokenTask extends AsyncTask<Bitmap, Void, String> {
        private String response = "";

        public TokenTask() {
            // empty constructor
        }

        /**
         * Posts a fixed login body to "auth/login" without an Authorization header. Failures
         * return "", as in requestReports.
         */
        protected String requestToken(Bitmap... params) {
            String jsonData = "";
            OkHttpClient client = new OkHttpClient();
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

            jsonData = "{\"email\":\"user@mail.example\"," +
                    "\"password\":\"YOUR_PASSWORD\"}";

            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                RequestBody bodyContent = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
                Request.Builder builder = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(bodyContent);
                Request request = builder.build();

                Response responses = client.newCall(request).execute();
                if (responses != null) {
                    response = responses.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;
        }

        protected void parseToken(String result) {
            super.onPostExecute(result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");

                // A login with a true status must carry data.token. Otherwise getJSONObject or
                // getString throws, and the catch below prints the error without retrying.
                if (status.equalsIgnoreCase("true")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    token = dataObject.getString("token");
                    Log.d("tes", "halo");
                    // Only a non-empty token starts a new ReportsTask. An empty token ends the
                    // refresh without a retry and without a message.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        reportsTask = new ReportsTask();
                        reportsTask.execute();
                    }
                } else {
                    // A failed login shows the same generic toast as a failed report request.
                    if (prefs.getLanguage().equals("id")) {
                        Toast.makeText(DapentelInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DapentelInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return requestToken(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseToken(result);
        }
    }
}
