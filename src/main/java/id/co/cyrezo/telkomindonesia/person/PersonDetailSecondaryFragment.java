/*
 * Displays a person's profile from the getBodDetail endpoint for post id "665": name, position,
 * photo and text sections built from the reply. onCreateView resolves the server URL from the
 * config file, takes the saved token, binds and styles the views, then launches DetailTask.
 * DetailTask performs the POST on a background thread and renders the JSON on the main thread. A
 * token_expired reply launches LoginTask, which stores a new token and launches another
 * DetailTask. The fragment fields serverUrl, token, session and details are shared state across
 * these tasks.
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

public class PersonDetailSecondaryFragment extends Fragment {
    Typeface regularFont, boldFont;
    DetailTask detailTask;
    LoginTask loginTask;
    ImageView profileImage;
    TextView titleView;
    TextView categoryView;
    TextView contentView;
    Activity activity;
    PreferenceStore session;
    Map<String, String> settings;
    /**
     * Empty until the config is read. Endpoint paths are appended to it directly, so the
     * configured value must include the trailing separator.
     */
    String serverUrl = "";
    View rootView;
    /**
     * Bearer credential for detail requests. It starts as the session's saved token and is
     * overwritten and persisted by LoginTask.
     */
    String token = "";
    /**
     * Filled once from the first successful reply and then reused, so repeated successes do not
     * duplicate sections.
     */
    ArrayList<String> details = new ArrayList<>();
    /**
     * Each entry is followed by two newlines: entries "P\nq" and "R\ns" become "P\nq\n\nR\ns\n\n".
     * No entries give "".
     */
    private String joinDetails(ArrayList<String> details) {
        StringBuilder sb = new StringBuilder();

        for (String s : details) {
            sb.append(s + "\n\n");
        }
        String content = sb.toString();
        Log.d("tes", content);
        return content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Turns on Crashlytics reporting via Fabric using the application context whenever this
        // view is built.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        rootView = inflater.inflate(R.layout.board_person_detail, parent, false);
        session = PreferenceStore.getInstance(activity.getApplicationContext());
        // Taken before the first request so DetailTask can reuse a token saved earlier.
        token = session.getToken();

        try {
            // Copies the config out of assets and parses it into a map, then reads the server URL
            // under the key named by the config_server_url string resource and saves it to the
            // session. If reading fails, the exception is printed and serverUrl stays "".
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            settings = ConfigFileManager.readConfig(activity.getApplicationContext());
            serverUrl = settings.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));

            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);

        } catch (IOException e) {
            e.printStackTrace();
        }

        profileImage = (ImageView) rootView.findViewById(R.id.imgProf);
        titleView = (TextView) rootView.findViewById(R.id.txtMain);
        categoryView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);

        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        titleView.setTypeface(boldFont);
        categoryView.setTypeface(regularFont);
        contentView.setTypeface(regularFont);

        // Must come after the views and serverUrl are set up, because the task's result handler
        // depends on both.
        detailTask = new DetailTask();
        detailTask.execute();

        return rootView;
    }

    /**
     * Posts fixed login credentials to serverUrl + "auth/login". On success, it stores the
     * returned token and restarts the detail request.
     */
    class LoginTask extends AsyncTask<Bitmap, String, String> {
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... images) {
            String data = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            try {
                JSONObject json = new JSONObject(data);

                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json.toString());
                // Runs synchronously on the worker thread. Any exception is swallowed by the
                // catch, so responseBody remains "".
                okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(serverUrl + "auth/login").addHeader("Content-Type", "application/json").post(body).build()).execute();

                if (response != null)
                    responseBody = response.body().string();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            // On failure this "" reaches onPostExecute, where parsing throws and only a stack
            // trace is printed.
            return responseBody;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("yolo", "login response received");

            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");


                // getString converts a boolean to text, so both true and "true", case ignored, are
                // accepted.
                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    token = data.getString("token");
                    session.setToken(token);

                    // Only a non-empty token leads to another DetailTask, which stops the chain
                    // when login returns an empty token.
                    if(!token.equals("") && !token.equals(null)){
                        Log.d("tes", "halo1");
                        detailTask = new DetailTask();
                        detailTask.execute();

                    }



                } else {
                    // When the session language is "id", the Indonesian message is shown;
                    // otherwise the English one.
                    if (session.getLanguage().equals("id"))
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }
    }

    /**
     * Fetches details for post id "665" in the session language, fills the views, and on
     * token_expired starts LoginTask.
     */
    class DetailTask extends AsyncTask<Bitmap, String, String> {
        private String responseBody = "";

        @Override
        protected String doInBackground(Bitmap... images) {
            Log.d("test", "getBodDetail request");
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            String data = "{\"lang\":\"" + session.getLanguage() + "\",\"post_id\":\"665\"}";

            try {
                JSONObject json = new JSONObject(data);

                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json.toString());
                // Whatever token the fragment holds at run time goes into the Bearer header, which
                // includes one just refreshed by LoginTask.
                okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(serverUrl + "getBodDetail").addHeader("Authorization", "Bearer " + token).addHeader("Content-Type", "application/json").post(body).build()).execute();

                if (response != null)
                    responseBody = response.body().string();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + data + "\"");
            }

            return responseBody;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            try {
                // A failed request yields "", which throws here and leaves the screen without data
                // or a message.
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");

                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");

                    titleView.setText(profile.getString("name"));
                    categoryView.setText(profile.getString("position"));
                    Log.d("tol", profile.getString("image"));
                    // The image URL from the profile is loaded by Glide into profileImage without
                    // blocking this thread.
                    Glide.with(activity.getApplicationContext()).load(profile.getString("image")).into(profileImage);

                    JSONArray detail_array = data.getJSONArray("detail");

                    // Sections are built, each as title, newline, content, only if none are held
                    // yet. A later successful reply re-renders the stored ones.
                    if (details.size() == 0) {
                        for (int i = 0; i < detail_array.length(); i++) {
                            JSONObject detail = detail_array.getJSONObject(i);
                            String detailInString = detail.getString("title") + "\n" + detail.getString("content");
                            details.add(detailInString);
                        }
                    }

                    String content = joinDetails(details);
                    contentView.setText(content);

                } else {
                    // Expired token: log in again, which then retries this request
                    if (json.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute();
                    } else {
                        if (session.getLanguage().equals("id"))
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }
    }
}
