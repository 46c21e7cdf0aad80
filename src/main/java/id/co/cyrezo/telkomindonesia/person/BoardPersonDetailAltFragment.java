/*
 * Loads one board member's profile from the server and shows the name, position, photo and titled
 * sections. onCreateView reads the saved token and the server base URL, binds the views and starts
 * AltDetailTask, which posts the current language and a fixed post_id to getBodDetail with a
 * Bearer token. If the server answers token_expired, AltLoginTask logs in, stores the new token in
 * both the field and the PreferenceStore, and starts a fresh AltDetailTask. The tasks share the
 * token, serverUrl and details fields, and all view updates happen in onPostExecute on the main
 * thread.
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

public class BoardPersonDetailAltFragment extends Fragment {

    Typeface boldTypeface, regularTypeface;
    PreferenceStore session;

    View rootView;
    TextView nameText, positionText, contentText;

    /**
     * An AsyncTask instance can run only once, so a retry always puts a new instance into these
     * fields.
     */
    AltLoginTask loginTask;
    AltDetailTask detailTask;


    /**
     * Stays empty if reading the config fails; request URLs are then just the endpoint names, the
     * request builder rejects them, and the task returns an empty body.
     */
    String serverUrl = "";
    Map<String,String> configMap;

    String token = "";

    Activity activity;
    ImageView photoView;

    /**
     * Holds one "title\ncontent" entry per detail item and outlives each task, so a later
     * successful response does not append the same sections again.
     */
    ArrayList<String> details = new ArrayList<String>();

    /**
     * Each entry is followed by a blank line: ["A\na", "B\nb"] becomes "A\na\n\nB\nb\n\n", and an
     * empty list gives "".
     */
    private String joinDetails(ArrayList<String> details){
        StringBuilder stringBuilder = new StringBuilder();

        for (String detail:details) {
            stringBuilder.append(detail + "\n\n");
        }

        String result = stringBuilder.toString();
        Log.d("tes", result);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.board_person_detail, container, false);
        session = PreferenceStore.getInstance(activity.getApplicationContext());

        token = session.getToken();

        try {
            // ConfigFileManager prepares the config before readConfig turns it into a map; the
            // server URL is found under the key held in the config_server_url string resource and
            // is also saved to the store.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());

            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(),R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        photoView = (ImageView)rootView.findViewById(R.id.imgProf);

        nameText = (TextView)rootView.findViewById(R.id.txtMain);
        positionText = (TextView)rootView.findViewById(R.id.txtCat);
        contentText = (TextView)rootView.findViewById(R.id.txtContent);

        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        nameText.setTypeface(boldTypeface);
        positionText.setTypeface(regularTypeface);
        contentText.setTypeface(regularTypeface);

        detailTask = new AltDetailTask();
        detailTask.execute();

        return rootView;
    }

    class AltDetailTask extends AsyncTask<Bitmap, Void, String> {
        private String responseBody = "";

        public AltDetailTask(){

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String strjson;


            // The language is joined into the JSON text and then parsed below, so a value
            // containing a quote makes the parse throw and lands in the catch.
            strjson ="{\"lang\":\""+session.getLanguage()+"\",\"post_id\":\"65\"}";


            try {
                JSONObject json = new JSONObject(strjson);

                RequestBody body = RequestBody.create(JSON, json.toString());
                Request request = new Request.Builder()
                        .url(serverUrl+"getBodDetail")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type","application/json")
                        .post(body)
                        .build();
                // execute() blocks this background thread until the reply arrives; the body is
                // read into a string here because an OkHttp body can be read only once.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    responseBody = response.body().string();
                }
            }catch (Throwable t) {
                // Any failure here, whether from JSON, the URL or the network, is only logged and
                // leaves responseBody as "".
                Log.e("My App", "Could not parse malformed JSON: \"" + strjson + "\"");
            }
            return responseBody;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);
            try {
                // An empty or non-JSON result throws JSONException here; it is only printed, so
                // the views stay as they were and no toast appears.
                JSONObject json = new JSONObject(result);
                // getString turns a JSON boolean true into "true", and the check ignores case, so
                // true, "true" and "TRUE" all count as success.
                if (json.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject prof = data.getJSONObject("profile");

                    nameText.setText(prof.getString("name"));
                    positionText.setText(prof.getString("position"));

                    Log.d("tol", prof.getString("image"));

                    // Glide loads the image URL in the background and puts it into photoView; the
                    // application context means the load is not tied to this fragment's lifecycle.
                    Glide.with(activity.getApplicationContext())
                            .load(prof.getString("image"))
                            .into(photoView);

                    JSONArray detail = data.getJSONArray("detail");
                    // The list is filled only while it is empty, so once it has sections a later
                    // response just shows them again and any new content from the server is
                    // ignored.
                    if (details.size()==0){
                        for (int i = 0; i < detail.length(); i++) {
                            JSONObject detailObj = detail.getJSONObject(i);

                            String detailString = detailObj.getString("title") + "\n" + detailObj.getString("content");

                            details.add(detailString);
                        }
                    }
                    
                    String detailString = joinDetails(details);
                    contentText.setText(detailString);

                } else {
                    // Only the message token_expired, in any case, starts a re-login; any other
                    // failure shows a toast in the stored language, and a missing message key ends
                    // in the JSONException catch.
                    if (json.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new AltLoginTask();
                        loginTask.execute();
                    } else {
                        if (session.getLanguage().equals("id")){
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

    // Logs in again after the token expired, then reloads the detail
    class AltLoginTask extends AsyncTask<Bitmap, Void, String> {
        private String responseBody = "";

        public AltLoginTask(){

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String strjson;


            // The login body carries fixed credentials and no Authorization header, because this
            // call is what gets the token.
            strjson ="{\"email\":\"user@app.example\",\"password\":\"YOUR_PASSWORD\"}";


            try {
                JSONObject json = new JSONObject(strjson);

                RequestBody body = RequestBody.create(JSON, json.toString());
                Request request = new Request.Builder()
                        .url(serverUrl+"auth/login")
                        .addHeader("Content-Type","application/json")
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                if (response != null) {
                    responseBody = response.body().string();
                }
            }catch (Throwable t) {
                // A failure leaves responseBody empty, so onPostExecute hits JSONException and
                // neither the token nor the views change.
                Log.e("My App", "Could not parse malformed login JSON");
            }
            return responseBody;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    // The new token replaces the field that the next AltDetailTask reads, and it
                    // is also saved in the store.
                    token = data.getString("token");
                    session.setToken(token);

                    // A new detail request starts only for a non-empty token; if that request also
                    // reports token_expired, another login follows.
                    if(!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        detailTask = new AltDetailTask();
                        detailTask.execute();
                    }

                } else {
                    // A login status other than true shows the same language-dependent toast as a
                    // failed detail call, and nothing is retried.
                    if (session.getLanguage().equals("id")){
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
