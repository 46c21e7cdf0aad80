/*
 * Shows a table of currencies with their sell, buy and middle values, fetched from a server, plus
 * contact text in Indonesian or English. onCreateView reads the saved token and the server base
 * URL from a config file, draws the header row and starts StockLoadTask. That task's onPostExecute
 * parses the JSON reply into the stocks list and calls populateTable, which appends one table row
 * per entry. On a token_expired reply, LoginTask stores a new token in the token field and starts
 * a fresh StockLoadTask. Both tasks use the activity, session, typeface, token, serverUrl and view
 * fields that onCreateView sets, so it must run before either task.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.StockRow;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class StockValasFragment extends Fragment {

    Activity activity;
    View rootView;
    TextView infoText1,infoText2,infoText3;
    TableLayout valasTable;
    LinearLayout infoLayout;
    Typeface typeface;
    PreferenceStore session;
    StockLoadTask stockTask;
    LoginTask loginTask;

    /**
     * Parsed rows waiting to be drawn; filled by StockLoadTask.onPostExecute and read by
     * populateTable.
     */
    List<StockRow> stocks;

    /**
     * Key/value pairs read from the config file; only the server URL entry is used here.
     */
    Map<String,String> config;
    /**
     * token is sent as the bearer credential and is replaced by LoginTask; serverUrl is the base
     * that endpoint names are appended to.
     */
    String token,serverUrl;

    /**
     * Both strings start empty, so a failed config read in onCreateView leaves serverUrl as ""
     * rather than null.
     */
    public StockValasFragment(){
        stocks = new ArrayList<>();
        token = serverUrl = "";
    }

    /**
     * Appends one row per entry in stocks below the header without removing rows already in the
     * table, so each call adds to what is shown. Columns are filled from getCurrency, getSell,
     * getBuy and getMiddle, matching the header labels' order.
     */
    public void populateTable()
    {
        for(int i=0;i<stocks.size();i++)
        {
            StockRow row = stocks.get(i);

            TableRow tr = new TableRow(activity.getApplicationContext());

            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            // Alternates the background alpha by index: rows 0, 2, 4 get alpha 0x77 and rows 1, 3
            // get the lighter 0x22, giving a striped table.
            if(i%2 == 0)
                tr.setBackgroundColor(Color.parseColor("#77888888"));
            else
                tr.setBackgroundColor(Color.parseColor("#22888888"));

            TextView dateText = new TextView(activity.getApplicationContext());
            dateText.setText(row.getCurrency());
            dateText.setTextColor(Color.parseColor("#888888"));
            dateText.setGravity(Gravity.CENTER);
            dateText.setTypeface(typeface);

            dateText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateText.setPadding(0, 15, 0, 15);
            dateText.setTextSize(14);
            tr.addView(dateText);

            TextView openText = new TextView(activity.getApplicationContext());
            openText.setText(row.getSell());
            openText.setTextColor(Color.parseColor("#888888"));
            openText.setGravity(Gravity.CENTER);
            openText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            openText.setPadding(0, 15, 0, 15);
            openText.setTypeface(typeface);
            openText.setTextSize(14);

            tr.addView(openText);

            TextView maxText = new TextView(activity.getApplicationContext());
            maxText.setText(row.getBuy());
            maxText.setTextColor(Color.parseColor("#888888"));
            maxText.setGravity(Gravity.CENTER);
            maxText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            maxText.setPadding(0, 15, 0, 15);
            maxText.setTypeface(typeface);
            maxText.setTextSize(14);

            tr.addView(maxText);

            TextView minText = new TextView(activity.getApplicationContext());
            minText.setText(row.getMiddle());
            minText.setTextColor(Color.parseColor("#888888"));
            minText.setGravity(Gravity.CENTER);
            minText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            minText.setPadding(0, 15, 0, 15);
            minText.setTypeface(typeface);
            minText.setTextSize(14);

            tr.addView(minText);

            valasTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // Runs once per row, so the info block becomes visible only if at least one row is
            // added; with an empty list it keeps the visibility it was inflated with.
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the view and sets up shared state. The order matters: activity and session must be
     * set before any helper runs, and the typeface before addHeaderRow, which the data rows must
     * follow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        // Starts Crashlytics crash reporting through Fabric with the application context before
        // the rest of the setup.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        rootView = inflater.inflate(R.layout.stock_pager_valas, container, false);

        session = PreferenceStore.getInstance(activity.getApplicationContext());
        // Token saved by an earlier login. LoginTask updates only this field, not the session
        // copy.
        token  = session.getToken();

        // Copies the config file out of the assets, then reads it. The key used is the text of a
        // string resource, and the URL found is also saved in the session. On IOException,
        // serverUrl keeps its previous value, which is "" on first creation.
        try {
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            serverUrl = config.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        infoLayout = (LinearLayout)rootView.findViewById(R.id.layView);

        valasTable = (TableLayout) rootView.findViewById(R.id.tableValas);
        infoText1  = (TextView)rootView.findViewById(R.id.txtInfo1);
        infoText2  = (TextView)rootView.findViewById(R.id.txtInfo2);
        infoText3  = (TextView)rootView.findViewById(R.id.txtInfo3);

        // Loaded before addHeaderRow and the tasks run, because every cell built afterwards uses
        // it.
        typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/snsf_light.ttf");

        infoText1.setTypeface(typeface);
        infoText2.setTypeface(typeface);
        infoText3.setTypeface(typeface);

        // Any language value other than "id" falls through to the English text.
        if(session.getLanguage().equals("id")){
            infoText2.setText("Direktorat Keuangan\nExample Company\nJl Contoh 1 Lantai 3\ntelepon : 000-5550100");
            infoText3.setText("Untuk Informasi jual beli Saham :\nShare Desk - telepon : \n000-5550101 / 000-5550102");
        }
        else{
            infoText2.setText("Directorate of Finance\nExample Company\nJl Contoh 1 3rd Floor\nPhone : 000-5550100");
            infoText3.setText("For Information on the sale and purchase of Shares :\nShare Desk - phone : \n000-5550101 / 000-5550102");
        }

        // The header must be added before the task starts, so that populateTable's rows land
        // beneath it.
        addHeaderRow();

        stockTask = new StockLoadTask();
        stockTask.execute();

        return rootView;
    }

    /**
     * Adds the header row with the four column labels, choosing Indonesian or English from the
     * session language.
     */
    public void addHeaderRow()
    {
        TableRow tr = new TableRow(activity.getApplicationContext());

        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        tr.setBackgroundColor(Color.parseColor("#777777"));

        TextView dateText = new TextView(activity.getApplicationContext());
        if(session.getLanguage().equals("id"))
            dateText.setText("Uang");
        else
            dateText.setText("Currency");
        dateText.setTextColor(Color.WHITE);
        dateText.setGravity(Gravity.CENTER);
        dateText.setTypeface(typeface);

        dateText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateText.setPadding(0, 15, 0, 15);
        dateText.setTextSize(14);

        tr.addView(dateText);

        TextView openText = new TextView(activity.getApplicationContext());
        if(session.getLanguage().equals("id"))
            openText.setText("Jual");
        else
            openText.setText("Sell");
        openText.setTextColor(Color.WHITE);
        openText.setGravity(Gravity.CENTER);
        openText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        openText.setPadding(0, 15, 0, 15);
        openText.setTypeface(typeface);
        openText.setTextSize(14);

        tr.addView(openText);

        TextView highText = new TextView(activity.getApplicationContext());
        if(session.getLanguage().equals("id"))
            highText.setText("Beli");
        else
            highText.setText("Buy");
        highText.setTextColor(Color.WHITE);
        highText.setGravity(Gravity.CENTER);
        highText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        highText.setPadding(0, 15, 0, 15);
        highText.setTextSize(14);
        highText.setTypeface(typeface);

        tr.addView(highText);

        TextView lowText = new TextView(activity.getApplicationContext());
        if(session.getLanguage().equals("id"))
            lowText.setText("Tengah");
        else
            lowText.setText("Middle");
        lowText.setTextColor(Color.WHITE);
        lowText.setGravity(Gravity.CENTER);
        lowText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        lowText.setPadding(0, 15, 0, 15);
        lowText.setTextSize(14);
        lowText.setTypeface(typeface);

        tr.addView(lowText);

        valasTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fetches the table data with a POST and handles the reply on the UI thread. The Bitmap
     * parameters are never read, and execute is called with none.
     */
    class StockLoadTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Reply body handed from doInBackground to onPostExecute. It stays "" when the request
         * throws.
         */
        private String result = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps)
        {
            OkHttpClient client = new OkHttpClient();
            // An empty body, because the endpoint is called by POST and the request carries only
            // the token.
            RequestBody body = RequestBody.create(null,new byte[0]);
            // The URL is built by plain concatenation, so serverUrl must already end with a slash.
            // The token field is read here, so a token set by LoginTask before this task starts is
            // the one sent.
            Request.Builder builder = new Request.Builder()
                    .url(serverUrl + "getTelkomStock")
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type","application/json")
                    .post(body);

            try
            {
                // Runs synchronously on the background thread. Any response body, including an
                // error status, is returned as text for onPostExecute to judge.
                Response response = client.newCall(builder.build()).execute();
                if (response != null) {

                    result = response.body().string();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the reply before each run, so a failure never passes on an older body.
            result = "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("yolo",response);
            try {
                // An empty or non-JSON reply, for example after a network failure, throws here.
                // The catch below only prints it, leaving the header-only table and showing no
                // toast.
                JSONObject jsonObject = new JSONObject(response);
                // The status value is compared with "true" case-insensitively. Success needs
                // data.array_content, an array of row arrays.
                if(jsonObject.getString("status").equalsIgnoreCase("true")){
                    JSONObject jsonData = jsonObject.getJSONObject("data");

                    JSONArray content_array = jsonData.getJSONArray("array_content");

                    // Each element must be an array of at least four objects carrying
                    // "textContent". A shorter one throws and abandons the rest of the loop, so
                    // populateTable is not called. Rows of an earlier load, or of a view built
                    // before this one, are dropped first, so each row is drawn once.
                    stocks.clear();
                    for(int i=0;i<content_array.length();i++)
                    {
                        Log.d("test",content_array.toString());
                        // Only elements 0 to 3 of each inner array are read, in order, and are
                        // passed to StockRow. Any extra elements are ignored.
                        JSONArray array_content = content_array.getJSONArray(i);
                        String first = array_content.getJSONObject(0).getString("textContent");
                        String second = array_content.getJSONObject(1).getString("textContent");
                        String third = array_content.getJSONObject(2).getString("textContent");
                        String fourth = array_content.getJSONObject(3).getString("textContent");

                        StockRow row = new StockRow(first,second,third,fourth);
                        stocks.add(row);
                    }

                    // Reached only when every element parsed. Each call appends rows, so a reload
                    // after a new login adds to the rows already shown.
                    populateTable();
                }
                else {
                    // A failed status must still carry a message field, or the JSONException skips
                    // both the retry and the toast.
                    String msg = jsonObject.getString("message");
                    // Expired token: log in again, which reloads the data afterwards
                    if(msg.equalsIgnoreCase("token_expired")){
                        loginTask = new LoginTask();
                        loginTask.execute();
                    }
                    else{
                        // Any other failure message gets a generic short toast in the session
                        // language.
                        if(session.getLanguage().equals("id")){
                            Toast.makeText(activity.getApplicationContext(),"Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(activity.getApplicationContext(),"Sorry, something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs in with fixed credentials to get a new token, then restarts the data load. Its Bitmap
     * parameters are unused as well.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String> {

        private String result = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps)
        {
            OkHttpClient client = new OkHttpClient();
            // Fixed request payload. It is parsed into a JSONObject and serialized again before
            // sending.
            String json = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            try {
                JSONObject jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON,jsonObject.toString());

                Request.Builder builder = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type","application/json")
                        .post(body);

                // Blocking call on the background thread. The raw body is returned whatever the
                // HTTP status.
                Response response = client.newCall(builder.build()).execute();
                if (response != null) {

                    result = response.body().string();
                }
            }
            catch (Throwable tx) {
                // Every Throwable is caught here, network errors included, so the log text
                // describes only one possible cause. The method then returns "".
                Log.e("My App", "Could not parse malformed JSON");
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the reply so that a failed request yields "" and a JSONException in
            // onPostExecute.
            result = "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getString("status").equalsIgnoreCase("true")){
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // The new token is kept only in this field, which the next StockLoadTask reads
                    // when it builds its request.
                    token  = jsonData.getString("token");
                    Log.d("tes","halo");
                    // An empty token starts no reload, so the table keeps only its header.
                    if(!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        stockTask = new StockLoadTask();
                        stockTask.execute();
                    }

                }
                else {
                    // A failed login shows the same generic toast as a failed load and does not
                    // retry.
                    if(session.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),"Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),"Sorry, something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
