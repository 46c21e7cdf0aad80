/*
 * Loads one person's profile (name, position, photo and titled detail sections) from the server
 * into a single screen. onCreateView gets the server URL from the config file, binds views and
 * fonts, then launches ProfileTask. ProfileTask posts the stored language and a fixed post_id to
 * getBocDetail, authorised with the saved bearer token. If the reply has status false and message
 * token_expired, ProfileTask starts LoginTask. On success, LoginTask stores the new token in the
 * token field and in PreferenceStore, then launches another ProfileTask. The fragment's fields
 * (serverUrl, token, views, details) are shared with both inner tasks and must be set by
 * onCreateView first.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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

public class PersonDetailFragment6 extends android.support.v4.app.Fragment {

    Activity activity;
    View rootView;


    TextView titleView;
    TextView categoryView;
    TextView contentView;
    ImageView profileImage;

    Typeface regularTypeface;
    Typeface boldTypeface;

    PreferenceStore session;
    Map<String, String> configMap;
    /**
     * Base of each request URL. Endpoint names are appended directly, so the value from the config
     * must end with a slash. It remains empty if the config cannot be read.
     */
    String serverUrl = "";

    LoginTask loginTask;
    ProfileTask profileTask;

    /**
     * Initialised from PreferenceStore and overwritten by LoginTask. ProfileTask reads it in the
     * background when it builds the Authorization header.
     */
    String token = "";

    /**
     * Entries have the form title, newline, content. They are added only when the list is empty,
     * which prevents duplicates if showProfile runs again on this instance.
     */
    ArrayList<String> details = new ArrayList<>();

    /**
     * Adds two newlines after each entry, including the final one. Entries x and y produce x,
     * blank line, y, blank line. No entries produce an empty string.
     */
    private String formatDetails(ArrayList<String> details){
        StringBuilder strBuilder = new StringBuilder();
        for(String str : details){
            strBuilder.append(str+"\n\n");
        }
        String finalstr = strBuilder.toString();
        Log.d("tes",finalstr);
        return finalstr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());

        rootView = inflater.inflate(R.layout.board_person_detail, container, false);
        session = PreferenceStore.getInstance(activity.getApplicationContext());

        // Fetched up front so the first ProfileTask can authenticate with a token kept from a
        // previous login.
        token = session.getToken();

        try {
            // Copies the config out of assets and reads it into a map, looking the URL up under a
            // key taken from a string resource. An IOException is printed and otherwise ignored,
            // leaving serverUrl as it was (empty on first creation).
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());
            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));

            session.setServerUrl(serverUrl);

            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        profileImage = (ImageView) rootView.findViewById(R.id.imgProf);
        titleView = (TextView) rootView.findViewById(R.id.txtMain);
        categoryView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);
        regularTypeface =Typeface.createFromAsset(activity.getAssets(),"fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(),"fonts/snsf_bold.ttf");


        titleView.setTypeface(boldTypeface);
        categoryView.setTypeface(regularTypeface);
        contentView.setTypeface(regularTypeface);


        // Work happens on a background thread while the view returns immediately, so the fields
        // are blank until showProfile runs. The empty Bitmap array is just an argument list that
        // doInBackground ignores.
        profileTask = new ProfileTask();
        profileTask.execute(new Bitmap[0]);

        return rootView;
    }

    // Logs in again to get a fresh token, then reloads the profile
    class LoginTask extends AsyncTask {

        /**
         * Emptied in onPreExecute. A request that throws leaves it empty, and that is what gets
         * returned.
         */
        private String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        @Override
        protected String doInBackground(Object[] params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String json = "{\"email\":\"user@example.com\",\"password\":\"PASSWORD_PLACEHOLDER\"}";
            try {

                // The constant JSON text is parsed and re-serialized by JSONObject to form the
                // body.
                RequestBody body = RequestBody.create(JSON, new JSONObject(json).toString());

                Request request = new Request.Builder().url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // A blocking call, which is acceptable because doInBackground runs on a worker
                // thread.
                Response httpResponse = client.newCall(request).execute();

                if (httpResponse != null) {
                    response = httpResponse.body().string();
                }

            }catch (Throwable t) {
                // Every failure, network or parsing, lands here with one log line, and the task
                // returns an empty response.
                Log.e("My App", "Could not parse malformed JSON");
            }


            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Executed on the main thread, so handleLogin can show toasts and start a new task.
            handleLogin((String) o);

        }

        protected void handleLogin(String result) {
            super.onPostExecute(result);

            JSONObject dataObj;

            try {
                // After a failed request, the result is empty and this throws JSONException. The
                // exception is only printed, so the user sees nothing.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");

                if(status.equalsIgnoreCase("true")) {

                    dataObj = object.getJSONObject("data");
                    // Kept in the field for the coming ProfileTask and in PreferenceStore, where
                    // onCreateView will find it on the next view creation.
                    token = dataObj.getString("token");
                    session.setToken(token);



                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        // A fresh instance is required because an AsyncTask can be executed only
                        // once.
                        profileTask = new ProfileTask();
                        profileTask.execute(new Bitmap[0]);
                    }
                } else {

                    // A status other than true gives a short toast, in Indonesian when the saved
                    // language is id and in English otherwise.
                    if (session.getLanguage().equals("id")) {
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

    //ProfileTask
    class ProfileTask extends AsyncTask {

        /**
         * Reset at the start of every run. It is returned empty when the request throws.
         */
        private String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        @Override
        protected String doInBackground(Object[] params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            // The JSON is assembled by string concatenation and then parsed. A language value that
            // breaks the syntax makes the parse throw, and the catch yields an empty response.
            String json = "{" +

                    "\"lang\":\"" + session.getLanguage() + "\"," +

                    "\"post_id\":\"57\"" +

                    "}";
            try {

                RequestBody body = RequestBody.create(JSON, new JSONObject(json).toString());

                // The header uses the token field as it stands when the task runs, which is the
                // refreshed token after a successful LoginTask.
                Request request = new Request.Builder().url(serverUrl + "getBocDetail")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                Response httpResponse = client.newCall(request).execute();

                if (httpResponse != null) {

                    response = httpResponse.body().string();

                }

            }catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }


            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so showProfile may change the views.
            showProfile((String) o);
        }

        protected void showProfile(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            JSONObject dataObj;
            JSONObject boardData;

            try {
                // An empty result throws JSONException at this point, and the screen is left
                // unchanged.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");

                if(status.equalsIgnoreCase("true")) {

                    dataObj = object.getJSONObject("data");
                    // data.profile supplies name, position and image URL. Glide fetches the image
                    // into profileImage asynchronously.
                    boardData = dataObj.getJSONObject("profile");


                    titleView.setText(boardData.getString("name"));
                    categoryView.setText(boardData.getString("position"));

                    Log.d("tol",boardData.getString("image"));
                    com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(boardData.getString("image")).into(
                        profileImage
                        );

                    // Each item of data.detail must contain title and content, otherwise getString
                    // throws before contentView is set. Two items give two entries: title1,
                    // newline, content1 and title2, newline, content2.
                    JSONArray boardDetail = dataObj.getJSONArray("detail");

                    if(details.size()==0) {
                        for (int i = 0; i < boardDetail.length(); i++) {
                            JSONObject detailObject = boardDetail.getJSONObject(i);
                            String detailItem = detailObject.getString("title") +
                                    "\n" + detailObject.getString("content");
                            details.add(detailItem);
                        }
                    }
                    String detailDesc = formatDetails(details);
                    contentView.setText(detailDesc);

                } else {

                    // Only token_expired, compared ignoring case, launches LoginTask, which
                    // repeats this task if the login works. Other messages show the toast. A
                    // missing message key throws and is only printed.
                    if(object.getString("message").equalsIgnoreCase("token_expired")){

                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);

                    }else if (session.getLanguage().equals("id")) {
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
