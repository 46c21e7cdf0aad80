/*
 * Shows one person's profile (name, position, photo and titled detail sections) loaded from the
 * server for a fixed post_id of 655. onCreateView takes the stored token, resolves the server URL
 * through the config file, binds views and fonts, and launches DetailTask. DetailTask sends the
 * language and post_id with a bearer token, and its UI-thread callback fills the views. A
 * token_expired reply triggers LoginTask, which saves a fresh token to the field and the
 * PreferenceStore and relaunches DetailTask. The tasks communicate only through the fragment's
 * shared fields: token, serverUrl, session and details.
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

public class PersonDetailFragment2 extends Fragment {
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
     * Shared by both tasks: DetailTask reads it off the UI thread, and LoginTask overwrites it on
     * the UI thread. It may start empty.
     */
    String token = "";
    /**
     * Holds "title\ncontent" strings and survives across DetailTask runs.
     */
    ArrayList<String> details = new ArrayList<>();

    /**
     * Each entry is followed by two newlines, so ["T1\nc1"] yields "T1\nc1\n\n". No entries yields
     * "".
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
            // An IOException from copying or reading skips the remaining lines of the block, so
            // serverUrl stays "".
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configValues = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The lookup key comes from the config_server_url string resource.
            serverUrl = configValues.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must happen before DetailTask runs, since its callback sets text and the image on these
        // views.
        photoView = (ImageView) rootView.findViewById(R.id.imgProf);
        nameText = (TextView) rootView.findViewById(R.id.txtMain);
        positionText = (TextView) rootView.findViewById(R.id.txtCat);
        contentText = (TextView) rootView.findViewById(R.id.txtContent);
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        nameText.setTypeface(boldTypeface);
        positionText.setTypeface(regularTypeface);
        contentText.setTypeface(regularTypeface);

        // Launched only after every field the task reads is initialised.
        detailTask = new DetailTask();
        detailTask.execute();

        return rootView;
    }

    /**
     * Called with no execute() arguments, so the Bitmap parameter list is empty. It yields the
     * response body, or "" when the call fails.
     */
    class DetailTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Cleared in onPreExecute and left as "" on failure, which the callback then fails to
         * parse.
         */
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Log.d("test", "token present: " + (token != null && !token.isEmpty()));

            OkHttpClient client = new OkHttpClient();
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            // For language "id" this yields {"lang":"id","post_id":"655"}. The string is parsed
            // and re-serialized, so bad JSON is caught below.
            String postBody = "{\"lang\":\""+session.getLanguage()+"\",\"post_id\":\"655\"}";
            try{
                JSONObject json = new JSONObject(postBody);
                RequestBody requestBody = RequestBody.create(jsonType, json.toString());
                // serverUrl and the path are joined without a separator, so the config value needs
                // its trailing "/".
                Request request = new Request.Builder()
                        .url(serverUrl+"getBodDetail")
                        .addHeader("Authorization", "Bearer "+token)
                        .addHeader("Content-Type", "application/json")
                        .post(requestBody)
                        .build();
                // Synchronous, and run on the background thread. Error statuses still return a
                // body, and any exception leaves responseBody as "".
                Response response = client.newCall(request).execute();
                if(response != null){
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

        /**
         * Runs on the UI thread. An empty or invalid body throws at the parse, is printed, and
         * nothing on screen changes.
         */
        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            Log.d("yolo", jsonString);
            try {
                JSONObject jsonResult = new JSONObject(jsonString);
                // getString coerces the status value to text, so a boolean true also matches. A
                // missing key throws.
                if (jsonResult.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = jsonResult.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");
                    nameText.setText(profile.getString("name"));
                    positionText.setText(profile.getString("position"));
                    Log.d("tol",profile.getString("image"));
                    // The photo loads asynchronously via Glide from the image URL.
                    Glide.with(activity.getApplicationContext())
                            .load(profile.getString("image"))
                            .into(photoView);

                    JSONArray detailInfos = data.getJSONArray("detail");
                    // The detail list is only filled once
                    if (details.size()==0) {
                        // Only populated while the cache is empty. A reload after re-login keeps
                        // the first list and skips the new array.
                        for (int i=0; i<detailInfos.length(); i++) {
                            JSONObject detailInfo = detailInfos.getJSONObject(i);
                            String info = detailInfo.getString("title") + "\n" +
                                    detailInfo.getString("content");
                            details.add(info);
                        }
                    }
                    // The cached list is re-rendered on every successful reply.
                    String text = formatDetails(details);
                    contentText.setText(text);

                } else {
                    // Reading "message" throws when it is absent, so such replies end silently in
                    // the catch.
                    if(jsonResult.getString("message").equalsIgnoreCase("token_expired")) {
                        // Log in again; the login task reloads the details afterwards
                        loginTask = new LoginTask();
                        // Login and detail tasks can keep alternating while the server keeps
                        // replying token_expired.
                        loginTask.execute();
                    } else {
                        // Language "id" gets the Indonesian text. Every other value gets English.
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
     * Re-authenticates, then relaunches DetailTask on success, using the same background/UI split
     * as DetailTask.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String> {
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            OkHttpClient client = new OkHttpClient();
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            // A constant credentials body, parsed and re-serialized before sending.
            String postBody = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try{
                JSONObject json = new JSONObject(postBody);
                RequestBody requestBody = RequestBody.create(jsonType, json.toString());
                // No bearer header here, since this request is what obtains the token.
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
                    // Writing the token to the session lets later fragment instances start with it
                    // too.
                    token = data.getString("token");
                    session.setToken(token);

                    // With an empty token the flow stops, with no retry and no toast.
                    if (token.equals("") || token.equals(null)) {
                    } else {
                        Log.d("tes", "halo1");
                        detailTask = new DetailTask();
                        detailTask.execute();
                    }
                } else {
                    // A failed login shows the same language-dependent toast as a failed detail
                    // request.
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
