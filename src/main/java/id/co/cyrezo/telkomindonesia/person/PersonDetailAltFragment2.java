/*
 * Shows one person's profile (name, position, photo and a list of titled detail sections) fetched
 * from the server for a fixed post_id of 657. onCreateView reads the saved token, loads the server
 * URL from the config file, binds views and fonts, and then starts DetailTask. DetailTask posts
 * the language and post_id with a bearer token, and its UI-thread callback fills the views. When
 * the server answers token_expired, LoginTask logs in again, stores the new token in both the
 * field and the PreferenceStore, and starts a fresh DetailTask. Both tasks share the fragment's
 * token, serverUrl, session and details fields.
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

import io.fabric.sdk.android.Fabric;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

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

public class PersonDetailAltFragment2 extends Fragment {
    View rootView;
    Activity activity;
    PreferenceStore session;
    Map<String, String> configValues;
    String serverUrl = "";
    LoginTask loginTask;
    DetailTask detailTask;

    ImageView photoView;
    TextView nameText, positionText, contentText;
    Typeface regularTypeface, boldTypeface;
    /**
     * Read by DetailTask's background thread and replaced by LoginTask on the UI thread; it starts
     * as whatever PreferenceStore held, possibly empty.
     */
    String token = "";
    /**
     * Cache of "title\ncontent" entries that outlives a single DetailTask, so a reload after
     * re-login reuses it.
     */
    ArrayList<String> details = new ArrayList<>();

    /**
     * Joins entries, each followed by a blank line: ["A\nx", "B\ny"] becomes "A\nx\n\nB\ny\n\n".
     * An empty list gives "".
     */
    private String formatDetails (ArrayList<String> listData) {
        StringBuilder formatDetails = new StringBuilder();

        for (String data : listData) {
            formatDetails.append(data + "\n\n");
        }

        String formattedText = formatDetails.toString();
        Log.d("tes", formattedText);

        return formattedText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView =
                inflater.inflate(R.layout.board_person_detail, container, false);

        session = PreferenceStore.getInstance(activity.getApplicationContext());
        token = session.getToken();

        try {
            // The copy and the read share one try, so an IOException from either skips the rest of
            // the block and serverUrl keeps its initial "".
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configValues = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The map key is itself the text of the config_server_url string resource, not a
            // literal.
            serverUrl = configValues.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Views are bound before the task starts because onPostExecute writes into them.
        photoView = (ImageView) rootView.findViewById(R.id.imgProf);
        nameText = (TextView) rootView.findViewById(R.id.txtMain);
        positionText = (TextView) rootView.findViewById(R.id.txtCat);
        contentText = (TextView) rootView.findViewById(R.id.txtContent);
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        nameText.setTypeface(boldTypeface);
        positionText.setTypeface(regularTypeface);
        contentText.setTypeface(regularTypeface);

        // Started last, once serverUrl, token and the views are all set.
        detailTask = new DetailTask();
        detailTask.execute();

        return rootView;
    }

    /**
     * execute() is called without arguments, so the Bitmap varargs are empty. The result string is
     * the raw response body or "" on any failure.
     */
    class DetailTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Reset in onPreExecute. It stays "" when the request throws, which makes onPostExecute's
         * JSON parse fail quietly.
         */
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Log.d("test", "token present: " + (token != null && !token.isEmpty()));

            OkHttpClient client = new OkHttpClient();
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            // Built by concatenation: language "en" gives {"lang":"en","post_id":"657"}. It is
            // then parsed and re-serialized, so a malformed result lands in the catch below.
            String postBody = "{\"lang\":\""+session.getLanguage()+"\",\"post_id\":\"657\"}";
            try{
                JSONObject json = new JSONObject(postBody);
                RequestBody requestBody = RequestBody.create(jsonType, json.toString());
                // The path is appended directly to serverUrl, so the configured base must end with
                // "/" (".../api/" + "getBodDetail" gives ".../api/getBodDetail").
                Request request = new Request.Builder()
                        .url(serverUrl+"getBodDetail")
                        .addHeader("Authorization", "Bearer "+token)
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody)
                        .build();
                // A blocking call, which is allowed here because doInBackground runs off the UI
                // thread. Non-2xx replies still yield their body. The Throwable catch also covers
                // network errors and an invalid URL.
                Response response = client.newCall(request).execute();
                if(response != null){
                    // string() reads the whole body into memory.
                    responseBody = response.body().string();
                }
            }catch (Throwable ex){
                Log.e("My App", "Could not parse malformed JSON: \"" + postBody + "\"");
            }

            return responseBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            Log.d("yolo", jsonString);
            try {
                JSONObject jsonResult = new JSONObject(jsonString);
                // getString turns a boolean true into "true", so both "true" and true pass. A
                // missing status key throws JSONException.
                if (jsonResult.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = jsonResult.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");
                    nameText.setText(profile.getString("name"));
                    positionText.setText(profile.getString("position"));
                    Log.d("tol",profile.getString("image"));
                    // Glide loads the image URL asynchronously into photoView using the
                    // application context.
                    Glide.with(activity.getApplicationContext())
                            .load(profile.getString("image"))
                            .into(photoView);

                    JSONArray detailInfos = data.getJSONArray("detail");
                    // The detail list is only filled once
                    if (details.size()==0) {
                        // Runs only on the first successful load. Later successes ignore the new
                        // "detail" array and redisplay the cached entries.
                        for (int i=0; i<detailInfos.length(); i++) {
                            JSONObject detailInfo = detailInfos.getJSONObject(i);
                            String info = detailInfo.getString("title") + "\n" +
                                    detailInfo.getString("content");
                            details.add(info);
                        }
                    }
                    // Formatting runs on every success, even when the cache was reused.
                    String text = formatDetails(details);
                    contentText.setText(text);

                } else {
                    // A failure reply without a "message" key throws JSONException and is silently
                    // dropped.
                    if(jsonResult.getString("message").equalsIgnoreCase("token_expired")) {
                        // Log in again; the login task reloads the details afterwards
                        loginTask = new LoginTask();
                        // Each token_expired reply starts one login, and each successful login
                        // starts one DetailTask, so the two can alternate for as long as the
                        // server keeps answering token_expired.
                        loginTask.execute();
                    } else {
                        // "id" selects the Indonesian message. Any other language falls back to
                        // English.
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Obtains a new token and, on success, reloads the details. It follows the same
     * background-request and UI-callback pattern as DetailTask.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String> {
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            OkHttpClient client = new OkHttpClient();
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            // A fixed email/password JSON body, parsed and re-serialized like the detail body.
            String postBody = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try{
                JSONObject json = new JSONObject(postBody);
                RequestBody requestBody = RequestBody.create(jsonType, json.toString());
                // Unlike DetailTask, no Authorization header is sent.
                Request request = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                if(response != null){
                    responseBody = response.body().string();
                }
            }catch (Throwable ex){
                Log.e("My App", "Could not parse malformed JSON in login request");
            }

            return responseBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            Log.d("yolo", "login response received");
            try {
                JSONObject jsonResult = new JSONObject(jsonString);
                if (jsonResult.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = jsonResult.getJSONObject("data");
                    // Storing the token in the session as well means later fragments start with
                    // it, not only the next DetailTask.
                    token = data.getString("token");
                    session.setToken(token);

                    // An empty token ends the flow with no reload and no message.
                    if (token.equals("") || token.equals(null)) {
                    } else {
                        Log.d("tes", "halo1");
                        detailTask = new DetailTask();
                        detailTask.execute();
                    }
                } else {
                    // A rejected login shows the same language-dependent toast as a failed detail
                    // load.
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
