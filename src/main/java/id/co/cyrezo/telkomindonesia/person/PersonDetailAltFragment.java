/*
 * Displays one board member's profile. It posts the stored language and post_id 47 to the server's
 * getBocDetail endpoint, then fills the name, position, photo and detail text views from the JSON
 * reply. onCreateView loads the saved token and the server URL from the config file, binds the
 * views and fonts, then starts DetailTask. DetailTask sends the request on a worker thread and
 * parses the reply on the UI thread. A "token_expired" message starts LoginTask, which saves the
 * new token in the field and in PreferenceStore and then launches a fresh DetailTask.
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
import com.crashlytics.android.Crashlytics;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a board member's profile and detail text (post 47).
 */
public class PersonDetailAltFragment extends Fragment {
    View rootView;
    TextView nameView, positionView, contentView;
    Typeface boldFont, regularFont;
    Activity activity;
    PreferenceStore sessionPrefs;
    /**
     * Key/value pairs read from the config file; only the server URL entry is used here.
     */
    Map<String, String> configMap;
    /**
     * Base address that endpoint names are appended to directly, so the configured value must end
     * with a separator; it stays empty if reading the config fails.
     */
    String serverUrl = "";
    /**
     * Bearer token sent by DetailTask; loaded from PreferenceStore in onCreateView and replaced by
     * LoginTask after a successful login.
     */
    String token = "";
    LoginTask loginTask;
    DetailTask detailTask;
    ImageView profileImage;
    /**
     * Formatted entries (title, newline, content) cached on this fragment instance across
     * DetailTask runs; filled only while empty.
     */
    ArrayList<String> details = new ArrayList<>();

    /**
     * Appends two newlines after every entry, the last one included: ["A\nx", "B\ny"] gives
     * "A\nx\n\nB\ny\n\n", and an empty list gives an empty string.
     */
    private String joinItems(ArrayList<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s: items) {
            sb.append(s + "\n\n");
        }
        String joinItems = sb.toString();
        Log.d("tes", joinItems);
        return joinItems;
    }

    public PersonDetailAltFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // The activity is dereferenced right away, so this relies on the fragment being attached
        // while its view is created.
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.board_person_detail, container, false);
        sessionPrefs = PreferenceStore.getInstance(activity.getApplicationContext());
        token = sessionPrefs.getToken();
        // The config is copied from assets and then read; an IOException skips the rest of the
        // block, leaving serverUrl empty and the stored server URL unchanged.
        try {
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The lookup key itself comes from a string resource, so the config file and the
            // resources must agree on it.
            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            sessionPrefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        profileImage = (ImageView) rootView.findViewById(R.id.imgProf);
        nameView = (TextView) rootView.findViewById(R.id.txtMain);
        positionView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);
        regularFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/snsf_regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/snsf_bold.ttf");
        nameView.setTypeface(boldFont);
        positionView.setTypeface(regularFont);
        contentView.setTypeface(regularFont);

        // Started only after the views are bound, because onPostExecute writes straight into them.
        detailTask = new DetailTask();
        detailTask.execute();

        return rootView;
    }

    // Loads the profile and detail entries; refreshes the token when it has expired.
    class DetailTask extends AsyncTask<Bitmap, String, String> {
        /**
         * Result passed from doInBackground to onPostExecute; stays empty when the request throws.
         */
        private String body = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            body = "";
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            String jsonString = "{\"lang\":\"" + sessionPrefs.getLanguage() + "\",\"post_id\":\"47\"}";
            try {
                JSONObject json = new JSONObject(jsonString);
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json.toString());

                // If serverUrl is empty or not a valid HTTP URL, the builder throws and the
                // Throwable catch below returns an empty result.
                Request request = new Request.Builder()
                        .url(serverUrl + "getBocDetail")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (response != null) {
                    body = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
            }

            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);
            try {
                JSONObject stResult = new JSONObject(result);
                String status = stResult.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = stResult.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");
                    nameView.setText(profile.getString("name"));
                    positionView.setText(profile.getString("position"));
                    Log.d("tol", profile.getString("image"));
                    Glide.with(activity.getApplicationContext())
                            .load(profile.getString("image")).into(profileImage);
                    JSONArray detail = data.getJSONArray("detail");
                    // Entries are parsed only when nothing is cached; on a repeat run the earlier
                    // entries are shown and this reply's detail array is ignored.
                    if (details.size() == 0) {
                        for (int i = 0; i < detail.length(); i++) {
                            JSONObject objDet = detail.getJSONObject(i);
                            // For example, title "Education" with content "BSc" becomes
                            // "Education\nBSc".
                            String content = objDet.getString("title") + "\n" + objDet.getString("content");
                            details.add(content);
                        }
                    }
                    String detailCombined = joinItems(details);
                    contentView.setText(detailCombined);
                } else {
                    String msg = stResult.getString("message");
                    // An expired token starts LoginTask, and its success starts a new DetailTask,
                    // so the views are filled on that second round.
                    if (msg.equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute();
                    } else {
                        // Any other failure shows a short toast, in Indonesian when the stored
                        // language is "id" and in English otherwise.
                        if (sessionPrefs.getLanguage().equals("id"))
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Logs in again to obtain a fresh token, then reloads the detail.
    class LoginTask extends AsyncTask<Bitmap, String, String> {
        private String body = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            body = "";
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            String jsonString = "{\"email\":\"user@company.example\",\"password\":\"YOUR_PASSWORD\"}";
            try {
                JSONObject json = new JSONObject(jsonString);
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json.toString());

                Request request = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (response != null) {
                    body = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject stResult = new JSONObject(result);
                String status = stResult.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = stResult.getJSONObject("data");
                    token = data.getString("token");
                    sessionPrefs.setToken(token);
                    // An empty token is still stored but does not restart DetailTask, so the views
                    // stay unfilled.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        detailTask = new DetailTask();
                        detailTask.execute();
                    }
                } else {
                    // A failed login shows the same language-dependent toast as DetailTask.
                    if (sessionPrefs.getLanguage().equals("id"))
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
