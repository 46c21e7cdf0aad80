/*
 * Shows a stock price summary in a fragment. onCreateView reads the server base URL from a copied
 * config file and the saved token, styles the views, then starts StockDataTask. That task posts to
 * getTelkomStock off the main thread with the token as a bearer header, then on the main thread
 * fills the date and price views and reveals the content layout. When the reply says
 * token_expired, LoginTask posts fixed credentials to auth/login, stores the returned token in the
 * shared token field and starts a fresh StockDataTask. Both tasks read serverUrl and token from
 * the fragment, so onCreateView must set them before the first task runs.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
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
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class StockOverviewFragment extends Fragment {
    View rootView;
    TextView mainTextView, info1View, info2View, info3View, dateView,
            lastView, lowView, highView, closeView, lastPriceView, highPriceView, lowPriceView,
            closePriceView, stockPriceView;
    Typeface lightFont, regularFont, boldFont;
    String dateText, stockPrice, lowPrice, highPrice, lastPrice, closePrice;
    Activity activity;
    StockDataTask stockTask;
    LoginTask loginTask;
    LinearLayout contentLayout;
    PreferenceStore settings;
    /**
     * Bearer token sent with every stock request; it starts as the saved token and is replaced in
     * this field by a successful login.
     */
    String token = "";
    /**
     * Base URL that endpoint paths are appended to directly, so it must end with a separator; it
     * stays empty if reading the config fails.
     */
    String serverUrl = "";
    Map<String, String> configMap;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because both tasks use it for the application context when showing
        // toasts.
        activity = getActivity();
        // initialize SDK
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        rootView = inflater.inflate(R.layout.stock_pager_overview, container, false);

        settings = PreferenceStore.getInstance(activity.getApplicationContext());
        token = settings.getToken();
        // prepare the config file and read the server url from it
        try {
            // The config is copied out of assets before it is read, and the URL is also saved to
            // the preference store; an IOException in any of these steps is only printed, leaving
            // serverUrl empty.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The config key for the URL is itself a string resource, looked up before indexing
            // the map.
            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            settings.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // contentLayout holds the price block that parseStockData makes visible only after a
        // successful reply.
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layView);
        mainTextView = (TextView) rootView.findViewById(R.id.txtMain);
        dateView = (TextView) rootView.findViewById(R.id.txtDate);
        lastView = (TextView) rootView.findViewById(R.id.txtLast);
        lowView = (TextView) rootView.findViewById(R.id.txtLow);
        highView = (TextView) rootView.findViewById(R.id.txtHigh);
        closeView = (TextView) rootView.findViewById(R.id.txtClose);
        stockPriceView = (TextView) rootView.findViewById(R.id.stockPrice);
        lastPriceView = (TextView) rootView.findViewById(R.id.lastPrice);
        lowPriceView = (TextView) rootView.findViewById(R.id.lowPrice);
        highPriceView = (TextView) rootView.findViewById(R.id.highPrice);
        closePriceView = (TextView) rootView.findViewById(R.id.closePrice);
        info1View = (TextView) rootView.findViewById(R.id.txtInfo1);
        info2View = (TextView) rootView.findViewById(R.id.txtInfo2);
        info3View = (TextView) rootView.findViewById(R.id.txtInfo3);

        // load fonts from assets folder
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        // Light weight goes to the info texts, regular to the labels and date, bold to the price
        // values.
        info1View.setTypeface(lightFont);
        info2View.setTypeface(lightFont);
        info3View.setTypeface(lightFont);
        mainTextView.setTypeface(regularFont);
        dateView.setTypeface(regularFont);
        lastView.setTypeface(regularFont);
        lowView.setTypeface(regularFont);
        highView.setTypeface(regularFont);
        closeView.setTypeface(regularFont);
        stockPriceView.setTypeface(boldFont);
        lastPriceView.setTypeface(boldFont);
        lowPriceView.setTypeface(boldFont);
        highPriceView.setTypeface(boldFont);
        closePriceView.setTypeface(boldFont);

        // fill info texts based on saved language
        if(settings.getLanguage().equals("id")) {
            info2View.setText("Direktorat Keuangan\nExample Company\nJl Example 1 Lantai 3\n" +
                    "telepon : 000-5550100");
            info3View.setText("Untuk Informasi jual beli Saham :\nUPSE - telepon : \n000-5550110 / 000-5550122");
        }
        else {
            // Any saved language value other than id lands here and gets the English contact
            // texts.
            info2View.setText("Directorate of Finance\nExample Company\nJl Example 1 3rd " +
                    "Floor\nPhone : 000-5550100");
            info3View.setText("For Information on the sale and purchase of Shares :\nUPSE - phone : \n000-" +
                    "5550110 / 000-5550122");
        }

        // A new task object is needed for each run because an AsyncTask instance may execute only
        // once; its reply is parsed later in onPostExecute on the main thread.
        stockTask = new StockDataTask();
        stockTask.execute();
        return rootView;
    }

    /**
     * Fetches a new token in the background and, on success, restarts the stock request; it is
     * started only from parseStockData when the server reports token_expired.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String> {

        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ensures the result starts empty, so any failure in requestToken yields an empty
            // string.
            responseBody = "";
        }

        protected String requestToken(Bitmap... params) {
            String jsonText = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}"; //login credentials sent as JSON
            OkHttpClient client = new OkHttpClient();
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            // The credentials text is parsed and re-serialized, so a malformed literal throws
            // inside this try; the Throwable catch also covers network errors, and in every such
            // case the empty responseBody is returned.
            try {
                // request body with the JSON credentials
                RequestBody body = RequestBody.create(type, new JSONObject(jsonText).toString());
                Request request = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // OkHttp's execute blocks this background thread and does not throw on HTTP error
                // codes, so an error reply's body is still read and parsed.
                Response response = client.newCall(request).execute();
                if(response!=null) {
                    //Get the received json string
                    responseBody = response.body().string();
                }
            } catch ( Throwable t) {
                Log.e("My App","Could not parse malformed JSON");
            }
            return responseBody;
        }

        /**
         * Runs on the main thread with the login reply. A status of true, as a string in any case
         * or a boolean, with a non-empty data.token stores the token and starts a fresh
         * StockDataTask; any other status shows a short failure toast in the saved language. An
         * empty or non-JSON reply, or a missing key, throws JSONException, which is only printed,
         * so nothing is shown.
         */
        protected void parseLoginResponse(String result) {

            super.onPostExecute(result);

            try {
                JSONObject loginObject = new JSONObject(result);

                if(loginObject.getString("status").equalsIgnoreCase("true")) {
                    JSONObject dataObject = loginObject.getJSONObject("data");
                    token = dataObject.getString("token");
                    Log.d("tes", "halo");
                    if(!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        // A new task instance is created because the earlier StockDataTask has
                        // already run.
                        stockTask = new StockDataTask();
                        stockTask.execute();
                    }
                }
                else {
                    if(settings.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return requestToken(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseLoginResponse(result);
        }
    }

    /**
     * Posts an empty body to getTelkomStock with the current token and hands the reply text to
     * parseStockData.
     */
    class StockDataTask extends AsyncTask<Bitmap, Void, String> {

        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        protected String requestStockData(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();

            // OkHttp requires a body for POST, so an empty byte array with no media type is sent.
            RequestBody body = RequestBody.create(null, new byte[0]);

            Request request = new Request.Builder()
                    .url(serverUrl + "getTelkomStock")
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .build();
            // Stays null if the call fails, which the next block checks, so an IO failure returns
            // the empty responseBody.
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if(response!=null) {
                    //Get the received json string
                    responseBody = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseBody;
        }

        /**
         * Runs on the main thread, so it may touch views directly.
         */
        protected void parseStockData(String result) {

            super.onPostExecute(result);
            Log.d("yolo", result);

            try {
                JSONObject rootObject = new JSONObject(result);

                // A true status walks data.date and data.array_head, whose keys 2, 3, 4 and 5 hold
                // last, high, low and close, each in textContent; a missing key throws and aborts
                // the update before any view changes.
                if(rootObject.getString("status").equalsIgnoreCase("true")) {
                    JSONObject dataObject = rootObject.getJSONObject("data");
                    JSONObject dateObject = dataObject.getJSONObject("date");
                    // For example, text A and date B produce the label A B.
                    dateText = dateObject.getString("text") + " " + dateObject.getString("date");
                    JSONObject arrayHeadObj = dataObject.getJSONObject("array_head");
                    JSONObject lastPriceObj = arrayHeadObj.getJSONObject("2");
                    lastPrice = lastPriceObj.getString("textContent");
                    JSONObject highPriceObj = arrayHeadObj.getJSONObject("3");
                    highPrice = highPriceObj.getString("textContent");
                    JSONObject lowPriceObj = arrayHeadObj.getJSONObject("4");
                    lowPrice = lowPriceObj.getString("textContent");
                    JSONObject closePriceObj = arrayHeadObj.getJSONObject("5");
                    closePrice = closePriceObj.getString("textContent");
                    JSONArray stockArray = dataObject.getJSONArray("text_ishg");
                    // The element at index 1 of text_ishg is shown as the headline stock price; an
                    // array with fewer than two elements throws JSONException.
                    stockPrice = stockArray.get(1).toString();
                    dateView.setText(dateText);
                    stockPriceView.setText(stockPrice);
                    lastPriceView.setText(lastPrice);
                    lowPriceView.setText(lowPrice);
                    highPriceView.setText(highPrice);
                    closePriceView.setText(closePrice);
                    // Revealed only after all six values are set, so a partial reply never shows
                    // the price block.
                    contentLayout.setVisibility(View.VISIBLE);
                }
                else if (rootObject.getString("message").equalsIgnoreCase("token_expired")) {
                    // Each token_expired reply starts one login, and each successful login starts
                    // one new stock request.
                    loginTask = new LoginTask();
                    loginTask.execute();
                }
                else {
                    // Any other failure shows a short toast, in Indonesian when the saved language
                    // is id and in English otherwise.
                    if(settings.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return requestStockData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            parseStockData(result);
        }
    }


}
