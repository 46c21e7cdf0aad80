/*
 * Renders a single person's detail page. onCreateView loads the stored token and the config server
 * URL, sets up the views and fonts, and launches DetailLoadTask. That task sends the language and
 * a fixed post_id to getBodDetail with a bearer token; its main-thread callback shows the name,
 * position, photo and the detail sections joined into one text. A token_expired reply triggers
 * LoginTask, which saves a new token to the field and PreferenceStore and then launches another
 * DetailLoadTask. The token, baseUrl and details fields are shared by both tasks, and baseUrl must
 * be set by onCreateView before any request is built.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class PersonDetailFragment3 extends Fragment {
    Activity activity;
    View rootView;

    ImageView profileImage;
    TextView titleView;
    TextView categoryView;
    TextView contentView;
    Typeface regularTypeface;
    Typeface boldTypeface;
    PreferenceStore sessionManager;
    Map<String, String> config;
    /**
     * Root URL from the config map. Paths are concatenated directly onto it, so it needs its own
     * trailing separator. It remains "" when the config read fails.
     */
    String baseUrl = "";
    /**
     * Token placed in the Authorization header. It is first loaded from PreferenceStore and later
     * overwritten by LoginTask.
     */
    String token = "";
    LoginTask loginTask;
    DetailLoadTask detailTask;

    /**
     * Cache of "title\ncontent" strings, filled only while empty. A second load after re-login
     * therefore does not append duplicates and keeps the first result.
     */
    ArrayList<String> details = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();

        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        rootView = inflater.inflate(R.layout.board_person_detail, container, false);

        sessionManager = PreferenceStore.getInstance(activity.getApplicationContext());
        // Loaded up front so the initial request carries the saved token.
        token = sessionManager.getToken();

        try {
            // Copies the config asset before reading it. An IOException from either call leaves
            // baseUrl at "" and config possibly null.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The lookup key comes from a string resource fetched through NetworkUtils.
            baseUrl = config.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            sessionManager.setServerUrl(baseUrl);
            Log.v("tas", baseUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        profileImage = (ImageView) rootView.findViewById(R.id.imgProf);
        titleView = (TextView) rootView.findViewById(R.id.txtMain);
        categoryView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);

        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        titleView.setTypeface(boldTypeface);
        categoryView.setTypeface(regularTypeface);
        contentView.setTypeface(regularTypeface);

        // Launched after the view lookups, since onPostExecute updates those views.
        detailTask = new DetailLoadTask();
        detailTask.execute();

        return rootView;
    }

    /**
     * Performs the detail request. The Bitmap varargs are ignored: the background step returns the
     * body text, and the UI-thread step parses it.
     */
    class DetailLoadTask extends AsyncTask<Bitmap, Void, String> {
        private String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the body so a failed call yields "" rather than leftover text.
            response = "";
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Log.d("test", token);
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            okhttp3.MediaType MEDIA_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
            // The JSON is assembled by concatenation and reparsed. For example, language "id"
            // produces {"lang":"id","post_id":"659"}.
            String jsonString = "{\"lang\":\"" + sessionManager.getLanguage() + "\",\"post_id\":\"659\"}";

            try {
                okhttp3.RequestBody body = okhttp3.RequestBody.create(MEDIA_TYPE, new JSONObject(jsonString).toString());
                String url = baseUrl + "getBodDetail";

                // A synchronous execute, which is acceptable only because this runs on the
                // background thread.
                okhttp3.Response response = client.newCall(new okhttp3.Request.Builder()
                        .url(url)
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();

                if (response != null) {
                    this.response = response.body().string();
                }
            } catch (Throwable t) {
                // Catches every Throwable from the request. The method then returns the stored
                // body, usually "".
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
            }

            return this.response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d("yolo", s);

            try {
                // A body that is not valid JSON, including "", raises JSONException. The final
                // catch only prints it, and nothing on screen changes.
                JSONObject dataJSON = new JSONObject(s);
                String status = dataJSON.getString("status");

                // A case-insensitive text match, so "True" also counts as success.
                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = dataJSON.getJSONObject("data");
                    JSONObject profile = data.getJSONObject("profile");

                    titleView.setText(profile.getString("name"));
                    categoryView.setText(profile.getString("position"));

                    Log.d("tol", profile.getString("image"));

                    // Loads the image URL in the background via Glide into profileImage.
                    Glide.with(activity.getApplicationContext())
                            .load(profile.getString("image"))
                            .into(profileImage);

                    JSONArray detail = data.getJSONArray("detail");

                    // Details are only collected once
                    if (details.size() == 0) {
                        // Turns every array element into title + "\n" + content. For example,
                        // {"title":"X","content":"Y"} becomes "X\nY".
                        for (int i = 0; i < detail.length(); i++) {
                            JSONObject obj = detail.getJSONObject(i);
                            String title = obj.getString("title");
                            String content = obj.getString("content");
                            String result = title + "\n" + content;

                            details.add(result);
                        }
                    }

                    // Built from the cached list, so a retried load displays what the first
                    // success collected.
                    String text = buildDetailText(details);
                    contentView.setText(text);
                } else {
                    String message = dataJSON.getString("message");

                    // Re-login happens only for this message. Other failures show a toast chosen
                    // by language: Indonesian for "id", English otherwise.
                    if (message.equalsIgnoreCase("token_expired")) {
                        // Log in again to get a fresh token, then reload the details
                        loginTask = new LoginTask();
                        loginTask.execute();
                    } else {
                        if (sessionManager.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends each section followed by two newlines. For example, ["X\nY"] yields "X\nY\n\n", and
     * no sections yield "".
     */
    private String buildDetailText(ArrayList<String> details) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String detail : details) {
            stringBuilder.append(detail + "\n\n");
        }

        String text = stringBuilder.toString();
        Log.d("tes", text);

        return text;
    }

    /**
     * Obtains a fresh token from auth/login using a fixed JSON body without a bearer header, and
     * reloads the details when one is returned.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, String> {
        private String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            okhttp3.MediaType MEDIA_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
            String jsonString = "{\"email\":\"user@mail.example\",\"password\":\"PASSWORD_PLACEHOLDER\"}";

            try {
                okhttp3.RequestBody body = okhttp3.RequestBody.create(MEDIA_TYPE, new JSONObject(jsonString).toString());
                String url = baseUrl + "auth/login";

                okhttp3.Response response = client.newCall(new okhttp3.Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();

                if (response != null) {
                    this.response = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return this.response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d("yolo", s);

            try {
                // An unparsable reply is printed only, so the details are not requested again.
                JSONObject dataJSON = new JSONObject(s);
                String status = dataJSON.getString("status");

                if (status.equalsIgnoreCase("true")) {
                    JSONObject data = dataJSON.getJSONObject("data");
                    // Assigned to the field before the reload below, so the new request uses it.
                    // It is also saved to PreferenceStore, which onCreateView reads next time.
                    token = data.getString("token");
                    sessionManager.setToken(token);

                    // Only a non-empty token launches a single new DetailLoadTask.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        detailTask = new DetailLoadTask();
                        detailTask.execute();
                    }
                } else {
                    // On a failed login the user only sees a toast, and nothing else is started
                    // from here.
                    if (sessionManager.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
