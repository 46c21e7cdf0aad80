/*
 * Shows a list of annual reports fetched from a server, in a screen that always leads back to
 * InvestorActivity. onCreate reads the stored token and language, loads the server URL from a
 * config file and starts a ReportsTask. That task posts to the reports endpoint in the background,
 * then fills the list on the UI thread. If the server answers "token_expired", a LoginTask fetches
 * a new token into the shared field and starts a fresh ReportsTask. The token, serverUrl and
 * reports fields are shared by the activity and both inner task classes.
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
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnualReportInvestActivity extends AppCompatActivity {
    Tracker tracker;
    LinearLayout backLayout;
    TextView titleText;
    ReportsTask reportsTask;
    LoginTask loginTask;
    TelkomIndonesia app;
    Typeface typeface;
    /**
     * Filled only by parseReports, which appends and never clears, and is handed to the adapter.
     */
    ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
    ReportAdapter reportAdapter;
    ListView listView;
    PreferenceStore session;
    /**
     * Starts from the saved session. LoginTask overwrites it, and ReportsTask reads it for the
     * Bearer header.
     */
    String token = "";
    /**
     * Stays empty if reading the config fails. The request URLs are then not absolute, OkHttp
     * throws, and the catch in the fetch method leaves the response empty.
     */
    String serverUrl = "";
    Map<String, String> settings;

    @Override
    public void onBackPressed() {
        // Starts InvestorActivity explicitly instead of relying on the back stack, then finishes
        // so this screen is not kept behind it.
        Intent intent = new Intent(this, InvestorActivity.class );
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up before the layout so later failures in onCreate can be reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        setContentView(R.layout.investor_conference_news);
        session = PreferenceStore.getInstance(this);
        token = session.getToken();

        // Obtain the shared Tracker instance.
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            // The config is copied out of the assets before it is read, so readConfig has a file
            // to open.
            ConfigFileManager.copyConfigFromAssets(this);
            settings = ConfigFileManager.readConfig(this);
            serverUrl = settings.get(NetworkUtils.getResourceString(this,R.string.config_server_url));
            // Saved in the session so other screens can reuse the same base URL.
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout = (LinearLayout)findViewById(R.id.layBack);
        titleText = (TextView)findViewById(R.id.txtMain);
        listView = (ListView)findViewById(R.id.listItem);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
        titleText.setTypeface(typeface);

        // Only the exact code "id" selects Indonesian, and any other value gets English.
        if(session.getLanguage().equals("id")){
            titleText.setText("Laporan Tahunan");
        }else {
            titleText.setText("Annual Reports");
        }
        reportsTask = new ReportsTask();
        // The runtime array is a Bitmap[], which is why the (Bitmap[]) cast in doInBackground
        // succeeds. Passing a plain Object[] there would throw ClassCastException.
        reportsTask.execute(new Bitmap[0]);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnnualReportInvestActivity.this, InvestorActivity.class );
                AnnualReportInvestActivity.this.startActivity(intent);
                AnnualReportInvestActivity.this.finish();
            }
        });

    }


    /**
     * Raw AsyncTask: doInBackground returns the login response body and onPostExecute hands it to
     * parseLogin on the UI thread.
     */
    class LoginTask extends AsyncTask {
        private String response = "";
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        protected String fetchToken(Bitmap... bitmap) {
            String jsonStr = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String requestBody = jsonObject.toString();

                Request okRequest = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(RequestBody.create(JSON, requestBody))
                        .build();

                Response okResponse = client.newCall(okRequest).execute();
                // The body is read whatever the HTTP status, so an error page reaches parseLogin
                // and fails there as JSON.
                if (okResponse != null) response = okResponse.body().string();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;

        }

        protected void parseLogin(String data){
            super.onPostExecute(data);
            JSONObject reader = null;
            try {
                reader = new JSONObject(data);
                String status = reader.getString("status");
                // getString turns a JSON boolean true into "true", so both a boolean and a string
                // status pass this check.
                if(status.equalsIgnoreCase("true")){
                    JSONObject loginData = reader.getJSONObject("data");
                    token = loginData.getString("token");
                    Log.d("tes", "halo" );
                    if(!token.equals("") && !token.equals(null)){
                        Log.d("tes", "halo1" );
                        // A new instance is required because an AsyncTask can be executed only
                        // once.
                        reportsTask = new ReportsTask();
                        reportsTask.execute(new Bitmap[0]);
                    }

                }else{
                    //alert error
                    if(session.getLanguage().equals("id")){
                        Toast.makeText(AnnualReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(AnnualReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchToken((Bitmap[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            parseLogin((String) result);
        }

    }

    /**
     * Raw AsyncTask that posts the language to the reports endpoint with the current token and
     * turns the reply into list rows.
     */
    class ReportsTask extends AsyncTask {
        private String response = "";
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        protected String fetchReports(Bitmap... bitmap) {
            // The body is built by concatenating the language into a JSON string, then parsed and
            // re-serialized. A quote in the language value makes the JSONObject constructor throw
            // into the catch below.
            String jsonStr = "{\"lang\": \"" + session.getLanguage() + "\",\"post_id\":\"86\"}";
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String requestBody = jsonObject.toString();

                Request okRequest = new Request.Builder()
                        .url(serverUrl+"getReports")
                        .addHeader("Authorization", "Bearer "+ token)
                        .addHeader("Content-Type", "application/json")
                        .post(RequestBody.create(JSON, requestBody))
                        .build();

                Response okResponse = client.newCall(okRequest).execute();
                // As in LoginTask, non-success replies are still read and passed on for parsing.
                if (okResponse != null) response = okResponse.body().string();
            } catch (Throwable t) {
                // Reached on network errors too, not only on malformed JSON.
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonStr + "\"");
            }

            return response;

        }

        protected void parseReports(String data){
            super.onPostExecute(data);
            // data is never null here, because response starts as "" and is only replaced by a
            // body string.
            Log.d("yolo", data);
            JSONObject reader = null;
            try {
                reader = new JSONObject(data);
                String status = reader.getString("status");
                if(status.equalsIgnoreCase("true")){
                    JSONObject reportData = reader.getJSONObject("data");
                    JSONArray reportList = reportData.getJSONArray("list_report");
                    // The loop index becomes the item id, so the third entry gets id "2".
                    for(int i = 0; i < reportList.length(); i++){
                        JSONObject eachReport = reportList.getJSONObject(i);
                        String title = eachReport.getString("name");
                        String link = eachReport.getString("link");
                        ReportItem reportItem = new ReportItem(String.valueOf(i), title, link);
                        reports.add(reportItem);
                    }
                    // A new adapter is built on each successful parse and holds the same reports
                    // list the loop appended to.
                    reportAdapter = new ReportAdapter(AnnualReportInvestActivity.this, reports);
                    listView.setAdapter(reportAdapter);
                    listView.setDivider(null);

                }else{
                    String err = reader.getString("message");
                    // Only this message starts a login, and a successful login then reruns
                    // ReportsTask. Every other failure shows a toast in the user's language.
                    if(err.equalsIgnoreCase("token_expired")){
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    }else{
                        if(session.getLanguage().equals("id")){
                            Toast.makeText(AnnualReportInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AnnualReportInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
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
            parseReports((String) result);
        }

    }
}
