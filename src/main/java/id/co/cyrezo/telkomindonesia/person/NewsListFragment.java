/*
 * Lists the news posts of one category in two network stages. onCreateView reads the server URL
 * from a config file and starts LoginTask, and its result supplies the bearer token that
 * NewsListTask uses to fetch the first page. The first post of that page fills a header built by
 * createHeader, the remaining posts fill the list through NewsAdapter, and a footer from
 * createFooter is added when the page is full. Each footer tap runs MoreNewsTask for the next page
 * number. The tasks share the fragment's fields (serverUrl, token, page, newsItems, header
 * strings), which are written on the main thread and read by the background steps.
 */
package id.co.cyrezo.telkomindonesia.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import id.co.cyrezo.telkomindonesia.activity.DetailPersActivity;
import id.co.cyrezo.telkomindonesia.adapter.NewsAdapter;
import id.co.cyrezo.telkomindonesia.model.NewsItem;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends Fragment {
    View rootView;
    NewsAdapter adapter;
    ListView listView;
    TextView categoryView, mainView, subView, timeView, otherView;
    ImageView thumbnail;
    LinearLayout itemLayout;
    LinearLayout loadLayout;
    Activity activity;
    Typeface lightFont, regularFont;
    /**
     * These are the rows below the header. showNews appends the first page to this list, and
     * handlePage points the field at a new list for each further page.
     */
    ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
    PreferenceStore prefs;
    /**
     * This is the map read from the config file. Only the server URL entry is used here.
     */
    Map<String, String> config;
    /**
     * Endpoint names such as "auth/login" are appended to this value directly, with no separator
     * added in between.
     */
    String serverUrl;
    /**
     * showNews fills the header strings from the first post, and createHeader and the header's
     * click handler read them. handleLogin sets token, and every news request then sends it.
     */
    String token = "", category = "", mainTitle = "", subTitle = "", date = "", postId ="", termId = "", imageUrl = "", postTitle = "";
    /**
     * These request values are kept as strings because they are concatenated into the JSON body.
     * page is parsed to an int whenever it is moved.
     */
    String categoryId = "", displayNumber = "", page = "";
    NewsListTask newsTask;
    LoginTask loginTask;
    MoreNewsTask moreNewsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        rootView = inflater.inflate(R.layout.pers_item_pager, container, false);

        // Each news request sends these as id_cat, display_number and page. With 10 posts per
        // page, a full first page gives one header post and nine list rows.
        categoryId = "26";
        displayNumber = "10";
        page = "1";
        // A view built again starts from the first page, without the rows of the old view.
        newsItems = new ArrayList<NewsItem>();

        prefs = PreferenceStore.getInstance(activity.getApplicationContext());
        // If the config cannot be copied or read, the stack trace is printed and serverUrl keeps
        // its earlier value. The login request still runs.
        try {
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The key of the config entry is itself a string resource, resolved through
            // NetworkUtils.
            serverUrl = config.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            prefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        listView = (ListView) rootView.findViewById(R.id.listPers);

        // The news request needs the token, so only the login starts here. NewsListTask is started
        // later from handleLogin.
        loginTask = new LoginTask();
        // An empty Bitmap[] is already an Object[], so it is passed as the params array itself.
        // The (Bitmap[]) cast in doInBackground depends on this.
        loginTask.execute(new Bitmap[0]);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("121", String.valueOf(position));
                // Once a header is added, position also counts the header row. getItemAtPosition
                // maps it past the header, so position 1 gives the adapter's first NewsItem.
                NewsItem item = (NewsItem) listView.getItemAtPosition(position);

                prefs.setPers("2");
                Log.d("tes123personal", item.getPostId() +" "+ item.getTermId() +" "+ item.getCategory() +" "+ item.getAttachment());
                Intent i = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                i.putExtra("id", item.getPostId());
                i.putExtra("term", item.getTermId());
                i.putExtra("cat", item.getCategory());
                i.putExtra("img", item.getAttachment());
                startActivity(i);
                // The activity is finished after the detail screen starts, so back from the detail
                // screen does not return to this list.
                activity.finish();
            }
        });

        // The fonts are loaded after the login task starts, but they are in place before
        // createHeader uses them. The task's post-execute step runs on the main thread, so it
        // cannot run until onCreateView has returned.
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");
        return rootView;
    }

    /**
     * Sends the login request in the background. Then, on the main thread, it keeps the returned
     * token and starts the first news request.
     */
    class LoginTask extends AsyncTask {
        private String response = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchToken((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object result) { handleLogin((String)result); }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        /**
         * Returns the raw response body, or "" when building, sending or reading fails. Any
         * Throwable, including a network error, lands in the one catch and logs the same message.
         */
        protected String fetchToken(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            String jsonString = "{\"email\":\"demo@mail.example\",\"password\":\"YOUR_PASSWORD\"}";

            try {
                JSONObject requestJson = new JSONObject(jsonString);
                RequestBody body = RequestBody.create(mediaType, requestJson.toString());

                Request request = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                // execute blocks until the response arrives. That is allowed here only because
                // this runs inside doInBackground.
                Response httpResponse = client.newCall(request).execute();

                if(httpResponse != null){
                    response = httpResponse.body().string();
                }
            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;
        }

        /**
         * An empty or non-JSON response throws at the parse. It only prints a stack trace: no
         * toast appears and no news request is made.
         */
        protected void handleLogin(String jsonResult) {
            super.onPostExecute(jsonResult);

            JSONObject jObject;
            try {
                jObject = new JSONObject(jsonResult);
                // getString turns a JSON boolean true into "true", and the comparison ignores
                // case. So true, "true" and "TRUE" all pass, and any other status shows the toast.
                if(jObject.getString("status").equalsIgnoreCase("true")) {
                    JSONObject jData = jObject.getJSONObject("data");
                    token = jData.getString("token");
                    Log.d("tes", "halo");

                    // An empty token starts nothing and shows no message.
                    if(!token.equals("") && !token.equals(null)){
                        Log.d("tes", "halo1");
                        newsTask = new NewsListTask();
                        newsTask.execute(new Bitmap[0]);
                    }
                }
                else {
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),
                                "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),
                                "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the first page of the category. It puts the first post into the header fields and
     * the other posts into the list.
     */
    class NewsListTask extends AsyncTask {
        private String response = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchNews((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object result) { showNews((String)result); }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
        }

        protected String fetchNews(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The body is built by plain concatenation and every value is sent as a JSON string,
            // for example "page":"1".
            String jsonString = "{\"lang\":\""+ prefs.getLanguage() +"\",\"id_cat\":\""+ categoryId +"\",\"display_number\":\""+displayNumber+"\",\"page\":\""+page+"\"}";

            try {
                // Parsing the built string first means a body that is not valid JSON ends in the
                // catch and returns "".
                JSONObject requestJson = new JSONObject(jsonString);
                RequestBody body = RequestBody.create(mediaType, requestJson.toString());

                Request request = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                Response httpResponse = client.newCall(request).execute();

                if(httpResponse != null){
                    response = httpResponse.body().string();
                }
            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
            }

            return response;
        }

        protected void showNews(String jsonResult) {
            super.onPostExecute(jsonResult);
            Log.d("yolo", jsonResult);

            JSONObject jObject;
            try {
                jObject = new JSONObject(jsonResult);
                if(jObject.getString("status").equalsIgnoreCase("true")) {
                    JSONArray jData = jObject.getJSONArray("data");
                    // The first post is shown in the list header, the rest as list items.
                    postTitle = jData.getJSONObject(0).getString("post_title");
                    // The title is split at its first space. "Digital Village Launch" gives main
                    // "Digital" and sub "Village Launch". A one-word title gives an empty
                    // subtitle.
                    String[] output = postTitle.split(" ", 2);
                    mainTitle = output[0];
                    subTitle = output.length > 1 ? output[1] : "";
                    // If the data array is empty, getJSONObject(0) throws a JSONException. It is
                    // caught below, and neither a header nor any rows appear.
                    postId = jData.getJSONObject(0).getString("post_id");
                    termId = jData.getJSONObject(0).getString("term_id");
                    category = jData.getJSONObject(0).getString("category");
                    date = jData.getJSONObject(0).getString("post_date");
                    imageUrl = jData.getJSONObject(0).getString("attachment");

                    // The loop starts at 1 because element 0 already went to the header.
                    for (int i=1; i < jData.length(); i++) {
                        Log.d("testjson", jData.toString());
                        JSONObject jNews = jData.getJSONObject(i);
                        String postid = jNews.getString("post_id");
                        String termid = jNews.getString("term_id");
                        String title = jNews.getString("post_title");
                        String cat = jNews.getString("category");
                        String date = jNews.getString("post_date");
                        String attachmentUrl = jNews.getString("attachment");
                        newsItems.add(new NewsItem(postid, termid, title, cat, date, attachmentUrl));
                        Log.d("news121",postid);
                    }
                    // The adapter is given the same newsItems list object the loop filled.
                    adapter = new NewsAdapter(activity.getApplicationContext(), newsItems);
                    listView.setAdapter(adapter);

                    listView.addHeaderView(createHeader(listView));
                    listView.setDivider(null);

                    // Exactly 9 rows means the server returned 10 posts, a full page, so more may
                    // follow. With 7 posts there are 6 rows and no footer, so no further page can
                    // be requested.
                    if(newsItems.size() == 9){
                        listView.addFooterView(createFooter(listView));
                    }
                }
                else {
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),
                                "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),
                                "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the next page when the footer is tapped. It moves page forward only when the server
     * returns posts.
     */
    class MoreNewsTask extends AsyncTask {
        private String response = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object result) { handlePage((String)result); }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            response = "";
            // Runs on the main thread before fetchPage, so the request already carries the next
            // number: "1" becomes "2" on the first tap. handlePage takes it back unless the page
            // arrives.
            page = String.valueOf(Integer.parseInt(page) + 1);
        }

        protected String fetchPage(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The body is the same as in fetchNews, but page was already advanced in onPreExecute.
            String jsonString = "{\"lang\":\""+ prefs.getLanguage() +"\",\"id_cat\":\""+ categoryId +"\",\"display_number\":\""+displayNumber+"\",\"page\":\""+page+"\"}";

            try {
                JSONObject requestJson = new JSONObject(jsonString);
                RequestBody body = RequestBody.create(mediaType, requestJson.toString());

                Request request = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                Response httpResponse = client.newCall(request).execute();

                if(httpResponse != null){
                    response = httpResponse.body().string();
                }
            }
            catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
            }

            return response;
        }

        protected void handlePage(String jsonResult) {
            super.onPostExecute(jsonResult);
            Log.d("yolo", jsonResult);
            // Trace for the first tap: page went from "1" to "2" for the request. Here it drops
            // back to "1", and it rises to "2" again only in the success branch.
            page = String.valueOf(Integer.parseInt(page) - 1);

            JSONObject jObject;
            try {
                jObject = new JSONObject(jsonResult);
                if(jObject.getString("status").equalsIgnoreCase("true")) {
                    JSONArray jData = jObject.getJSONArray("data");
                    // Every post from index 0 becomes a row, because the header already holds the
                    // first page's lead post.
                    newsItems = new ArrayList<NewsItem>();

                    for (int i=0; i < jData.length(); i++) {
                        Log.d("testjson", jData.toString());
                        JSONObject jNews = jData.getJSONObject(i);
                        String postid = jNews.getString("post_id");
                        String termid = jNews.getString("term_id");
                        String title = jNews.getString("post_title");
                        String cat = jNews.getString("category");
                        String date = jNews.getString("post_date");
                        String attachmentUrl = jNews.getString("attachment");
                        newsItems.add(new NewsItem(postid, termid, title, cat, date, attachmentUrl));
                    }
                    // Only this page's rows are handed to the adapter through updateItems.
                    adapter.updateItems(newsItems);
                    page = String.valueOf(Integer.parseInt(page) + 1);
                }
                else if(jObject.getString("status").equalsIgnoreCase("false")){
                    if(jObject.getString("message").equalsIgnoreCase("No more news")){
                        if(prefs.getLanguage().equals("id")){
                            Toast.makeText(activity.getApplicationContext(),
                                    "Anda sudah berada di berita terakhir.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(activity.getApplicationContext(),
                                    "You already on last news.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),
                                "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),
                                "Sorry, something went wrong. Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header from the strings showNews set from the first post, so it must run after
     * they are filled. Each call overwrites the shared header view fields.
     */
    private View createHeader(ListView lv) {
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with no parent because the ListView attaches it itself through
        // addHeaderView.
        View rootView = inflater.inflate(R.layout.pers_header_list, null);

        itemLayout = (LinearLayout) rootView.findViewById(R.id.layItem);
        thumbnail = (ImageView) rootView.findViewById(R.id.imgPers);
        categoryView = (TextView) rootView.findViewById(R.id.txtCat);
        mainView = (TextView) rootView.findViewById(R.id.txtMain);
        subView = (TextView) rootView.findViewById(R.id.txtSub);
        timeView = (TextView) rootView.findViewById(R.id.txtTime);
        otherView = (TextView) rootView.findViewById(R.id.txtOther);

        // The tap reads the header strings at click time and first checks the connection. With no
        // connection it only shows a toast in the stored language.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setPers("2");
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Intent intent = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                    intent.putExtra("id", postId);
                    intent.putExtra("term", termId);
                    intent.putExtra("cat", category);
                    intent.putExtra("img", imageUrl);
                    startActivity(intent);
                    activity.finish();
                } else {
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),
                                "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),
                                "Please turn on your internet connection first to access this apps.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        categoryView.setTypeface(regularFont);
        mainView.setTypeface(regularFont);
        subView.setTypeface(regularFont);
        timeView.setTypeface(lightFont);
        otherView.setTypeface(regularFont);

        // Glide shows the placeholder drawable while the image at imageUrl is loading.
        Glide.with(activity.getApplicationContext()).load(imageUrl)
                .placeholder(R.drawable.cat_pers_default).into(thumbnail);

        categoryView.setText(category);
        mainView.setText(mainTitle);
        subView.setText(subTitle);
        timeView.setText(date);

        return rootView;
    }

    /**
     * Builds the "load more" footer. Each tap with a connection starts a new MoreNewsTask. Without
     * one, it shows a toast and page does not change.
     */
    private View createFooter(ListView lv) {
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.footer_list, null);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.layLoad);

        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    moreNewsTask = new MoreNewsTask();
                    moreNewsTask.execute(new Bitmap[0]);
                } else {
                    if(prefs.getLanguage().equals("id")){
                        Toast.makeText(activity.getApplicationContext(),
                                "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(),
                                "Please turn on your internet connection first to access this apps.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return rootView;
    }
}
