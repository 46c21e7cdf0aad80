/*
 * Lists info memo links fetched from the server. It follows the same flow as the report list:
 * onCreate reads the server URL from the copied config file and starts MemoTask. MemoTask posts
 * the language and a fixed post id to getInfoMemo with the bearer token and shows the rows through
 * a ReportAdapter. A token_expired reply makes MemoLoginTask log in, store the new token in the
 * shared field and start a fresh MemoTask. Both back paths return to InvestorActivity.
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

public class MemoInvestActivity extends AppCompatActivity {

    ReportAdapter reportAdapter;
    LinearLayout backLayout;
    ListView listView;
    TextView titleText;
    Typeface boldFont;

    /**
     * Holds the memo rows as ReportItem objects; successful parses append to it, and nothing here
     * clears it.
     */
    ArrayList<ReportItem> memos = new ArrayList<>();
    MemoLoginTask loginTask;
    MemoTask memoTask;

    PreferenceStore prefs;
    /**
     * Initial bearer token from preferences; MemoLoginTask overwrites only this field, not the
     * stored preference.
     */
    String token = "";

    Map<String, String> config;
    /**
     * Base URL joined directly with "getInfoMemo" or "auth/login"; it stays "" if reading the
     * config fails, which makes every request fail inside the tasks.
     */
    String serverUrl="";
    TelkomIndonesia app;
    Tracker tracker;

    /**
     * Back goes to the investor tabs screen and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent i_back = new Intent(MemoInvestActivity.this, InvestorActivity.class);
        startActivity(i_back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.investor_conference_news);
        prefs=PreferenceStore.getInstance(MemoInvestActivity.this);
        token=prefs.getToken();
        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();

        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            ConfigFileManager.copyConfigFromAssets(MemoInvestActivity.this);
            config = ConfigFileManager.readConfig(MemoInvestActivity.this);
            // The config key is itself a string resource, so the map is looked up by that
            // resource's text rather than by a literal.
            serverUrl = config.get(NetworkUtils.getResourceString(MemoInvestActivity.this, R.string.config_server_url));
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
            titleText.setText("Info Memo");
        } else
            titleText.setText("Memo Info");

        // Started after the views are bound, since the result handler writes to listView.
        memoTask = new MemoTask();
        memoTask.execute(new Bitmap[0]);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_back = new Intent(MemoInvestActivity.this, InvestorActivity.class);
                startActivity(i_back);
                finish();
            }
        });

    }

    /**
     * Raw AsyncTask pairing fetchMemos on a worker thread with parseMemos on the UI thread; params
     * is the empty Bitmap array passed to execute and is not used.
     */
    class MemoTask extends AsyncTask {
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        protected String fetchMemos(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");
            // Same request shape as the report list but with post id 86, e.g.
            // {"lang":"id","post_id":"86"}.
            String data = "{\"lang\":\""+prefs.getLanguage()+"\",\"post_id\":\"86\"}";
            try {
                RequestBody body = RequestBody.create(JSON, new JSONObject(data).toString());

                Request request = new Request.Builder()
                        .url(serverUrl+"getInfoMemo")
                        .addHeader("Authorization","Bearer "+token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // Synchronous call, allowed only because doInBackground runs off the UI thread.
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
         * Unlike the report list, "data" is the memo array itself:
         * {"status":"true","data":[{"name":...,"link":...}]}.
         */
        protected void parseMemos(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            try {
                // A "" result from a failed fetch throws JSONException here and is only printed,
                // so the list stays empty without a toast.
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                if(status.equalsIgnoreCase("true")) {
                    JSONArray listMemo = json.getJSONArray("data");
                    for (int i = 0; i < listMemo.length(); i++) {
                        JSONObject memoJson = listMemo.getJSONObject(i);
                        String name = memoJson.getString("name");
                        String link = memoJson.getString("link");

                        // Each row id is its array index as text: the first memo is "0", the
                        // second "1".
                        memos.add(new ReportItem(String.valueOf(i), name, link));
                    }

                    // A new adapter is set over the whole memos list after every successful parse.
                    reportAdapter = new ReportAdapter(MemoInvestActivity.this, memos);
                    listView.setAdapter(reportAdapter);
                    listView.setDivider(null);
                } else {
                    // A reply with status other than true is either an expired token, which
                    // triggers a login, or any other error, which shows a toast in the stored
                    // language.
                    if(json.getString("message").equalsIgnoreCase("token_expired")) {
                        // Log in again; the memos are fetched once a new token arrives
                        loginTask = new MemoLoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        if (prefs.getLanguage().equals("id"))
                            Toast.makeText(MemoInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(MemoInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMemos((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseMemos((String)result);
        }
    }

    /**
     * Logs in to replace an expired token, then starts a new MemoTask so the memo request is sent
     * again.
     */
    class MemoLoginTask extends AsyncTask {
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
            // Fixed login body sent to auth/login with no bearer header.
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
         * On status true, stores data.token in the activity field that fetchMemos reads when
         * building its request, then restarts the fetch.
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

                    // An empty token stops here with no retry and no message.
                    if(!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        memoTask = new MemoTask();
                        memoTask.execute(new Bitmap[0]);
                    }
                } else {
                    if(prefs.getLanguage().equals("id"))
                        Toast.makeText(MemoInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(MemoInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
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
