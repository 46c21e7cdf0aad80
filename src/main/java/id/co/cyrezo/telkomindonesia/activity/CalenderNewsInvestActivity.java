/*
 * Shows an investor calendar as a table built in code. onCreate reads the server base URL from a
 * config file, draws a header row in the chosen language and starts LoginTask. LoginTask posts
 * login data to "auth/login" on a background thread, stores the returned token in the shared token
 * field and, if the token is non-empty, starts CalendarTask. CalendarTask posts the current
 * language to "getCalendar" with that token as a bearer header, turns the reply into CalendarItem
 * objects and appends rows below the header. The order matters because each request reads fields
 * that earlier steps set.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import id.co.cyrezo.telkomindonesia.model.CalendarItem;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose table is filled in two stages: the header row at creation, then the data rows
 * once both requests have succeeded.
 */
public class CalenderNewsInvestActivity extends AppCompatActivity {

    LinearLayout backLayout;
    TextView mainText,linkText,contentText;
    Typeface typeface;
    Tracker analytics;

    TableLayout calendarTable;

    /**
     * Items are only appended here, by parseCalendar, and never cleared, while addDataRows draws
     * every item in the list each time it runs.
     */
    List<CalendarItem> calendarItems = new ArrayList<CalendarItem>();

    PreferenceStore preferences;
    TelkomIndonesia app;
    Map<String,String> config;
    /**
     * Stays empty until parseLogin reads a successful reply; CalendarTask sends it as "Bearer "
     * plus this value in the Authorization header.
     */
    String token="";
    /**
     * Endpoint paths are joined to this value with no separator, so the configured base must
     * already end where a path can follow it.
     */
    String serverUrl="";
    CalendarTask calendarTask;
    LoginTask loginTask;
    /**
     * Adds one gray row of four centered white titles: date, sender, program and location, in that
     * order, matching the cell order in addDataRows. Rows appear in the order they are added, so
     * this must run before addDataRows, which onCreate ensures by calling it before any task
     * starts.
     */
    public void addHeaderRow() {
        TableRow row = new TableRow(this);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setBackgroundColor(Color.parseColor("#777777"));

        TextView date = new TextView(this);
        // Only the exact value "id" selects Indonesian; any other language value gives the English
        // labels.
        if(preferences.getLanguage().equals("id"))
            date.setText("Tanggal");
        else
            date.setText("Date");
        date.setTextColor(Color.WHITE);
        date.setGravity(Gravity.CENTER);
        date.setTypeface(typeface);
        TableRow.LayoutParams dateParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        date.setLayoutParams(dateParams);
        date.setPadding(0,15,0,15);
        date.setTextSize(14);
        row.addView(date);

        TextView from = new TextView(this);
        if(preferences.getLanguage().equals("id"))
            from.setText("Undangan dari");
        else
            from.setText("Invitation from");
        from.setTextColor(Color.WHITE);
        from.setGravity(Gravity.CENTER);
        TableRow.LayoutParams fromParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        from.setLayoutParams(fromParams);
        from.setPadding(0,15,0,15);
        from.setTypeface(typeface);
        from.setTextSize(14);
        row.addView(from);

        TextView program = new TextView(this);
        // This title is not localized, so it reads "Program" in both languages.
        program.setText("Program");
        program.setTextColor(Color.WHITE);
        program.setGravity(Gravity.CENTER);
        TableRow.LayoutParams programParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        program.setLayoutParams(programParams);
        program.setPadding(0,15,0,15);
        program.setTextSize(14);
        program.setTypeface(typeface);
        row.addView(program);

        TextView location = new TextView(this);
        if(preferences.getLanguage().equals("id"))
            location.setText("Lokasi");
        else
            location.setText("Location");
        location.setTextColor(Color.WHITE);
        location.setGravity(Gravity.CENTER);
        TableRow.LayoutParams locationParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        location.setLayoutParams(locationParams);
        location.setPadding(0,15,0,15);
        location.setTextSize(14);
        location.setTypeface(typeface);
        row.addView(location);

        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        calendarTable.addView(row, lp);
    }

    /**
     * Appends one row per CalendarItem with four gray cells: date, sender, program, location. It
     * runs on the UI thread, called from parseCalendar inside onPostExecute, because it changes
     * views.
     */
    public void addDataRows() {
        for (int i = 0; i < calendarItems.size(); i++) {

            final CalendarItem item = calendarItems.get(i);
            TableRow row = new TableRow(this);
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowParams);
            // Backgrounds alternate by index: even rows get the more opaque tint, odd rows the
            // fainter one, so three items give opaque, faint, opaque.
            if(i%2==0)row.setBackgroundColor(Color.parseColor("#77888888"));
            else row.setBackgroundColor(Color.parseColor("#22888888"));

            TextView date = new TextView(this);
            date.setText(item.getDate());
            date.setTextColor(Color.parseColor("#888888"));
            date.setGravity(Gravity.CENTER);
            date.setTypeface(typeface);
            TableRow.LayoutParams dateParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            date.setLayoutParams(dateParams);
            date.setPadding(0,15,0,15);
            date.setTextSize(14);
            row.addView(date);

            TextView from = new TextView(this);
            from.setText(item.getFrom());
            from.setTextColor(Color.parseColor("#888888"));
            from.setGravity(Gravity.CENTER);
            TableRow.LayoutParams fromParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
            from.setLayoutParams(fromParams);
            from.setPadding(0,15,0,15);
            from.setTypeface(typeface);
            from.setTextSize(14);
            row.addView(from);

            TextView program = new TextView(this);
            program.setText(item.getProgram());
            program.setTextColor(Color.parseColor("#888888"));
            program.setGravity(Gravity.CENTER);
            TableRow.LayoutParams programParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            program.setLayoutParams(programParams);
            program.setPadding(0,15,0,15);
            program.setTypeface(typeface);
            program.setTextSize(14);
            row.addView(program);

            TextView location = new TextView(this);
            location.setText(item.getLocation());
            location.setTextColor(Color.parseColor("#888888"));
            location.setGravity(Gravity.CENTER);
            TableRow.LayoutParams locationParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            location.setLayoutParams(locationParams);
            location.setPadding(0,15,0,15);
            location.setTypeface(typeface);
            location.setTextSize(14);
            row.addView(location);

            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            calendarTable.addView(row, lp);
        }
    }

    /**
     * Back always opens InvestorActivity and finishes this screen, rather than returning to
     * whatever screen is below it on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(CalenderNewsInvestActivity.this, InvestorActivity.class);
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.investor_calender_news);

        preferences = PreferenceStore.getInstance(this);
        app = (TelkomIndonesia)getApplication();
        analytics = app.getTracker();
        // Each screen view is reported under this class's simple name.
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new HitBuilders.ScreenViewBuilder().build());

        // If copying or reading the config throws IOException, the error is only printed and
        // serverUrl keeps its empty default. OkHttp then rejects the bare path as a URL, the
        // task's catch leaves the reply empty, and parseLogin's JSONObject constructor throws on
        // it, so no toast and no rows appear.
        try {
            ConfigFileManager.copyConfigFromAssets(this);
            config = ConfigFileManager.readConfig(this);
            serverUrl = config.get(NetworkUtils.getResourceString(this, R.string.config_server_url));
            preferences.setServerUrl(serverUrl);
            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout = (LinearLayout)findViewById(R.id.layBack);
        calendarTable = (TableLayout)findViewById(R.id.tableCalender);
        linkText = (TextView)findViewById(R.id.txtLink);
        contentText = (TextView)findViewById(R.id.txtContent);
        mainText = (TextView)findViewById(R.id.txtMain);

        // One typeface is loaded here and shared by the header and data cells.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        mainText.setTypeface(typeface);
        contentText.setTypeface(typeface);

        if(preferences.getLanguage().equals("id")) {
            mainText.setText("Kalender Investor");
            contentText.setText("Perusahaan Berikut ini adalah informasi Kalender Investor yang bisa Anda lihat secara detail.");
        }
        else {
            mainText.setText("Investors Calendar");
            contentText.setText("The following is information Investor Calendar view in detail.");
        }

        // The header is drawn before any request, so it shows even when both requests fail.
        addHeaderRow();

        // Starts the chain: login first, then CalendarTask from parseLogin once a token is
        // present.
        loginTask = new LoginTask();
        loginTask.execute();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent(CalenderNewsInvestActivity.this, InvestorActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }

    /**
     * Fetches the calendar in doInBackground and updates the table in onPostExecute. It depends on
     * token and serverUrl having been set first.
     */
    class CalendarTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Reset in onPreExecute. It stays empty when the request throws, and parseCalendar then
         * fails to parse it.
         */
        private String response = "";
        protected String fetchCalendar(Bitmap... params) {

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // For language "id" the request body becomes {"lang":"id"} after the JSONObject round
            // trip below.
            String json = "{\"lang\": \""+preferences.getLanguage()+"\"}";

            try {
                JSONObject jsonObj = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObj.toString());

                // execute() blocks until the reply arrives, which is why this runs only in
                // doInBackground. Any failure in the call or in reading the body jumps to the
                // catch.
                Response res = client.newCall(new Request.Builder()
                        .url(serverUrl + "getCalendar")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();
                if (res != null) {
                    response = res.body().string();
                }
            } catch (Throwable t) {
                // This runs on any failure in the try block, network errors included, and leaves
                // response empty.
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }

            return response;
        }

        /**
         * Expects "status" and a "data" array of objects with start_date, from, program and
         * location. A missing key throws JSONException, which is printed. Items added before it
         * stay in the list, but addDataRows is skipped. Example: with three entries where the
         * second lacks "program", only the first is added and no new rows appear.
         */
        protected void parseCalendar(String response){

            super.onPostExecute(response);
            Log.d("yolo",response);
            try {
                JSONObject obj = new JSONObject(response);
                // Android's getString converts the value to text, so a boolean true and the string
                // "true" (in any case) both pass.
                if(obj.getString("status").equalsIgnoreCase("true")){
                    JSONArray arr = obj.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++){
                        Log.d("test",arr.toString());
                        JSONObject entry = arr.getJSONObject(i);
                        String startDate = entry.getString("start_date");
                        String from = entry.getString("from");
                        String program = entry.getString("program");
                        String location = entry.getString("location");

                        calendarItems.add(new CalendarItem(startDate,from,program,location));
                    }
                    // Rows are drawn once, after the whole array has been read.
                    addDataRows();
                }
                else{
                    // Any other status shows a short toast in the chosen language and adds no
                    // rows.
                    if(preferences.getLanguage().equals("id")){
                        Toast.makeText(CalenderNewsInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(CalenderNewsInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return fetchCalendar(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseCalendar(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any earlier reply on the UI thread before the background work starts.
            response = "";
        }
    }

    // Logs in to obtain the bearer token, then starts CalendarTask.
    class LoginTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Empty until login() stores the reply body; parseLogin receives it through onPostExecute.
         */
        private String response = "";
        protected String login(Bitmap... params) {

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body is a fixed JSON object with email and password fields; nothing in this
            // class reads them from user input.
            String json = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";

            try {
                JSONObject jsonObj = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObj.toString());

                // No Authorization header is sent, since this call is what obtains the token.
                Response res = client.newCall(new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();
                if (res != null) {
                    response = res.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;
        }

        /**
         * On status "true" it reads data.token into the shared token field before checking it, so
         * even an empty value overwrites it. A missing "data" or "token" key throws JSONException,
         * which is printed, and no calendar request is made.
         */
        protected void parseLogin(String response){

            super.onPostExecute(response);
            try {
                JSONObject obj = new JSONObject(response);
                if(obj.getString("status").equalsIgnoreCase("true")){
                    JSONObject jObj = obj.getJSONObject("data");
                    token = jObj.getString("token");
                    Log.d("tes","halo");
                    // An empty token ends the chain here, with no toast and no calendar request.
                    if(!token.equals("") && !token.equals(null)){
                        Log.d("tes","halo1");
                        // A new CalendarTask is created for each request because an AsyncTask
                        // instance can be executed only once.
                        calendarTask = new CalendarTask();
                        calendarTask.execute();
                    }
                }
                else{
                    // A non-"true" status shows a localized toast, and the calendar is never
                    // requested.
                    if(preferences.getLanguage().equals("id")){
                        Toast.makeText(CalenderNewsInvestActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(CalenderNewsInvestActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return login(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseLogin(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }
    }
}
