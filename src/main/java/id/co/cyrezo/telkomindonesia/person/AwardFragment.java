/*
 * Loads a list of awards from a server and shows it in a ListView inside a fragment. onCreateView
 * reads the server base URL from a config file and, when the device is online, starts AwardsTask,
 * which posts the current language with the stored bearer token and fills the shared awards list
 * on the UI thread. If the server answers with message token_expired, AwardsTask starts LoginTask,
 * which posts a fixed login body, stores the returned token and starts a new AwardsTask. Both
 * tasks read and write the fragment's token, serverUrl and awards fields, so serverUrl has to be
 * set in onCreateView before either task runs.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.AwardAdapter;
import id.co.cyrezo.telkomindonesia.model.Award;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

public class AwardFragment extends android.support.v4.app.Fragment
{
    /**
     * token is shared by both tasks and overwritten by LoginTask; the post fields only hold the
     * values of the row parsed most recently.
     */
    String token = "", postId = "", postTitle = "", postContent = "", featuredImage = "", serverUrl = "";
    /**
     * Filled at most once per fragment instance, because handleAwardsResponse parses rows only
     * while this list is empty.
     */
    ArrayList<Award> awards = new ArrayList<>();
    PreferenceStore prefs;
    ListView listAwards;
    View rootView;
    AwardsTask awardsTask;
    LoginTask loginTask;
    AwardAdapter adapter;
    Activity activity;
    Map<String, String> config;

    public AwardFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        rootView = inflater.inflate(R.layout.profile_award, container, false);

        prefs = PreferenceStore.getInstance(activity.getApplicationContext());
        token = prefs.getToken();

        try {
            // The config must be copied from assets before readConfig can read it; if either step
            // throws IOException, serverUrl keeps its previous value (empty on first creation) and
            // the later requests fail inside their catch blocks.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The config key comes from a string resource; a missing key makes Map.get return
            // null, and that null is stored in prefs as the server URL.
            serverUrl = config.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            prefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        listAwards = (ListView) rootView.findViewById(R.id.listAwards);

        // Offline, no task is started and the list stays empty; the toast is Indonesian only when
        // the stored language is exactly "id", otherwise English.
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            awardsTask = new AwardsTask();
            // doInBackground casts its parameters to Bitmap[]
            awardsTask.execute(new Bitmap[0]);
        } else {
            if (prefs.getLanguage().equals("id")) {
                Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
            }
        }

        return rootView;
    }

    /**
     * Raw AsyncTask whose background result is the server's reply string, handed to
     * handleLoginResponse on the UI thread.
     */
    class LoginTask extends AsyncTask {
        private String response = "";


        public LoginTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        /**
         * Runs on the background thread and blocks on execute; any failure, such as a bad URL or a
         * network error, lands in the catch and the method returns the empty response set in
         * onPreExecute.
         */
        protected String requestToken(Bitmap...bm) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
            JSONObject json = null;
            String data = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";

            try
            {
                // The body text is parsed and serialised again, so it is sent as compact JSON.
                json = new JSONObject(data);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, json.toString());
                okhttp3.Response httpResponse = client.newCall(new okhttp3.Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();
                if (httpResponse != null) {
                    response = httpResponse.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;
        }

        /**
         * Expects a reply like {"status":"true","data":{"token":"..."}}; an empty reply or a
         * missing key throws JSONException, which is only printed, so the user sees no toast.
         */
        protected void handleLoginResponse(String response) {
            super.onPostExecute(response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equalsIgnoreCase("true")) {
                    JSONObject user = json.getJSONObject("data");
                    token = user.getString("token");
                    prefs.setToken(token);
                    // A non-empty token starts a fresh AwardsTask, giving the chain expired reply,
                    // login, fetch again; if the server keeps answering token_expired, the chain
                    // keeps going.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        awardsTask = new AwardsTask();
                        awardsTask.execute(new Bitmap[0]);
                    }
                } else {
                    if (prefs.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast succeeds only because every caller passes a Bitmap[] as the whole varargs
            // array; an Object[] of another runtime type would throw ClassCastException.
            return requestToken((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleLoginResponse((String) o);
        }
    }


    class AwardsTask extends AsyncTask {
        private String response = "";


        public AwardsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        /**
         * Sends {"lang":"<language>"} with the bearer token to serverUrl + "getAwards"; the
         * language is pasted into the string without escaping, so a value containing a quote fails
         * parsing and the catch logs the raw text.
         */
        protected String fetchAwards(Bitmap...bm) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
            JSONObject json = null;
            String data = "{\"lang\":\"" + prefs.getLanguage() + "\"}";

            try
            {
                json = new JSONObject(data);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, json.toString());
                okhttp3.Response httpResponse = client.newCall(new okhttp3.Request.Builder()
                        .url(serverUrl + "getAwards")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build()).execute();
                if (httpResponse != null) {
                    response = httpResponse.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + data + "\"");
            }

            return response;
        }

        /**
         * Expects {"status":"true","data":[{post_id, featured_image, post_title, post_content},
         * ...]}; every row must have all four keys or getString throws and parsing stops.
         */
        protected void handleAwardsResponse(String response) {
            super.onPostExecute(response);
            Log.d("yolo", response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equalsIgnoreCase("true")) {
                    JSONArray awardsRes = json.getJSONArray("data");
                    // Example: a first reply with 3 rows leaves awards at size 3; a later
                    // successful reply, such as one after re-login, adds nothing and the same 3
                    // rows are shown again.
                    if (awards.size() == 0) {
                        for (int i = 0; i < awardsRes.length(); i++) {
                            JSONObject row = awardsRes.getJSONObject(i);
                            postId = row.getString("post_id");
                            featuredImage = row.getString("featured_image");
                            postTitle = row.getString("post_title");
                            postContent = row.getString("post_content");
                            awards.add(new Award(postId, postTitle, postContent, featuredImage));
                        }
                    }

                    // attaching data adapter to list view
                    adapter = new AwardAdapter(activity.getApplicationContext(), awards);
                    // A new adapter is built on every successful reply, and setDivider(null)
                    // removes the separators between rows.
                    listAwards.setAdapter(adapter);
                    listAwards.setDivider(null);
                } else if (json.getString("message").equalsIgnoreCase("token_expired")) {
                    // Reached only when status is not "true" and message equals token_expired
                    // case-insensitively; a reply without a message key throws JSONException
                    // instead, with no toast.
                    loginTask = new LoginTask();
                    loginTask.execute(new Bitmap[0]);
                } else {
                    if (prefs.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchAwards((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast is sound because fetchAwards returns a String, even if that string is
            // empty.
            handleAwardsResponse((String) o);
        }
    }
}
