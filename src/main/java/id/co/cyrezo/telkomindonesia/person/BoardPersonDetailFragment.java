/*
 * Shows one board member's profile (name, position, photo) and a block of titled detail sections
 * fetched from the server. onCreateView reads the stored token and the server base URL from a
 * config file, binds the views and starts ProfileTask. ProfileTask posts the session language and
 * a fixed post id with the token as a Bearer header, then fills the views on success. When the
 * server replies with the message token_expired, LoginTask obtains a new token, writes it to the
 * token field and the session, and starts a fresh ProfileTask. Both tasks share the token,
 * serverUrl, session and detailList fields.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardPersonDetailFragment extends Fragment {
    View rootView;
    TextView titleView;
    TextView categoryView;
    TextView contentView;
    Activity activity;
    Typeface regularTypeface;
    Typeface boldTypeface;
    ImageView imageView;

    LoginTask loginTask;
    ProfileTask profileTask;
    /**
     * Base URL read in onCreateView. Endpoint names are appended to it directly, so it must supply
     * any trailing slash itself.
     */
    String serverUrl = "";

    PreferenceStore session;
    /**
     * Sent as the Bearer header by every ProfileTask. It starts as the stored session token and is
     * replaced by LoginTask after a successful login.
     */
    String token = "";

    Map<String, String> configMap;

    /**
     * Holds one "title\ncontent" entry per item of the response's detail array, and is filled at
     * most once per fragment instance.
     */
    ArrayList<String> detailList = new ArrayList<String>();

    /**
     * Adds a blank line after each entry. For ["A\na", "B\nb"] the result is "A\na\n\nB\nb\n\n",
     * and an empty list gives an empty string.
     */
    private String buildDetailText(ArrayList<String> list) {
        StringBuilder textBuilder = new StringBuilder();

        for (String item : list) {
            textBuilder.append(item + "\n\n");
        }

        String text = textBuilder.toString();
        Log.d("tes",text);
        return text;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Crash reporting is set up with the application context each time the view is created.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        rootView = inflater.inflate(R.layout.board_person_detail,container,false);

        session = PreferenceStore.getInstance(activity.getApplicationContext());

        token = session.getToken();

        try {
            // The config is copied out of the assets before it is read. If either step throws
            // IOException, serverUrl keeps its previous value and the requests below are built
            // against it.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The config key comes from a string resource rather than a literal.
            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageView = (ImageView) rootView.findViewById(R.id.imgProf);
        titleView = (TextView) rootView.findViewById(R.id.txtMain);
        categoryView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);
        regularTypeface = Typeface.createFromAsset (activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        titleView.setTypeface(boldTypeface);
        categoryView.setTypeface(regularTypeface);
        contentView.setTypeface(regularTypeface);

        // Started only after the views are bound, because handleProfileResponse writes to them.
        profileTask = new ProfileTask();
        profileTask.execute(new Bitmap[0]);
        
        return rootView;
    }

    /**
     * Raw AsyncTask: the Bitmap parameters are never read, and the result is the response body as
     * a String, cast back in onPostExecute.
     */
    class ProfileTask extends AsyncTask {
        private String result = "";

        public ProfileTask(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears earlier text so that a failed request returns an empty string.
            result = "";
        }

        protected String fetchProfile(Bitmap... params){
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            // The session language is inserted unescaped. Parsing it into a JSONObject below turns
            // a malformed body into an exception caught by the Throwable handler.
            String requestBody = "{\"lang\":\""+session.getLanguage()+"\",\"post_id\":\"49\"}";

            try{
                JSONObject postdata = new JSONObject(requestBody);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, postdata.toString());
                // The URL is serverUrl plus the endpoint name. An empty or invalid base makes the
                // builder throw, which lands in the same catch.
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(serverUrl+"getBocDetail")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body).build();

                okhttp3.Response response = client.newCall(request).execute();
                if (response != null) {
                    // OkHttp's execute returns a response for any HTTP status, so error bodies are
                    // also read and handed to handleProfileResponse.
                    result = response.body().string();
                }

            } catch (Throwable t){
                // Network failures, URL errors and JSON errors all log this same message and leave
                // result empty.
                Log.e("My App", "Could not parse malformed JSON: \"" + requestBody + "\"");
            }
            return result;
        }

        /**
         * Runs on the UI thread. An empty or non-JSON result throws JSONException at the first
         * parse, so nothing is shown and no toast appears.
         */
        protected void handleProfileResponse(String result){
            super.onPostExecute(result);
            Log.d("yolo",result);
            try {
                JSONObject resultJsonObj = new JSONObject(result);
                // A response without "status" throws JSONException. The comparison ignores case.
                if (resultJsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = resultJsonObj.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");

                    titleView.setText(profile.getString("name"));
                    categoryView.setText(profile.getString("position"));

                    Log.d("tol", profile.getString("image"));
                    // Glide loads the image URL asynchronously into imageView using the
                    // application context.
                    Glide.with(activity.getApplicationContext()).load(profile.getString("image")).into(imageView);

                    JSONArray detail = data.getJSONArray("detail");

                    // Stops a repeated successful response on the same instance from appending the
                    // entries twice. Later responses reuse the first list.
                    if (detailList.size() == 0) {
                        for (int i = 0; i < detail.length(); i++) {
                            JSONObject detail_i = detail.getJSONObject(i);
                            // An item {"title":"T","content":"C"} becomes "T\nC". A missing title
                            // or content aborts the loop with JSONException.
                            String concated = detail_i.getString("title")+"\n"+detail_i.getString("content");
                            detailList.add(concated);
                        }
                    }
                    String temp = buildDetailText(detailList);
                    contentView.setText(temp);

                }else{
                    if (resultJsonObj.getString("message").equalsIgnoreCase("token_expired")) {
                        // log in again; a successful login reloads the profile
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        // Any language other than "id" gets the English message.
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity.getApplicationContext(),"Sorry, something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                // Catches a missing key anywhere above. Views already set before the failure keep
                // their new values.
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with a Bitmap[] as the whole varargs array, so params is that
            // array and this cast succeeds.
            return fetchProfile((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleProfileResponse((String) o);
        }
    }

    /**
     * Obtains a new token. It is started only from handleProfileResponse when the server reports
     * token_expired.
     */
    class LoginTask extends AsyncTask {
        private String result = "";

        public LoginTask(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";
        }

        protected String requestLogin(Bitmap... params){
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            String requestBody = "{\"email\":\"user@company.example\",\"password\":\"YOUR_PASSWORD\"}";

            try{
                JSONObject postdata = new JSONObject(requestBody);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, postdata.toString());
                // Unlike the profile request, this call sends no Authorization header, because it
                // is the call that obtains the token.
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body).build();

                okhttp3.Response response = client.newCall(request).execute();
                if (response != null) {
                    result = response.body().string();
                }

            } catch (Throwable t){
                Log.e("My App", "Could not parse malformed JSON");
            }
            return result;
        }

        /**
         * Runs on the UI thread. A body that is empty or not JSON is caught below and nothing else
         * happens.
         */
        protected void handleLoginResponse(String responseString){
            super.onPostExecute(responseString);
            try {
                JSONObject resultJsonObj = new JSONObject(responseString);
                if (resultJsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = resultJsonObj.getJSONObject("data");
                    // The field must be updated because the next ProfileTask reads its header from
                    // it. The session copy is what onCreateView reads next time.
                    token = data.getString("token");
                    session.setToken(token);

                    // Only a non-empty token restarts the profile request. An empty token leaves
                    // the screen as it is.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        profileTask = new ProfileTask();
                        profileTask.execute(new Bitmap[0]);
                    }
                }else{
                    // A rejected login shows a toast, in Indonesian for "id" and in English
                    // otherwise, and does not retry.
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity.getApplicationContext(),"Sorry, something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute passes a Bitmap[] as the varargs array, so this cast holds.
            return requestLogin((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleLoginResponse((String) o);
        }
    }
}
