/*
 * Shows a paged list of news for a single category, with the first article as a large header and a
 * "load more" footer. onCreateView reads the server URL from the config file and starts LoginTask,
 * whose onPostExecute stores the bearer token and starts FirstNewsLoader. That loader fills the
 * header fields and the list rows, then attaches the header and, for a full page, the footer. Each
 * footer tap runs a fresh NewsPageLoader, which asks for the next page and hands its rows to the
 * same adapter. The tasks share the fragment's fields (token, page, newsItems, adapter), so login
 * must finish before any news request, and paging can only start once the adapter exists, because
 * the footer is added only after it.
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

public class NewsFragment3 extends Fragment {

    /**
     * Rows below the header. The first loader adds to it, and each later page replaces it with
     * just that page's items.
     */
    ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
    NewsAdapter adapter;
    Activity activity;
    View rootView;
    /**
     * Filled by LoginTask and sent as the Bearer header on every news request. It stays empty
     * until login succeeds.
     */
    String token = "";
    String category = "";
    String mainTitle = "";
    String subTitle = "";
    String date = "";
    /**
     * postId, termId, category and imageUrl describe the header article. FirstNewsLoader sets
     * them, and the header's click handler puts them into the detail intent.
     */
    String postId = "";
    String termId="";
    String imageUrl = "";
    String postTitle = "";
    String categoryId = "";
    String displayNumber = "";
    /**
     * Kept as a string because it is pasted into the JSON body. NewsPageLoader moves it up before
     * a request and settles it afterwards.
     */
    String page = "";
    Typeface lightFont;
    Typeface regularFont;
    ListView listView;
    TextView timeView;
    TextView otherView;
    ImageView thumbnail;
    TextView categoryView;
    TextView mainView;
    TextView subView;
    LinearLayout itemLayout;
    LinearLayout loadLayout;
    PreferenceStore prefs;
    Map<String, String> configMap;
    String serverUrl = "";
    /**
     * A new task object is made for each run, since an AsyncTask instance can only be executed
     * once.
     */
    LoginTask loginTask;
    FirstNewsLoader firstNewsTask;
    NewsPageLoader pageTask;

    /**
     * Called only from FirstNewsLoader after the header fields are filled, so the texts and image
     * shown are those of the first article in the response.
     */
    private View buildHeader(ListView container) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.pers_header_list, null);
        itemLayout=(LinearLayout)headerView.findViewById(R.id.layItem);
        thumbnail = (ImageView) headerView.findViewById(R.id.imgPers);
        categoryView = (TextView) headerView.findViewById(R.id.txtCat);
        mainView = (TextView) headerView.findViewById(R.id.txtMain);
        subView = (TextView) headerView.findViewById(R.id.txtSub);
        timeView = (TextView) headerView.findViewById(R.id.txtTime);
        otherView = (TextView) headerView.findViewById(R.id.txtOther);
        // The click is taken by the inner layout rather than by the list's item listener, so the
        // header opens its own article from the stored fields.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setPers("3");
                // Opening the article needs a connection. Offline, the user only gets a toast, in
                // Indonesian when the language is "id" and in English for any other value.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Intent detail = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                    detail.putExtra("id", postId);
                    detail.putExtra("term", termId);
                    detail.putExtra("cat", category);
                    detail.putExtra("img", imageUrl);
                    startActivity(detail);
                    // The hosting activity is finished after the detail screen starts, so Back
                    // does not return to this list.
                    activity.finish();
                }else {
                    if (prefs.getLanguage().equals("id")) {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                activity.getApplicationContext(),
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

        // The placeholder drawable shows until the article image has loaded.
        Glide.with(activity.getApplicationContext()).load(imageUrl)
                .placeholder(R.drawable.cat_pers_default).into(thumbnail);
        categoryView.setText(category);
        mainView.setText(mainTitle);
        subView.setText(subTitle);
        timeView.setText(date);

        return headerView;
    }

    /**
     * The footer is attached only when the first page came back full. Tapping it asks for the next
     * page each time.
     */
    private View buildFooter(ListView container) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer_list, null);
        loadLayout = (LinearLayout) footerView.findViewById(R.id.layLoad);
        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    // A new loader is made per tap, because the previous instance has already run
                    // and cannot be executed again.
                    pageTask = new NewsPageLoader();
                    pageTask.execute();
                } else {
                    if (prefs.getLanguage().equals("id")) {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "Please turn on your internet connection first to access this apps.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return footerView;
    }

    // Builds the fragment's view and starts the login request.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        Fabric.with(activity.getApplicationContext(), new Crashlytics());
        rootView = inflater.inflate(R.layout.pers_item_pager, container, false);
        // These three values are strings that go straight into each news request body. The page
        // starts at "1" for the first loader.
        categoryId = "27";
        displayNumber = "10";
        page = "1";
        // A view built again starts from the first page, without the rows of the old view.
        newsItems = new ArrayList<NewsItem>();
        prefs = PreferenceStore.getInstance(activity.getApplicationContext());
        try {
            // The config file is copied from assets before it is read. If either step throws,
            // serverUrl stays empty and the later requests fail, which leaves the login result
            // empty so nothing is loaded.
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            configMap = ConfigFileManager.readConfig(activity.getApplicationContext());
            // The key itself comes from a string resource. Endpoint names such as "auth/login" are
            // appended with no separator, so the configured value must end with a slash.
            serverUrl = configMap.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            prefs.setServerUrl(serverUrl);
            Log.v("tas", serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listView = (ListView) rootView.findViewById(R.id.listPers);
        // Login is started before the list listener and fonts are set up. Its result arrives on
        // the UI thread only after this method has returned.
        loginTask = new LoginTask();
        loginTask.execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read through the list, not the adapter, so the position is counted
                // with the header row in front of the adapter's rows.
                NewsItem item = (NewsItem) listView.getItemAtPosition(i);
                prefs.setPers("3");
                Log.d("tes123bisnis", item.getPostId()+" "+item.getTermId()+" "+item.getCategory()+" "+item.getAttachment());
                Intent detail = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                detail.putExtra("id", item.getPostId());
                detail.putExtra("term", item.getTermId());
                detail.putExtra("cat", item.getCategory());
                detail.putExtra("img", item.getAttachment());
                startActivity(detail);
                // This is the same hand-off as the header: record the "3" value, pass the row's
                // ids, category and image, then finish this activity.
                activity.finish();

            }
        });
        // The fonts are created after login has started, yet buildHeader still finds them set.
        // This is because FirstNewsLoader's onPostExecute is posted to the same UI thread and
        // cannot run until this method returns.
        lightFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/snsf_regular.ttf");

        return rootView;
    }

    /**
     * Posts the login JSON to "auth/login" on a background thread, then, on the UI thread, reads
     * the token and chains to the first news request.
     */
    class LoginTask extends AsyncTask<Bitmap, Void, Void> {

        /**
         * Holds the raw response body. It stays empty when the request throws, so onPostExecute
         * fails to parse it and does nothing beyond printing the stack trace.
         */
        private String result = "";

        @Override
        protected Void doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body is a fixed JSON string, parsed and serialized again before it is sent.
            String json = "{\"email\":\"user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";
            JSONObject jsonObject = null;
            Response response = null;
            try {
                jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request
                        = new Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                response = client.newCall(request).execute();
                if (response != null) {
                    // The whole body is read as a string here, on the background thread, because
                    // onPostExecute runs on the UI thread, where network reads are not allowed.
                    result = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";

        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Log.d("yolo", result);

            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(result);
                // getString also turns a JSON boolean into text, so both "status":true and
                // "status":"TRUE" pass. Any other value shows the generic error toast, and a
                // missing status throws and is only printed.
                if (jsonobject.getString("status").equalsIgnoreCase("true")) {
                    JSONObject dataobject = jsonobject.getJSONObject("data");
                    token = dataobject.getString("token");
                    Log.d("tes", "halo");
                    // Only a non-empty token starts the news request. Otherwise the screen stays
                    // empty with no message.
                    if (!token.equals("") && !token.equals(null)) {
                        Log.d("tes", "halo1");
                        firstNewsTask = new FirstNewsLoader();
                        firstNewsTask.execute();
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
    }

    /**
     * Loads the first page, splits it into the header article and the list rows, and attaches the
     * header and, for a full page, the footer.
     */
    class FirstNewsLoader extends AsyncTask<Bitmap, Void, Void> {

        private String result = "";

        @Override
        protected Void doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // With language "id" the body is
            // {"lang":"id","id_cat":"27","display_number":"10","page":"1"}. All values are sent as
            // strings.
            String json = "{\"lang\":\"" + prefs.getLanguage() + "\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber + "\",\"page\":\"" + page + "\"}";
            JSONObject jsonObject = null;
            Response response = null;
            try {
                jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request
                        = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                response = client.newCall(request).execute();
                if (response != null) {
                    result = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";

        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Log.d("yolo", result);

            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(result);
                if (jsonobject.getString("status").equalsIgnoreCase("true")) {
                    JSONArray dataArray = jsonobject.getJSONArray("data");
                    // Item 0 becomes the header. An empty data array makes getJSONObject(0) throw,
                    // so neither the list nor the header appears.
                    postTitle = dataArray.getJSONObject(0).getString("post_title");
                    // The title is split at the first space only. "Annual Report Launch" gives
                    // main "Annual" and sub "Report Launch", while a one-word title leaves the sub
                    // line empty.
                    String[] getTitle = postTitle.split(" ", 2);
                    mainTitle = getTitle[0];
                    subTitle = getTitle.length > 1 ? getTitle[1] : "";
                    postId = dataArray.getJSONObject(0).getString("post_id");
                    termId = dataArray.getJSONObject(0).getString("term_id");
                    category = dataArray.getJSONObject(0).getString("category");
                    date = dataArray.getJSONObject(0).getString("post_date");
                    imageUrl = dataArray.getJSONObject(0).getString("attachment");
                    // The loop starts at 1 because item 0 is already shown in the header, so a
                    // page of ten yields nine rows.
                    for (int i = 1; i < dataArray.length(); i++) {
                        Log.d("testjson", dataArray.toString());
                        JSONObject object = dataArray.getJSONObject(i);
                        String postIdL = object.getString("post_id");
                        String termIdL = object.getString("term_id");
                        String postTitle = object.getString("post_title");
                        String category = object.getString("category");
                        String postDate = object.getString("post_date");
                        String news_imageurl = object.getString("attachment");
                        newsItems.add(new NewsItem(postIdL, termIdL, postTitle, category,
                                postDate, news_imageurl));
                        Log.d("news", postIdL);
                    }
                    adapter = new NewsAdapter(activity.getApplicationContext(), newsItems);
                    listView.setAdapter(adapter);
                    // The header is built only now, after the loop, because buildHeader reads the
                    // fields that were just filled from item 0.
                    listView.addHeaderView(buildHeader(listView));
                    listView.setDivider(null);

                    // The first item goes to the header, so nine rows mean a full page
                    if (newsItems.size() == 9) {
                        listView.addFooterView(buildFooter(listView));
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
    }

    /**
     * Fetches the next page when the footer is tapped and passes its rows to the adapter that
     * FirstNewsLoader created.
     */
    class NewsPageLoader extends AsyncTask<Bitmap, Void, Void> {

        private String result = "";

        @Override
        protected Void doInBackground(Bitmap... params) {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String json = "{\"lang\":\"" + prefs.getLanguage() + "\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber + "\",\"page\":\"" + page + "\"}";
            JSONObject jsonObject = null;
            Response response = null;
            try {
                jsonObject = new JSONObject(json);
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                Request request
                        = new Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json")
                        .post(body)
                        .build();
                response = client.newCall(request).execute();
                if (response != null) {
                    result = response.body().string();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = "";
            // This runs on the UI thread before doInBackground, so the request already carries the
            // next page: "1" becomes "2" on the first tap. onPostExecute takes it back unless the
            // page arrives.
            page = String.valueOf(Integer.parseInt(page) + 1);
        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Log.d("yolo", result);
            // A worked trace: "1" becomes "2" before the request, "1" here, and "2" again after a
            // good response. If the request threw, the empty result fails to parse after this
            // line, so the page stays at "1" and the next tap asks for "2" again.
            page = String.valueOf(Integer.parseInt(page) - 1);

            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(result);
                if (jsonobject.getString("status").equalsIgnoreCase("true")) {
                    JSONArray dataArray = jsonobject.getJSONArray("data");
                    // A new list holds only this page's rows. How they combine with the rows
                    // already shown is up to updateItems.
                    newsItems = new ArrayList<NewsItem>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        Log.d("testjson", dataArray.toString());
                        JSONObject object = dataArray.getJSONObject(i);
                        String postIdL = object.getString("post_id");
                        String termIdL = object.getString("term_id");
                        String postTitle = object.getString("post_title");
                        String category = object.getString("category");
                        String postDate = object.getString("post_date");
                        String news_imageurl = object.getString("attachment");
                        newsItems.add(new NewsItem(postIdL, termIdL, postTitle, category,
                                postDate, news_imageurl));
                    }
                    adapter.updateItems(newsItems);
                    // Only a page that parsed and arrived moves the counter forward, so the next
                    // tap asks for the page after this one.
                    page = String.valueOf(Integer.parseInt(page) + 1);
                } else if (jsonobject.getString("status").equalsIgnoreCase("false")) {
                    // A "false" status shows a toast only for the message "No more news", in any
                    // letter case. Other false messages show nothing, and a missing message throws
                    // and is only printed.
                    if (jsonobject.getString("message").equalsIgnoreCase("No more news")) {
                        if (prefs.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Anda sudah berada di berita terakhir.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "You already on last news.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Status values other than true or false get the generic error toast.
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
    }
}
