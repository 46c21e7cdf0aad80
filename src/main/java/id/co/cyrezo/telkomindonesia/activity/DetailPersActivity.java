/*
 * Shows one press article fetched from the server, with its related articles listed below it.
 * onCreate reads the post id, term id, category and image URL from the launching intent, loads the
 * server base URL from a config file, and starts NewsDetailTask, which POSTs those ids with the
 * stored bearer token. When the reply parses with a true status, the task fills the title,
 * content, author, date and share-link fields, and buildHeader turns them into a header view above
 * a NewsAdapter list of related items. A token_expired reply starts LoginTask, which stores a
 * fresh token in the shared token field and runs a new NewsDetailTask. Tapping a related item
 * restarts this activity with that item's ids.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.adapter.NewsAdapter;
import id.co.cyrezo.telkomindonesia.model.NewsItem;
import id.co.cyrezo.telkomindonesia.utils.ConfigFileManager;
import id.co.cyrezo.telkomindonesia.utils.NetworkUtils;
import id.co.cyrezo.telkomindonesia.utils.PreferenceStore;
import id.co.cyrezo.telkomindonesia.utils.TelkomIndonesia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPersActivity extends AppCompatActivity {
    /**
     * Article fields start as empty strings and are filled by NewsDetailTask.onPostExecute.
     * buildHeader reads title, content, author, date and shareLink from here, so it must run only
     * after they are set. The header image loads imageUrl from the intent, not attachment.
     */
    String token = "", postId = "", termId = "",
            category = "", title = "", content = "", author = "",
            date = "", shareLink = "", attachment = "", imageUrl = "";
    Bundle extras;
    PreferenceStore sessionManager;
    LinearLayout backLayout;
    RelativeLayout shareLayout;
    TextView catText, mainText, infoText, shareText, contentText;
    ImageView newsImage;
    /**
     * Related items from the detail reply are appended here, and the adapter is built over this
     * same list; nothing in this activity clears it.
     */
    ArrayList<NewsItem> relatedNews = new ArrayList<>();
    NewsAdapter newsAdapter;
    ListView listView;
    Typeface fontRegular, fontLight, fontBold;
    /**
     * Kept as fields because each AsyncTask instance can run only once, so a retry after login
     * assigns a new instance.
     */
    NewsDetailTask detailTask;
    LoginTask loginTask;
    TelkomIndonesia app;
    Tracker tracker;
    /**
     * Stays empty if reading the config fails, in which case request URLs are just the bare
     * endpoint names.
     */
    String serverUrl = "";
    Map<String, String> config;

    /**
     * Goes to PersActivity and finishes rather than popping the back stack, the same as the
     * header's back row.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DetailPersActivity.this, PersActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.pers_item_pager);

        // id, term, cat and img are the same keys the item click listener below writes when it
        // reopens this screen.
        extras = getIntent().getExtras();
        postId = extras.getString("id");
        termId = extras.getString("term");
        category = extras.getString("cat");
        imageUrl = extras.getString("img");

        Log.d("tes123", postId + " " + termId + " " + category + " " + imageUrl);
        sessionManager = PreferenceStore.getInstance(this);
        // Read once here. LoginTask replaces it after an expired-token reply, and NewsDetailTask
        // reads the current value each time it builds its request.
        token = sessionManager.getToken();

        app = (TelkomIndonesia) getApplication();
        tracker = app.getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The config is copied out of assets and then read as a key-value map. The server URL key
        // comes from a string resource, and the value is also saved in PreferenceStore. An
        // IOException is only printed, which leaves serverUrl empty.
        try {
            ConfigFileManager.copyConfigFromAssets(this);
            config = ConfigFileManager.readConfig(this);
            serverUrl = config.get(NetworkUtils.getResourceString(this, R.string.config_server_url));
            sessionManager.setServerUrl(serverUrl);
            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        listView = (ListView) findViewById(R.id.listPers);
        // The task starts before the fonts below are created, yet buildHeader can still use them.
        // This works because onPostExecute runs on the main thread, which it can only do after
        // onCreate has returned.
        detailTask = new NewsDetailTask();
        detailTask.execute();

        //reopen this screen with the selected related news item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The header is added in front of the related items, so position counts it;
                // getItemAtPosition resolves through the list's wrapped adapter, and the header
                // was added as not selectable.
                NewsItem item = (NewsItem) listView.getItemAtPosition(position);
                // Stores "0" with setPers before the restart.
                sessionManager.setPers("0");
                // Reusing this activity's own intent keeps any other extras and only overwrites
                // the four keys. For example, tapping a related item whose post id is 42
                // relaunches this screen for post 42.
                Intent intent = getIntent();
                intent.putExtra("id", item.getPostId());
                intent.putExtra("term", item.getTermId());
                intent.putExtra("cat", item.getCategory());
                intent.putExtra("img", item.getAttachment());
                startActivity(intent);
                finish();
            }
        });

        fontLight = Typeface.createFromAsset(getAssets(), "fonts/snsf_light.ttf");

        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/snsf_regular.ttf");

        fontBold = Typeface.createFromAsset(getAssets(), "fonts/snsf_bold.ttf");
    }

    /**
     * Inflates the article layout, applies the three fonts, writes the parsed fields into it, and
     * wires the back and share rows. Called from onPostExecute once the fields hold the reply's
     * values.
     */
    private View buildHeader(final ListView listView) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the list attaches it itself as a header view.
        View rootLayout = inflater.inflate(R.layout.pers_detail_activity, null);

        backLayout = (LinearLayout) rootLayout.findViewById(R.id.layBack);
        newsImage = (ImageView) rootLayout.findViewById(R.id.imgNews);
        catText = (TextView) rootLayout.findViewById(R.id.txtCat);
        mainText = (TextView) rootLayout.findViewById(R.id.txtMain);
        infoText = (TextView) rootLayout.findViewById(R.id.txtInfo);
        shareText = (TextView) rootLayout.findViewById(R.id.txtShare);
        contentText = (TextView) rootLayout.findViewById(R.id.txtContent);
        shareLayout = (RelativeLayout) rootLayout.findViewById(R.id.layShare);

        catText.setTypeface(fontRegular);
        mainText.setTypeface(fontBold);
        infoText.setTypeface(fontLight);
        shareText.setTypeface(fontRegular);
        contentText.setTypeface(fontRegular);

        // Glide shows the placeholder drawable while imageUrl loads.
        Glide
                .with(this)
                .load(imageUrl)
                .placeholder(R.drawable.detail_pers_default)
                .into(newsImage);
        catText.setText(category);
        mainText.setText(title);
        // The byline prefix and joining word are fixed Indonesian text whatever the stored
        // language is.
        infoText.setText("Oleh " + author + " pada " + date);
        // post_content is HTML, so Html.fromHtml turns its tags into styled text.
        contentText.setText(Html.fromHtml(content));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailPersActivity.this, PersActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent();
                // Both branches build the same plain-text share of the title and share link. Only
                // the chooser title follows the language: Indonesian for "id" and English for
                // anything else.
                if (sessionManager.getLanguage().equals("id")) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Bagikan melalui"));
                } else {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            }
        });

        return rootLayout;
    }

    /**
     * Runs a background POST to getDetailNews. execute() is called with no arguments, so params is
     * always empty.
     */
    class NewsDetailTask extends AsyncTask<Bitmap, Integer, String> {

        /**
         * Reset in onPreExecute and set only when a body is read, so any failure returns an empty
         * string.
         */
        private String response = "";

        public NewsDetailTask() {

        }

        @Override
        protected String doInBackground(Bitmap... params) {

            String result = "";
            OkHttpClient client = new OkHttpClient();
            // Plain concatenation, so serverUrl needs its own trailing separator; for example, a
            // base ending in api/ gives api/getDetailNews.
            String requestURL = serverUrl+"getDetailNews";
            String jsonString = "";
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            try {
                JSONObject jsonObject = new JSONObject();
                // String.valueOf turns a null id into the text "null", so the key is still sent
                // rather than left out.
                jsonObject.put("lang", String.valueOf(sessionManager.getLanguage()));
                jsonObject.put("post_id", String.valueOf(postId));
                jsonObject.put("term_id", String.valueOf(termId));
                jsonString = jsonObject.toString();
                RequestBody body = RequestBody.create(MEDIA_TYPE, jsonString);
                Request request = new Request.Builder()
                        .url(requestURL)
                        .addHeader("Authorization", "Bearer "+token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                // execute() blocks, which this background thread allows. The body is read whatever
                // the HTTP status, so an error page reaches onPostExecute as its text.
                Response resp = client.newCall(request).execute();
                if (resp != null) {
                    result = resp.body().string();
                    response = result;
                }
            } catch (Throwable t) {
                // The catch takes any Throwable, so network and IO failures land here as well as
                // JSON errors, and all of them leave response empty.
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
            }

            return response;
        }


        /**
         * Runs on the main thread. An empty or non-JSON reply makes the JSONObject constructor
         * throw, and the catch only prints it, so the screen stays blank with no toast.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("yolo",response);
            try {
                JSONObject obj = new JSONObject(response);

                // status is compared as text, ignoring case, so both a JSON boolean true and the
                // string "TRUE" pass.
                if (obj.getString("status").equalsIgnoreCase("true")) {

                    JSONObject data = obj.getJSONObject("data");
                    JSONObject detailedNews = data.getJSONObject("detailed_news");
                    title = detailedNews.getString("post_title");
                    content = detailedNews.getString("post_content");
                    date = detailedNews.getString("post_date");
                    author = detailedNews.getString("author");
                    shareLink = detailedNews.getString("share_link");
                    attachment = detailedNews.getString("attachment");

                    JSONArray dataList = data.getJSONArray("related_news");
                    for (int i = 0; i < dataList.length(); i++) {
                        Log.d("testjson", dataList.toString());
                        JSONObject news = dataList.getJSONObject(i);
                        // These locals shadow the activity fields of the same names, so the loop
                        // leaves the article's own postId, termId, title, category and date
                        // untouched.
                        String postId = news.getString("post_id");
                        String termId = news.getString("term_id");
                        String title = news.getString("post_title");
                        String category = news.getString("category");
                        String date = news.getString("post_date");
                        String image = news.getString("attachment");
                        relatedNews.add(new NewsItem(postId, termId, title, category, date, image));
                        Log.d("news", postId);
                    }
                    // A new adapter over the shared list is set and then the header is added. The
                    // header's isSelectable flag is false, so taps on the article itself are not
                    // delivered as item clicks.
                    newsAdapter = new NewsAdapter(DetailPersActivity.this, relatedNews);
                    listView.setAdapter(newsAdapter);
                    listView.addHeaderView(buildHeader(listView), null, false);
                    listView.setDivider(null);

                } else if (obj.getString("message").equalsIgnoreCase("token_expired")) {
                    // log in again; the login task reloads the detail afterwards
                    loginTask = new LoginTask();
                    loginTask.execute();
                } else {
                    // Reached for any other non-true status. A reply with no message key throws in
                    // the check above instead and shows nothing.
                    if (sessionManager.getLanguage().equals("id"))
                        Toast.makeText(DetailPersActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(DetailPersActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            response = "";
        }

    }

    /**
     * Logs in again to obtain a new bearer token, then reruns the detail request.
     */
    class LoginTask extends AsyncTask<Bitmap, Integer, String> {

        private String response = "";

        public LoginTask() {

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String result = "";
            OkHttpClient client = new OkHttpClient();
            String requestURL = serverUrl+"auth/login";
            String jsonString = "";
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

            // The body is a fixed JSON object with email and password fields. It is parsed and
            // serialised again before sending, and unlike the detail call it carries no
            // Authorization header.
            jsonString = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(requestURL)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                Response resp = client.newCall(request).execute();
                if (resp != null) {
                    result = resp.body().string();
                    response = result;
                }
            } catch (Throwable t) {
                // As in the detail task, any failure leaves response empty, which onPostExecute
                // then fails to parse.
                Log.e("My App", "Could not parse malformed JSON");
            }

            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                JSONObject obj = new JSONObject(response);

                if (obj.getString("status").equalsIgnoreCase("true")) {

                    JSONObject data = obj.getJSONObject("data");
                    // The token from data is written to the activity field, where the next
                    // NewsDetailTask picks it up for its Authorization header.
                    token = data.getString("token");

                    Log.d("tes","halo");
                    // A new detail task runs only for a non-empty token.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes","halo1");
                        detailTask = new NewsDetailTask();
                        detailTask.execute();
                    }

                } else {
                    // A non-true login status shows the same language-chosen error toast as the
                    // detail task and starts no further request.
                    if (sessionManager.getLanguage().equals("id"))
                        Toast.makeText(DetailPersActivity.this, "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(DetailPersActivity.this, "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            response = "";
        }

    }
}
