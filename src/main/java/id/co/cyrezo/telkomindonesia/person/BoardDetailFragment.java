/*
 * Shows one board member's profile (name, position, photo and titled detail sections) fetched from
 * the server. onCreateView reads the server URL from the config file, binds the views and fonts,
 * then starts ProfileTask. ProfileTask posts the stored language and a fixed post_id to
 * getBocDetail with the stored bearer token. When the reply has status false and message
 * token_expired, ProfileTask starts LoginTask. A successful LoginTask writes the new token to the
 * token field and to PreferenceStore, then starts a fresh ProfileTask. Both tasks share the
 * fragment's serverUrl, token, view fields and details list, so onCreateView must set them before
 * either task runs.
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

public class BoardDetailFragment extends android.support.v4.app.Fragment {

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
     * Prefix for every endpoint. Paths such as auth/login are appended with no separator, so the
     * configured value has to end with a slash. It stays empty if reading the config throws.
     */
    String serverUrl = "";

    LoginTask loginTask;
    ProfileTask profileTask;

    /**
     * Starts as the token saved in PreferenceStore and is replaced by LoginTask. ProfileTask reads
     * it on its background thread to build the Authorization header.
     */
    String token = "";

    /**
     * Each entry is a title and its content joined by one newline. The list is filled only while
     * it is empty, so running showProfile again on the same fragment instance does not append the
     * entries twice.
     */
    ArrayList<String> details = new ArrayList<>();

    /**
     * Puts two newlines after every entry, the last one included. Entries a and b give a, blank
     * line, b, blank line. An empty list gives an empty string.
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

        // Read before any request so the first ProfileTask can send the token saved by an earlier
        // login.
        token = session.getToken();

        try {
            // Copies the config from assets, then reads it as a key/value map whose server-URL key
            // comes from a string resource. On IOException the error is only printed, and
            // serverUrl keeps its prior value, which is empty on first creation.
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


        // The request runs on a background thread and the view is returned at once, so the text
        // fields stay empty until showProfile fills them. The empty Bitmap array is just an
        // argument list that doInBackground ignores.
        profileTask = new ProfileTask();
        profileTask.execute(new Bitmap[0]);

        return rootView;
    }

    // Logs in again to get a fresh token, then reloads the profile
    class LoginTask extends AsyncTask {

        /**
         * Reset in onPreExecute so each run starts empty. If the request throws, it is returned as
         * the empty string.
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

                // The fixed JSON string is parsed by JSONObject and serialized again before
                // becoming the request body.
                RequestBody body = RequestBody.create(JSON, new JSONObject(json).toString());

                Request request = new Request.Builder().url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // A blocking call, which works here because doInBackground runs off the main
                // thread.
                Response httpResponse = client.newCall(request).execute();

                if (httpResponse != null) {
                    response = httpResponse.body().string();
                }

            }catch (Throwable t) {
                // Network and parse failures alike end up here with the same log line, so the task
                // returns an empty response.
                Log.e("My App", "Could not parse malformed JSON");
            }


            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so handleLogin may show toasts and start another task.
            handleLogin((String) o);

        }

        protected void handleLogin(String result) {
            super.onPostExecute(result);

            JSONObject dataObj;

            try {
                // An empty result from a failed request makes this constructor throw
                // JSONException. That exception is only printed, so the attempt ends with no
                // message to the user.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");

                if(status.equalsIgnoreCase("true")) {

                    dataObj = object.getJSONObject("data");
                    // Stored in the field for the next ProfileTask and in PreferenceStore, which
                    // onCreateView reads the next time a view is created.
                    token = dataObj.getString("token");
                    session.setToken(token);



                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        // A new ProfileTask instance is needed because an AsyncTask can be
                        // executed only once.
                        profileTask = new ProfileTask();
                        profileTask.execute(new Bitmap[0]);
                    }
                } else {

                    // Any status other than true shows a short toast, in Indonesian when the
                    // stored language is id and in English otherwise.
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
         * Cleared before each run. If the request throws, doInBackground returns this empty value.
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

            // The body is built by concatenation and parsed before sending. If the language value
            // breaks the JSON, the constructor throws and the catch returns an empty response.
            String json = "{" +

                    "\"lang\":\"" + session.getLanguage() + "\"," +

                    "\"post_id\":\"59\"" +

                    "}";
            try {

                RequestBody body = RequestBody.create(JSON, new JSONObject(json).toString());

                // Uses whatever the token field holds when the task runs. After a successful
                // LoginTask, that is the refreshed token.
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
            // Called on the main thread, so showProfile can update the views directly.
            showProfile((String) o);
        }

        protected void showProfile(String result) {
            super.onPostExecute(result);
            Log.d("yolo", result);

            JSONObject dataObj;
            JSONObject boardData;

            try {
                // An empty result throws JSONException here, and the views stay as they were.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");

                if(status.equalsIgnoreCase("true")) {

                    dataObj = object.getJSONObject("data");
                    // Name, position and image URL come from data.profile. Glide then loads the
                    // image into profileImage without blocking this method.
                    boardData = dataObj.getJSONObject("profile");


                    titleView.setText(boardData.getString("name"));
                    categoryView.setText(boardData.getString("position"));

                    Log.d("tol",boardData.getString("image"));
                    com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(boardData.getString("image")).into(
                            profileImage
                    );

                    // Every element of data.detail needs title and content, otherwise getString
                    // throws and contentView is left unchanged. Two elements give two entries:
                    // title1, newline, content1 and title2, newline, content2.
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

                    // Only the message token_expired, in any letter case, starts LoginTask, which
                    // reruns this task on success. Any other message shows the toast. A missing
                    // message key throws and is only printed.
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
