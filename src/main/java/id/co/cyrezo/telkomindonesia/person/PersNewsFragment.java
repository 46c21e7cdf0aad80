/*
 * Loads one news category from the server and shows it as a header card above a list, with further
 * pages loaded from a footer tap and a re-login when the server reports an expired token.
 * onCreateView reads the server address from the config file, starts NewsLoadTask and wires list
 * taps to the detail screen. NewsLoadTask and MoreNewsTask post the same JSON body to
 * getNewsByCategory and differ only in the page they ask for. On a token_expired reply they start
 * LoginTask, which stores a new token and reruns the refused load. All three tasks share the
 * fragment's fields: token, pageNumber, newsItems, newsAdapter and the header values that the
 * first load sets and createHeader reads.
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

import com.bumptech.glide.Glide;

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

/**
 * Shows one news category. On a successful load, the first post becomes a header and the rest
 * become list rows. A footer that loads further pages is added only when the list holds exactly 9
 * rows.
 */
public class PersNewsFragment extends Fragment {

    View rootView;
    Activity activity;
    NewsAdapter newsAdapter;
    ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
    /**
     * Bearer token for news requests. It is read from the session on view creation, and LoginTask
     * replaces it in this field only; the code here writes nothing back to the session.
     */
    String token = "";
    String category = "";
    String mainTitle = "";
    String subTitle = "";
    String date = "";
    /**
     * Header fields such as postId, termId, category and imageUrl come from the first post of the
     * first load. The header's tap handler reads them when tapped, not when the header is built.
     */
    String postId = "";
    String termId = "";
    String imageUrl = "";
    String title = "";
    /**
     * The request parameters are kept as strings because they are pasted straight into the JSON
     * body; pageNumber is parsed to an int whenever a page is requested or settled.
     */
    String categoryId = "";
    String displayNumber = "";
    String pageNumber = "";
    TextView categoryText;
    TextView mainText;
    TextView subText;
    TextView timeText;
    TextView otherText;
    ImageView persImage;
    Typeface regularFont;
    Typeface lightFont;
    LoginTask loginTask;
    NewsLoadTask newsLoadTask;
    ListView newsList;
    LinearLayout loadLayout;
    PreferenceStore session;
    LinearLayout itemLayout;
    Map<String, String> config;
    String serverUrl = "";
    MoreNewsTask moreNewsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        io.fabric.sdk.android.Fabric.with(activity.getApplicationContext(), new com.crashlytics.android.Crashlytics());
        rootView = inflater.inflate(R.layout.pers_item_pager, container, false);

        // These are fixed request parameters: category "24", ten posts per page, starting at page
        // 1.
        categoryId = "24";
        displayNumber = "10";
        pageNumber = "1";
        // A view built again starts from the first page, without the rows of the old view.
        newsItems = new ArrayList<NewsItem>();

        session = PreferenceStore.getInstance(activity.getApplicationContext());
        token = session.getToken();

        // Runs before the load task starts below, so serverUrl is set for its request. On
        // IOException serverUrl stays "" and request paths are used without a host.
        try {
            ConfigFileManager.copyConfigFromAssets(activity.getApplicationContext());
            config = ConfigFileManager.readConfig(activity.getApplicationContext());
            serverUrl = config.get(NetworkUtils.getResourceString(activity.getApplicationContext(), R.string.config_server_url));
            session.setServerUrl(serverUrl);
            Log.v("tas",serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        newsList = (ListView) rootView.findViewById(R.id.listPers);

        newsLoadTask = new NewsLoadTask();
        // The empty Bitmap array only satisfies the raw AsyncTask signature; requestNews ignores
        // its arguments.
        newsLoadTask.execute(new Bitmap[0]);

        // Positions count the header row as 0, and getItemAtPosition goes through the ListView's
        // wrapping header/footer adapter, so position 1 maps to the first entry of newsItems.
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsItem item = (NewsItem) newsList.getItemAtPosition(position);
                session.setPers("0");
                Log.d("tes123",item.getPostId()+" "+item.getTermId()+" "+item.getCategory()+" "+item.getAttachment());
                Intent detailIntent = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                detailIntent.putExtra("id", item.getPostId());
                detailIntent.putExtra("term", item.getTermId());
                detailIntent.putExtra("cat", item.getCategory());
                detailIntent.putExtra("img", item.getAttachment());
                startActivity(detailIntent);
                // Finishing the host activity removes this screen from the back stack, so leaving
                // the detail screen does not return here.
                activity.finish();
            }
        });

        // Loading the fonts after the task starts is harmless, because onPostExecute is posted to
        // the main thread and cannot run until this method returns. The fonts are therefore set by
        // the time createHeader uses them.
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_light.ttf");
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/snsf_regular.ttf");

        return rootView;
    }

    /**
     * Fetches the first page on a background thread, then builds the header, list and footer on
     * the main thread.
     */
    class NewsLoadTask extends AsyncTask {
        private String newsText = "";

        public NewsLoadTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            newsText = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute is given a Bitmap[], which varargs passes through as
            // the params array itself.
            return requestNews((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseNewsList((String) result);
        }

        protected String requestNews(Bitmap... params) {
            // Each request builds its own OkHttpClient and blocks this background thread until the
            // reply arrives.
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            final okhttp3.MediaType JSON
                    = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // Built by concatenation and then reparsed below. A quote in the language or ids
            // makes the parse throw, and that ends in the catch below with "" returned.
            String json = "{\"lang\":\"" + session.getLanguage() + "\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber + "\",\"page\":\"" + pageNumber + "\"}";
            try{
                JSONObject jsonObject = new JSONObject(json);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, jsonObject.toString());

                // serverUrl is joined directly with the path, so the configured address must end
                // with its own separator. An address without http or https makes url() throw,
                // which lands in the catch below.
                okhttp3.Response response1 = client.newCall(new okhttp3.Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization","Bearer "+token)
                        .addHeader("Content-Type","application/json")
                        .post(body)
                        .build()).execute();
                // The whole reply body is read as text even for an HTTP error status, and
                // parseNewsList then judges it only by its status field.
                if (response1 != null) {
                    newsText = response1.body().string();

                }
            } catch (Throwable t) {
                // Every failure here, whether network, URL or JSON, is logged with this one
                // message and leaves newsText as "".
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }

            return newsText;
        }

        protected void parseNewsList(String s) {
            // The base onPostExecute does nothing; the call has no effect on the result.
            super.onPostExecute(s);
            Log.d("yolo", s);
            try {
                JSONObject jsonObj = new JSONObject(s);
                // getString turns a JSON boolean true into "true", so both a boolean and a string
                // status pass this check.
                if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONArray data = jsonObj.getJSONArray("data");

                    // The first post fills the header, the rest go into the list
                    title = data.getJSONObject(0).getString("post_title");
                    // The title is split at its first space only. For example, "Annual Report
                    // 2015" gives main "Annual" and sub "Report 2015", and a title with no space
                    // leaves sub "".
                    String[] dividedTitle = title.split(" ", 2);
                    mainTitle = dividedTitle[0];
                    subTitle = dividedTitle.length > 1 ? dividedTitle[1] : "";

                    // An empty data array makes getJSONObject(0) throw. That ends in the catch
                    // with no header, no list and no message.
                    postId = data.getJSONObject(0).getString("post_id");
                    termId = data.getJSONObject(0).getString("term_id");
                    category = data.getJSONObject(0).getString("category");
                    date = data.getJSONObject(0).getString("post_date");
                    imageUrl = data.getJSONObject(0).getString("attachment");

                    for (int i = 1; i < data.length(); i++) {
                        Log.d("testjson", data.toString());
                        JSONObject c = data.getJSONObject(i);

                        // These locals shadow the header fields of the same names, so the loop
                        // leaves the header values from post 0 untouched.
                        String postId = c.getString("post_id");
                        String termId = c.getString("term_id");
                        String postTitle = c.getString("post_title");
                        String category = c.getString("category");
                        String postDate = c.getString("post_date");
                        String postAttachment = c.getString("attachment");

                        NewsItem item = new NewsItem(postId, termId, postTitle, category, postDate, postAttachment);
                        newsItems.add(item);
                        Log.d("news",item.getPostId());
                    }

                    // The adapter gets the current newsItems list; MoreNewsTask later builds new
                    // lists and passes them through updateItems instead.
                    newsAdapter = new NewsAdapter(activity.getApplicationContext(), newsItems);
                    newsList.setAdapter(newsAdapter);
                    // The header must be built after the fields above are set, because
                    // createHeader copies them into its views.
                    newsList.addHeaderView(createHeader(newsList));
                    newsList.setDivider(null);
                    // A full first page is ten posts, one header plus nine rows, so nine rows
                    // suggest more pages exist. For example, with nine posts the list gets eight
                    // rows and no footer.
                    if (newsItems.size() == 9) {
                        newsList.addFooterView(createFooter(newsList));
                    }
                }
                else
                {
                    // After re-login, parseLogin finds no adapter set yet and reruns this
                    // first-page load.
                    if (jsonObj.getString("message").equalsIgnoreCase("token_expired")) {
                        loginTask = new LoginTask();
                        loginTask.execute(new Bitmap[0]);
                    } else {
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                // An empty or malformed reply, such as the "" returned after a failed request,
                // ends here with nothing shown to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the header card, stores its views in fields and fills them from the values
     * parseNewsList set.
     */
    private View createHeader(ListView listView) {
        LayoutInflater li = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vi = li.inflate(R.layout.pers_header_list, null);

        itemLayout = (LinearLayout) vi.findViewById(R.id.layItem);
        persImage = (ImageView) vi.findViewById(R.id.imgPers);
        categoryText = (TextView) vi.findViewById(R.id.txtCat);
        mainText = (TextView) vi.findViewById(R.id.txtMain);
        subText = (TextView) vi.findViewById(R.id.txtSub);
        timeText = (TextView) vi.findViewById(R.id.txtTime);
        otherText = (TextView) vi.findViewById(R.id.txtOther);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setPers("0");
                // The header tap opens details only when a network connection is present;
                // otherwise a toast in the session language is shown.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    Log.d("tes123",postId+" "+termId+" "+category+" "+imageUrl);
                    Intent detailIntent = new Intent(activity.getApplicationContext(), DetailPersActivity.class);
                    detailIntent.putExtra("id", postId);
                    detailIntent.putExtra("term", termId);
                    detailIntent.putExtra("cat", category);
                    detailIntent.putExtra("img", imageUrl);
                    startActivity(detailIntent);
                    activity.finish();
                } else {
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        categoryText.setTypeface(regularFont);
        mainText.setTypeface(regularFont);
        subText.setTypeface(regularFont);
        timeText.setTypeface(lightFont);
        otherText.setTypeface(regularFont);

        // Glide loads the image asynchronously and shows the placeholder until the download
        // finishes or fails.
        Glide.with(activity.getApplicationContext()).load(imageUrl).placeholder(R.drawable.cat_pers_default).into(persImage);
        categoryText.setText(category);
        mainText.setText(mainTitle);
        subText.setText(subTitle);
        timeText.setText(date);

        return vi;
    }

    /**
     * Builds the footer whose tap requests the next page through MoreNewsTask.
     */
    private View createFooter(ListView listView) {
        LayoutInflater li = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vi = li.inflate(R.layout.footer_list, null);

        loadLayout = (LinearLayout) vi.findViewById(R.id.layLoad);

        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap with a connection starts a new MoreNewsTask, and its onPreExecute
                // advances pageNumber on the main thread at once.
                if (NetworkUtils.isConnected(activity.getApplicationContext())) {
                    moreNewsTask = new MoreNewsTask();
                    moreNewsTask.execute(new Bitmap[0]);
                } else {
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return vi;
    }

    /**
     * Obtains a fresh token and then repeats whichever news request was refused.
     */
    class LoginTask extends AsyncTask {
        private String responseText = "";

        public LoginTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseText = "";
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestLogin((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseLogin((String) result);
        }

        protected String requestLogin(Bitmap... params) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            final okhttp3.MediaType JSON
                    = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // The login body is a fixed literal, so neither the session nor user input affects it.
            String json = "{\"email\":\"api.user@app.example\",\"password\":\"YOUR_PASSWORD\"}";
            try{
                JSONObject jsonObject = new JSONObject(json);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, jsonObject.toString());

                // Unlike the news requests, this call sends no Authorization header.
                okhttp3.Response response2 = client.newCall(new okhttp3.Request.Builder()
                        .url(serverUrl + "auth/login")
                        .addHeader("Content-Type","application/json")
                        .post(body)
                        .build()).execute();
                if (response2 != null) {
                    responseText = response2.body().string();
                }
            } catch (Throwable t) {
                // On any failure responseText stays "". parseLogin then fails to parse it, and no
                // retry follows.
                Log.e("My App", "Could not parse malformed JSON of the login request");
            }

            return responseText;
        }

        protected void parseLogin(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = jsonObj.getJSONObject("data");

                    // A reply whose data lacks a token makes getString throw, which ends in the
                    // catch with no retry.
                    token = data.getString("token");
                    Log.d("tes","halo");
                    // The refused load is retried only for a non-empty token: the first page
                    // while the list has none, else the next page. If the server keeps answering
                    // token_expired, the login and news tasks keep alternating.
                    if(!(token.equals("") || token.equals(null))) {
                        Log.d("tes", "halo1");
                        // A null adapter means the first page never arrived, so the first-page
                        // load is rerun; otherwise the footer's next-page request is.
                        if (newsList.getAdapter() == null) {
                            newsLoadTask = new NewsLoadTask();
                            newsLoadTask.execute(new Bitmap[0]);
                        } else {
                            moreNewsTask = new MoreNewsTask();
                            moreNewsTask.execute(new Bitmap[0]);
                        }
                    }
                } else {
                    // A login reply with a false status shows only the generic error toast and
                    // leaves the token unchanged.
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

    /**
     * Requests the page after the current one and hands its posts to the existing adapter.
     */
    class MoreNewsTask extends AsyncTask {
        private String newsText = "";

        public MoreNewsTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            newsText = "";
            // Runs on the UI thread before the request, so doInBackground sends the new page, for
            // example "1" becomes "2". parseMoreNews takes it back unless the page arrives, so
            // the next tap or a retry asks for the same page.
            pageNumber = String.valueOf(Integer.parseInt(pageNumber)+1);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestMoreNews((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseMoreNews((String) result);
        }

        protected String requestMoreNews(Bitmap... params) {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            final okhttp3.MediaType JSON
                    = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // The body matches the first-page request except for page, which onPreExecute has
            // already raised.
            String json = "{\"lang\":\"" + session.getLanguage() + "\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber + "\",\"page\":\"" + pageNumber + "\"}";
            try{
                JSONObject jsonObject = new JSONObject(json);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, jsonObject.toString());

                okhttp3.Response response1 = client.newCall(new okhttp3.Request.Builder()
                        .url(serverUrl + "getNewsByCategory")
                        .addHeader("Authorization","Bearer "+token)
                        .addHeader("Content-Type","application/json")
                        .post(body)
                        .build()).execute();
                if (response1 != null) {
                    newsText = response1.body().string();

                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }

            return newsText;
        }

        protected void parseMoreNews(String s) {
            super.onPostExecute(s);
            Log.d("yolo", s);
            // For example, page "2" is taken back to "1" here and raised to "2" again below only
            // after the posts reach the adapter.
            pageNumber = String.valueOf(Integer.parseInt(pageNumber)-1);
            try {
                JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONArray data = jsonObj.getJSONArray("data");

                    // The list is replaced, not appended: only this page's posts go to updateItems.
                    // The loop starts at 0 because later pages supply no header.
                    newsItems = new ArrayList<NewsItem>();

                    for (int i = 0; i < data.length(); i++) {
                        Log.d("testjson", data.toString());
                        JSONObject c = data.getJSONObject(i);

                        String postId = c.getString("post_id");
                        String termId = c.getString("term_id");
                        String postTitle = c.getString("post_title");
                        String category = c.getString("category");
                        String postDate = c.getString("post_date");
                        String postAttachment = c.getString("attachment");

                        NewsItem item = new NewsItem(postId, termId, postTitle, category, postDate, postAttachment);
                        newsItems.add(item);
                    }
                    newsAdapter.updateItems(newsItems);
                    // pageNumber now names the last page shown, so the next footer tap asks for
                    // the page after it.
                    pageNumber = String.valueOf(Integer.parseInt(pageNumber)+1);

                } else if (jsonObj.getString("status").equalsIgnoreCase("false")) {
                    // After "No more news" the footer stays in place, so later taps repeat the
                    // request and show this toast again.
                    if(jsonObj.getString("message").equalsIgnoreCase("No more news")) {
                        if (session.getLanguage().equals("id")) {
                            Toast.makeText(activity.getApplicationContext(), "Anda sudah berada di berita terakhir.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "You already on last news.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // After re-login, parseLogin finds the adapter set and starts a new
                        // MoreNewsTask, which raises the page again.
                        if (jsonObj.getString("message").equalsIgnoreCase("token_expired")) {
                            loginTask = new LoginTask();
                            loginTask.execute(new Bitmap[0]);
                        } else {
                            if (session.getLanguage().equals("id")) {
                                Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // A status that is neither "true" nor "false" gets the generic error toast.
                    if (session.getLanguage().equals("id")) {
                        Toast.makeText(activity.getApplicationContext(), "Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // A malformed or empty reply lands here after pageNumber has already been taken
                // back, so the next tap asks for the same page.
                e.printStackTrace();
            }
        }
    }
}
