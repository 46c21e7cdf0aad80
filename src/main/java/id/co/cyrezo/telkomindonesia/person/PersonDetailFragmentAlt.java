/*
 * Shows one person's profile. When the view is built, it reads the saved token and the server URL
 * from the config file, binds the views and starts ProfileLoadTask. That task posts to
 * getBocDetail off the main thread, then on the main thread fills in the name, position, photo and
 * joined detail text. If the server answers with the message token_expired, LoginTask fetches a
 * new token, stores it in the outer field and the PreferenceStore, and starts a fresh
 * ProfileLoadTask. Both tasks read the outer fields token, serverUrl, session, activity, the views
 * and detailItems, so onCreateView must set all of them before the first task runs.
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

public class PersonDetailFragmentAlt extends Fragment {

    View rootView;
    TextView nameView;
    TextView positionView;
    TextView contentView;

    ProfileLoadTask profileTask;
    LoginTask loginTask;
    ImageView photoView;

    Activity activity;
    PreferenceStore session;
    Map<String, String> config;
    String serverUrl = "";
    String token = "";

    /**
     * Detail entries built from the server's "detail" array, each as "title\ncontent". The list
     * lives with the fragment instance, so a later successful load does not add the entries again.
     */
    ArrayList<String> detailItems = new ArrayList<>();

    Typeface regularTypeface;
    Typeface boldTypeface;

    public PersonDetailFragmentAlt() {

    }

    /**
     * method to join detail list to one item
     *
     * @param detailList the list of descriptions
     * @return The combined text, each item followed by a blank line
     */
    private String joinDetails(ArrayList<String> detailList) {
        // Each item is followed by two newlines, so ["A\nB", "C\nD"] becomes "A\nB\n\nC\nD\n\n",
        // with a blank line between entries. An empty list gives an empty string.
        StringBuilder detailBuilder = new StringBuilder();
        for (String eachList: detailList){
            detailBuilder.append(eachList +"\n\n");
        }
        String result = detailBuilder.toString();
        Log.d("tes",result);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // Starts Crashlytics crash reporting through Fabric on the application context before any
        // other setup.
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());


        rootView = inflater.inflate(R.layout.board_person_detail, container, false);

        // init session
        session = PreferenceStore.getInstance(activity.getApplicationContext());
        // The stored token is read once here. LoginTask later overwrites this field, so retried
        // requests send the renewed token.
        token = session.getToken();

        // get config data
        try {
            // Copies the config file from assets before reading it. If either step throws
            // IOException, the trace is printed and serverUrl stays empty, so building the request
            // URL fails inside the task's catch block.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The config key is itself a string resource, so the map lookup uses that resource's
            // text. The resulting URL is also stored in the session.
            serverUrl = config.get(NetworkUtils.getResourceString(
                    activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        photoView = (ImageView) rootView.findViewById(R.id.imgProf);
        nameView = (TextView) rootView.findViewById(R.id.txtMain);
        positionView = (TextView) rootView.findViewById(R.id.txtCat);
        contentView = (TextView) rootView.findViewById(R.id.txtContent);

        // Both fonts load from assets each time the view is created: bold for the name, regular
        // for the position and content.
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_bold.ttf");

        nameView.setTypeface(boldTypeface);
        positionView.setTypeface(regularTypeface);
        contentView.setTypeface(regularTypeface);

        // Started last, after the views, token and serverUrl are set, because the task reads all
        // of them.
        profileTask = new ProfileLoadTask();
        profileTask.execute(new Bitmap[0]);

        return rootView;
    }

    /**
     * Asynctask for api call to get person data
     */
    class ProfileLoadTask extends AsyncTask {
        /**
         * Holds the body read by the request. It is reset in onPreExecute and stays empty when the
         * request fails, which the handler then cannot parse.
         */
        private String responseBody = "";

        public ProfileLoadTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread. The Bitmap[] cast matches the empty Bitmap array passed
            // to execute, and the array itself is never read.
            return requestProfile((Bitmap[]) params);
        }

        /**
         * Call the api to get person data
         * @param params unused
         * @return the response body, or an empty string if the call failed
         */
        protected String requestProfile(Bitmap... params) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // The body carries the session language and a fixed post_id of "55". It is reparsed
            // through JSONObject, so malformed text throws and is caught below.
            String postData = "{\"lang\":\"" + session.getLanguage() + "\",\"post_id\":\"55\"}";

            try {
                okhttp3.RequestBody rbody = okhttp3.RequestBody.create(JSON, new JSONObject(postData).toString());

                // The bearer token comes from the outer token field, so a task created after
                // LoginTask succeeds sends the renewed value.
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(serverUrl + "getBocDetail")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(rbody)
                        .build();

                // Blocking call, which is acceptable here because this runs in doInBackground.
                okhttp3.Response response = client.newCall(request).execute();

                if (response != null) {

                    responseBody = response.body().string();

                }
            } catch (Throwable t) {
                // Any Throwable, including network errors and an invalid URL, ends up here, and
                // the empty responseBody is returned.
                Log.e("My App", "Could not parse malformed JSON: \"" + postData + "\"");
            }
            return responseBody;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the handler may update the views directly.
            handleProfileResponse((String) result);

        }

        protected void handleProfileResponse(String response) {
            super.onPostExecute(response);
            Log.d("yolo", response);
            try {
                // An empty or non-JSON body throws JSONException here. The exception is only
                // printed and the views stay unchanged.
                JSONObject mainData = new JSONObject(response);
                String status = mainData.getString("status");
                // Compared ignoring case. org.json's getString turns a JSON boolean true into
                // "true", so both the boolean and the string form pass.
                if (status.equalsIgnoreCase("true")) {
                    JSONObject dataObj = mainData.getJSONObject("data");
                    JSONObject profileObj = dataObj.getJSONObject("profile");
                    nameView.setText(profileObj.getString("name"));
                    positionView.setText(profileObj.getString("position"));


                    Log.d("tol", profileObj.getString("image"));
                    Glide.with(activity.getApplicationContext()).load(profileObj.getString("image"))
                            .into(photoView);

                    JSONArray detailArr = dataObj.getJSONArray("detail");

                    // Filled only while the list is empty. If this fragment instance rebuilds its
                    // view and loads again, the earlier entries are reused instead of duplicated,
                    // and newer server detail is ignored.
                    if (detailItems.size() == 0){
                        for (int i = 0; i < detailArr.length(); i++) {
                            JSONObject detailObj = detailArr.getJSONObject(i);
                            // Puts the title on one line and the content on the next, e.g. title
                            // "Education" and content "BSc" give "Education\nBSc".
                            String detailItem = detailObj.getString("title") + "\n"
                                    + detailObj.getString("content");
                            detailItems.add(detailItem);
                        }
                    }
                    String joinedDetail = joinDetails(detailItems);
                    contentView.setText(joinedDetail);

                }else {
                    //call token api for new token
                    String msg = mainData.getString("message");
                    // Only this message triggers a re-login. Any other failure shows a toast, in
                    // Indonesian when the session language is "id" and in English otherwise.
                    if (msg.equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        //show notification about error
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(),
                                    "Sorry, something went wrong. Please try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Asynctask for api login call to renew user token
     */
    class LoginTask extends AsyncTask {
        /**
         * Same reset pattern as ProfileLoadTask: the body stays empty on failure, and the handler
         * then fails to parse it.
         */
        private String responseBody = "";

        public LoginTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseBody = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestLogin((Bitmap[]) params);
        }

        protected String requestLogin(Bitmap... params) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // Logs in with a fixed email and password body and no Authorization header, since the
            // goal is to obtain a new token.
            String postData = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try {
                okhttp3.RequestBody rbody = okhttp3.RequestBody.create(JSON, new JSONObject(postData).toString());

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(rbody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();

                if (response != null) {

                    responseBody = response.body().string();

                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }
            return responseBody;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoginResponse((String) result);

        }

        protected void handleLoginResponse(String response) {
            super.onPostExecute(response);
            try {
                JSONObject mainData = new JSONObject(response);
                String status = mainData.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    JSONObject dataObj = mainData.getJSONObject("data");

                    // Writes the outer token field and persists it in the session, so both the
                    // next ProfileLoadTask and later reads of the session get it.
                    token = dataObj.getString("token");
                    session.setToken(token);

                    // A new profile load starts only for a non-empty token. A login that succeeds
                    // with an empty token ends the chain here.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        profileTask = new ProfileLoadTask();
                        profileTask.execute(new Bitmap[0]);
                    }
                } else {
                    //show notification about error
                    if (session.getLanguage().equals("id")) {
                        // On a non-true login status, the user sees the same language-dependent
                        // toast as a failed profile load, and no retry follows.
                        Toast.makeText(activity.getApplicationContext(),
                                "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(),
                                "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
