/*
 * Lists report links for fixed phone service performance, fetched from the server. onCreate copies
 * and reads the config file, stores the server URL in preferences and starts ReportsTask.
 * ReportsTask posts the language and a fixed post id to getReports with the bearer token and fills
 * a ReportAdapter on success. On a token_expired reply, LoginTask posts a fixed login body to
 * auth/login, puts the returned token in the shared token field and starts a fresh ReportsTask.
 * Both back paths return to InvestorActivity.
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

public class KinerjaInvestActivity extends AppCompatActivity {

    ReportAdapter reportAdapter;
    LinearLayout backLayout;
    ListView listView;
    TextView titleText;
    Typeface boldFont;

    /**
     * Each successful parse appends to this list, and nothing in this class clears it; the adapter
     * is built over the whole list.
     */
    ArrayList<ReportItem> reports = new ArrayList<>();
    LoginTask loginTask;
    ReportsTask reportsTask;

    PreferenceStore prefs;
    /**
     * Starts from the stored preference; LoginTask replaces it only in this field, and this class
     * never writes it back to preferences.
     */
    String token = "";

    Map<String, String> config;
    String serverUrl="";
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Goes back to the investor tabs screen and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(KinerjaInvestActivity.this, InvestorActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_conference_news);
        prefs=PreferenceStore.getInstance(KinerjaInvestActivity.this);
        token=prefs.getToken();
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            // The config is copied out of assets and then read back. If either step throws
            // IOException, serverUrl stays "", OkHttp rejects the bare URL "getReports", and the
            // fetch returns an empty body.
            ConfigFileManager.copyConfigFromAssets(KinerjaInvestActivity.this);
            config = ConfigFileManager.readConfig(KinerjaInvestActivity.this);
            serverUrl = config.get(NetworkUtils.getResourceString(KinerjaInvestActivity.this, R.string.config_server_url));
            prefs.setServerUrl(serverUrl);

            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout=(LinearLayout)findViewById(R.id.layBack);
        titleText=(TextView)findViewById(R.id.txtMain);
        listView=(ListView)findViewById(R.id.listItem);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");

        titleText.setTypeface(boldFont);

        if(prefs.getLanguage().equals("id")) {
            titleText.setText("Kinerja Layanan Telepon Tetap");
        } else
            titleText.setText("Performance of Fixed Phone Service");

        // Started only after listView is bound, because the task's result handler sets the list
        // adapter on the UI thread.
        reportsTask = new ReportsTask();
        reportsTask.execute(new Bitmap[0]);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(KinerjaInvestActivity.this, InvestorActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

    /**
     * Raw AsyncTask: doInBackground runs fetchReports on a worker thread, and onPostExecute hands
     * the string to parseReports on the UI thread. The empty Bitmap array given to execute becomes
     * the params array itself, so the cast in doInBackground succeeds.
     */
    class ReportsTask extends AsyncTask {
        /**
         * Reset in onPreExecute; it stays "" when the call throws or no response is returned.
         */
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        /**
         * Builds the body from the stored language, e.g. {"lang":"en","post_id":"89"}, and parses
         * it through JSONObject before sending, so bad text in the language value throws and lands
         * in the catch below.
         */
        protected String fetchReports(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");
            String data = "{\"lang\":\""+prefs.getLanguage()+"\",\"post_id\":\"89\"}";
            try {
                RequestBody body = RequestBody.create(JSON, new JSONObject(data).toString());

                Request request = new Request.Builder()
                        .url(serverUrl+"getReports")
                        .addHeader("Authorization","Bearer "+token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // Blocks until the server replies, which is acceptable only because this runs on
                // the task's worker thread; an HTTP error status still yields a body string.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    responseBody = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" +data+ "\"");
            }

            return responseBody;
        }

        /**
         * Expects {"status":"true","data":{"list_report":[{"name":...,"link":...}]}}. getString
         * turns a boolean true into "true", so either form passes the check.
         */
        protected void parseReports(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            try {
                // An empty result from a failed request makes this constructor throw
                // JSONException, caught at the bottom: no rows and no toast.
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                if(status.equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray listReport = data.getJSONArray("list_report");
                    for (int i = 0; i < listReport.length(); i++) {
                        JSONObject reportJson = listReport.getJSONObject(i);
                        String name = reportJson.getString("name");
                        String link = reportJson.getString("link");

                        // The row id is the position in the array as a string, so the third entry
                        // gets "2".
                        reports.add(new ReportItem(String.valueOf(i), name, link));
                    }

                    reportAdapter = new ReportAdapter(KinerjaInvestActivity.this, reports);
                    listView.setAdapter(reportAdapter);
                    listView.setDivider(null);
                } else {
                    // Only the message token_expired triggers a new login; if "message" is
                    // missing, getString throws and the catch below ends the handling silently.
                    if(json.getString("message").equalsIgnoreCase("token_expired")) {
                        // Log in again; the reports are fetched once a new token arrives
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        if (prefs.getLanguage().equals("id"))
                            Toast.makeText(KinerjaInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(KinerjaInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchReports((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseReports((String)result);
        }
    }

    /**
     * Gets a fresh token when ReportsTask reports an expired one, then restarts ReportsTask; it
     * uses the same worker-thread and UI-thread split.
     */
    class LoginTask extends AsyncTask {
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        protected String requestToken(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");
            // The login body is fixed, not taken from the user or preferences, and is sent without
            // an Authorization header.
            String data = "{\"email\":\"api.user@mail.example\",\"password\":\"PASSWORD_PLACEHOLDER\"}";
            try {
                RequestBody body = RequestBody.create(JSON, new JSONObject(data).toString());

                Request request = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                if (response != null) {
                    responseBody = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return responseBody;
        }

        /**
         * Expects {"status":"true","data":{"token":...}}. The new token goes into the activity
         * field that fetchReports reads when it builds its request, so the restarted task sends
         * it.
         */
        protected void parseLogin(String result) {
            super.onPostExecute(result);

            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                if(status.equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    token = data.getString("token");

                    Log.d("tes", "halo");

                    // Only a non-empty token restarts the fetch; an empty one ends the flow with
                    // no rows and no message.
                    if(!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        reportsTask = new ReportsTask();
                        reportsTask.execute(new Bitmap[0]);
                    }
                } else {
                    // Login refused by the server: show the generic error in the stored language
                    // and stop.
                    if(prefs.getLanguage().equals("id"))
                        Toast.makeText(KinerjaInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(KinerjaInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestToken((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseLogin((String)result);
        }
    }

}
