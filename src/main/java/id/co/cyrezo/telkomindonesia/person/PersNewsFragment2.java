/*
 * Fetches news for a fixed category from getNewsByCategory, using OkHttp on AsyncTask background
 * threads and a bearer token from PreferenceStore. The server base URL comes from a bundled config
 * file. The tasks share fragment fields: token, pageNumb and items are read and changed by them.
 * The header fields are filled before createHeaderView reads them. LoadNewsTask runs once per view
 * build, LoadMoreTask runs from the footer, and LoginTask uses the list's adapter to pick which
 * load to repeat. Tapping the header or a row opens DetailPersActivity with the article's ids,
 * category and attachment, then finishes the host.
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

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one page of news for category otherCat. The first article becomes a clickable list header,
 * the rest become list rows, and a footer fetches further pages. An expired token starts
 * LoginTask, which repeats the refused load.
 */
public class PersNewsFragment2 extends Fragment {
    View rootView;
    Activity activity;

    PreferenceStore preferenceStore;
    /**
     * Key/value pairs read from the copied config file; only the server URL entry is used in this
     * class.
     */
    Map<String,String> configVariablesMap;

    /**
     * Each holds the last task started of its kind. Every run makes a new instance, because an
     * AsyncTask can be executed only once.
     */
    LoginTask loginTask;
    LoadNewsTask loadNewsTask;
    LoadMoreTask loadMoreTask;

    /**
     * Set by the first successful LoadNewsTask, and LoadMoreTask later calls updateItems on it.
     * LoginTask checks listView's adapter, not this field, to decide which load to repeat.
     */
    NewsAdapter adapter;

    ListView listView;
    /**
     * layItem is set by createHeaderView and layLoad by createFooterView; neither exists until the
     * first page has loaded.
     */
    LinearLayout layItem, layLoad;
    ImageView imgPers;
    TextView txtCat, txtMain, txtSub, txtTime, txtOther;
    Typeface light, regular;

    /**
     * Rows below the header. LoadNewsTask appends to it, while LoadMoreTask replaces it with a new
     * list holding only the page it fetched.
     */
    ArrayList<NewsItem> items = new ArrayList<NewsItem>();

    /**
     * token is the bearer credential. id, term, category, time, image, title and sub describe the
     * header article. otherCat, dispNumb and pageNumb are the request values, kept as strings
     * because they are pasted into the JSON text.
     */
    String token = "", category = "", sub = "", time = "", id = "",
            term = "", image = "", title = "", postTitle = "", otherCat = "",
            dispNumb = "", pageNumb = "", serverUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        Fabric.with(activity.getApplicationContext(), new Crashlytics());

        rootView = inflater.inflate(R.layout.pers_item_pager, container, false);

        // request parameters: news category, items per page, page number
        otherCat = "25";
        dispNumb = "10";
        pageNumb = "1";
        // A view built again starts from the first page, without the rows of the old view.
        items = new ArrayList<NewsItem>();


        preferenceStore = PreferenceStore.getInstance(activity.getApplicationContext());
        // Read once per view build. A refresh in LoginTask changes only this field, so later
        // requests from this view use the new token.
        token = preferenceStore.getToken();

        // On IOException serverUrl stays empty. The URL then built in each task has no scheme, so
        // OkHttp's Request.Builder rejects it, and that task's catch leaves resp empty.
        try {
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configVariablesMap  = ConfigFileManager.readConfig(activity.getApplicationContext());
            serverUrl = configVariablesMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            preferenceStore.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        listView = (ListView) rootView.findViewById(R.id.listPers);

        // Started before the fonts below are created. This works because onPostExecute, which
        // builds the header with them, runs on the main thread only after onCreateView has
        // returned.
        loadNewsTask = new LoadNewsTask();
        loadNewsTask.execute(new Bitmap[0]);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Once a header is added, the ListView wraps the adapter, so getItemAtPosition
                // accounts for the header row: position 1 gives the first element of items.
                NewsItem item = (NewsItem) listView.getItemAtPosition(position);
                // Stored before leaving this screen; a row tap does not check the connection,
                // unlike the header.
                preferenceStore.setPers("1");

                Log.d("tes123", item.getPostId() + " " + item.getTermId() + " "
                        + item.getCategory() + " " + item.getAttachment());
                Intent intent = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                intent.putExtra("id", item.getPostId());
                intent.putExtra("term", item.getTermId());
                intent.putExtra("cat", item.getCategory());
                intent.putExtra("img", item.getAttachment());
                startActivity(intent);
                // The host activity is finished, so Back from the detail screen does not return to
                // this list.
                activity.finish();

            }
        });


       light = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
       regular = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");


        return rootView;
    }

    /**
     * Posts to auth/login. When status is "true", it stores the new token in the field and starts
     * the refused load again: LoadNewsTask while the list has no rows yet, else LoadMoreTask. The
     * token is not written back to preferenceStore here.
     */
    class LoginTask extends AsyncTask {

        private String resp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            resp = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String json = "{" +
                    "\"email\":\"app-user@mail.example\"," +
                    "\"password\":\"YOUR_PASSWORD\"}";

            try {

                JSONObject jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                // execute blocks the background thread. Any failure, network or otherwise, is
                // caught below and leaves resp empty.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    resp = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }
            return resp;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            String result = (String) o;

            try {
                // An empty or non-JSON response throws here, so a failed login ends with only a
                // log entry: no toast and no retry.
                JSONObject object = new JSONObject(result);

                // A missing "status" or "data" key throws JSONException, which is only logged.
                if (object.getString("status").equalsIgnoreCase("true")) {

                    JSONObject dataObject = object.getJSONObject("data");

                    token = dataObject.getString("token");

                    Log.d("tes", "halo");
                    // An empty token skips the retry, leaving the list as it was.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");

                        // retry loading the news with the new token
                        if (listView.getAdapter() == null) {
                            loadNewsTask = new LoadNewsTask();
                            loadNewsTask.execute(new Bitmap[0]);
                        } else {
                            loadMoreTask = new LoadMoreTask();
                            loadMoreTask.execute(new Bitmap[0]);
                        }
                    }
                }
                else {
                    if (preferenceStore.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the first page. On a "true" status the first article fills the header fields and the
     * rest become rows. A failure with message token_expired hands off to LoginTask, and any other
     * failure shows a toast in the chosen language.
     */
    class LoadNewsTask extends AsyncTask {

        private String resp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            resp = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // Example body for the first page with language "id":
            // {"lang":"id","id_cat":"25","display_number":"10","page":"1"}.
            String json = "{" +
                    "\"lang\":\"" + preferenceStore.getLanguage() + "\"," +
                    "\"id_cat\":\"" + otherCat + "\"," +
                    "\"display_number\":\"" + dispNumb + "\"," +
                    "\"page\":\"" + pageNumb + "\"}";

            try {

                JSONObject jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();

                // A failed call is caught below, leaving resp empty, which onPostExecute cannot
                // parse.
                Response response = client.newCall(request).execute();
                if (response != null) {
                    resp = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            return resp;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            String result = (String) o;
            Log.d("yolo", result);

            try {
                // An empty resp throws JSONException here, so a failed request shows nothing and
                // leaves the list without an adapter.
                JSONObject object = new JSONObject(result);

                if (object.getString("status").equalsIgnoreCase("true")) {

                    // An empty data array makes getJSONObject(0) throw. Nothing is then shown and
                    // no footer is added.
                    JSONArray array = object.getJSONArray("data");

                    // the first article is shown in the header, its title split into main and sub text
                    postTitle = array.getJSONObject(0).getString("post_title");

                    // The limit of 2 splits only at the first space: "Digital Class Opens Today"
                    // gives title "Digital" and sub "Class Opens Today". A one-word title leaves
                    // sub empty.
                    String[] splitTitle = postTitle.split(" ", 2);
                    title = splitTitle[0];
                    sub = splitTitle.length > 1 ? splitTitle[1] : "";

                    id = array.getJSONObject(0).getString("post_id");
                    term = array.getJSONObject(0).getString("term_id");
                    category = array.getJSONObject(0).getString("category");
                    time = array.getJSONObject(0).getString("post_date");
                    image = array.getJSONObject(0).getString("attachment");

                    // Starts at 1 because index 0 went to the header, so a full page of 10 gives
                    // nine rows.
                    for (int i = 1; i < array.length(); i++) {

                        Log.d("testjson", array.toString());

                        JSONObject articleObject = array.getJSONObject(i);

                        String postId = articleObject.getString("post_id");
                        String termId = articleObject.getString("term_id");
                        String showPostTitle = articleObject.getString("post_title");
                        // read but not used: list items get a fixed category label
                        articleObject.getString("category");
                        String postDate = articleObject.getString("post_date");
                        String attachment = articleObject.getString("attachment");

                        items.add(new NewsItem(postId, termId, showPostTitle, "Berita CSR", postDate, attachment));
                        Log.d("news", postId);
                    }

                    adapter = new NewsAdapter(activity.getApplicationContext(), items);
                    listView.setAdapter(adapter);
                    // The header is built only after the first-article fields above are set, since
                    // createHeaderView reads id, term, category, time, image, title and sub.
                    listView.addHeaderView(createHeaderView(listView));
                    listView.setDivider(null);
                    // a full page (header plus nine items) may have more pages
                    if (items.size() == 9) {
                        listView.addFooterView(createFooterView(listView));
                    }
                }
                else {
                    // A missing "message" key throws JSONException, which is only logged.
                    if (object.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    }
                    else {
                        if (preferenceStore.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        }
                        else {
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
     * Fetches the next page into a new list and hands it to the adapter. "No more news" hides the
     * footer. "token_expired" logs in again, which loads this page again.
     */
    class LoadMoreTask extends AsyncTask {

        private String resp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            resp = "";
            // Runs on the main thread before doInBackground reads pageNumb: the first tap asks for
            // page 2. onPostExecute takes it back unless the page arrives.
            pageNumb = String.valueOf(Integer.parseInt(pageNumb) + 1);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // "page" already holds the number raised in onPreExecute; the first run sends "2".
            String json = "{" +
                    "\"lang\":\"" + preferenceStore.getLanguage() + "\"," +
                    "\"id_cat\":\"" + otherCat + "\"," +
                    "\"display_number\":\"" + dispNumb + "\"," +
                    "\"page\":\"" + pageNumb + "\"}";

            try {

                JSONObject jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();


                // Failures are caught below and leave resp empty. onPostExecute has already undone
                // the page step before it tries to parse.
                Response response = client.newCall(request).execute();

                if (response != null) {
                    resp = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            return resp;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            String result = (String) o;
            Log.d("yolo", result);
            // Undo the pre-increment first, so every path except success ends with pageNumb at the
            // last page shown. Example: "2" becomes "1", and a success sets it back to "2". A
            // token_expired answer leaves "1", so the repeated LoadMoreTask asks for page 2 again.
            pageNumb = String.valueOf(Integer.parseInt(pageNumb) - 1);

            try {
                JSONObject object = new JSONObject(result);

                if (object.getString("status").equalsIgnoreCase("true")) {

                    JSONArray array = object.getJSONArray("data");

                    // Holds only this page's articles; the rows loaded earlier are not in this new
                    // list.
                    items = new ArrayList<NewsItem>();

                    // Starts at 0 because the header was taken from the first page only.
                    for (int i = 0; i < array.length(); i++) {

                        Log.d("testjson", array.toString());

                        JSONObject articleObject = array.getJSONObject(i);

                        String postId = articleObject.getString("post_id");
                        String termId = articleObject.getString("term_id");
                        String articleTitle = articleObject.getString("post_title");
                        // read but not used: list items get a fixed category label
                        articleObject.getString("category");
                        String postDate = articleObject.getString("post_date");
                        String attachment = articleObject.getString("attachment");

                        items.add(new NewsItem(postId, termId, articleTitle, "Berita CSR", postDate, attachment));
                    }

                    // The adapter receives the new list, and items now points to it as well.
                    adapter.updateItems(items);
                    // Recorded only after the rows are handed over; the next tap then asks for the
                    // following page.
                    pageNumb = String.valueOf(Integer.parseInt(pageNumb) + 1);
                }
                else  if (object.getString("status").equalsIgnoreCase("false")) {
                    if (object.getString("message").equalsIgnoreCase("No more news")) {
                        if (preferenceStore.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Anda sudah berada di berita terakhir.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "You already on last news.", Toast.LENGTH_SHORT).show();
                        }
                        // Hiding the footer's load area stops further taps; layLoad was set when
                        // that footer was built.
                        layLoad.setVisibility(View.GONE);
                    }
                    else if (object.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    }
                    else {
                        if (preferenceStore.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    if (preferenceStore.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the header from the first-article fields, so it must run after LoadNewsTask has set
     * them. It also keeps the header's views in fragment fields. Taps on the header go through
     * layItem's own listener.
     */
    private View createHeaderView(ListView listView) {
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pers_header_list, null);

        layItem = (LinearLayout) view.findViewById(R.id.layItem);
        imgPers = (ImageView) view.findViewById(R.id.imgPers);
        txtCat = (TextView) view.findViewById(R.id.txtCat);
        txtMain = (TextView) view.findViewById(R.id.txtMain);
        txtSub = (TextView) view.findViewById(R.id.txtSub);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtOther = (TextView) view.findViewById(R.id.txtOther);

        layItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preferenceStore.setPers("1");

                // Opens the detail screen only when online; the value above is stored either way.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Log.d("tes123", id + " " + term + " "
                            + category + " " + image);
                    Intent intent = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("term", term);
                    intent.putExtra("cat", category);
                    intent.putExtra("img", image);
                    startActivity(intent);
                    activity.finish();
                }
                else {
                    if (preferenceStore.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txtCat.setTypeface(regular);
        txtMain.setTypeface(regular);
        txtSub.setTypeface(regular);
        txtTime.setTypeface(light);
        txtOther.setTypeface(regular);

        // Glide shows the placeholder until the attachment image loads. The load is tied to the
        // application context, not to this fragment's lifecycle.
        Glide.with(activity.getApplicationContext()).load(image).placeholder(R.drawable.cat_pers_default).into(imgPers);

        txtCat.setText(category);
        txtMain.setText(title);
        txtSub.setText(sub);
        txtTime.setText(time);

        return view;
    }

    /**
     * Builds the footer whose layLoad area starts LoadMoreTask when online. It keeps layLoad in a
     * field so LoadMoreTask can hide it once the server reports no more news.
     */
    private View createFooterView(ListView listView) {
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.footer_list, null);

        layLoad = (LinearLayout) view.findViewById(R.id.layLoad);

        layLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    // Each tap creates a new task, which raises pageNumb in its onPreExecute
                    // before sending.
                    loadMoreTask = new LoadMoreTask();
                    loadMoreTask.execute(new Bitmap[0]);
                }
                else {
                    // Offline taps leave pageNumb unchanged, because no task is started.
                    if (preferenceStore.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }
}
