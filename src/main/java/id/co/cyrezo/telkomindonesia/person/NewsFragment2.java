/*
 * Fetches one news category from a server and shows it in a list, with the first item in a header
 * view and the others as rows, plus a footer that loads further pages. onCreateView reads the
 * server URL from a config file into serverUrl and starts LoginTask; its onPostExecute stores the
 * token and starts FirstNewsTask, which fills the header fields and newsList and then attaches the
 * adapter, the header and possibly the footer. A footer tap runs NextNewsTask, which moves
 * pageNumber forward and keeps the new value only if the page arrives. The tasks read the shared
 * fields (serverUrl, token, the request parameters) on worker threads, while every write to them
 * happens on the main thread. A tap on the header or on a row opens DetailPersActivity with that
 * item's ids and image, then finishes the host activity.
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

public class NewsFragment2 extends Fragment {

	View rootView;
	/**
	 * Set first in onCreateView; every task and listener below reaches its context through it.
	 */
	Activity activity;
	ListView listView;
	ImageView imageView;
	TextView categoryText, titleText, subtitleText, timeText, otherText;
	Typeface lightFont, regularFont;
	LoginTask loginTask;
	FirstNewsTask firstNewsTask;
	NextNewsTask nextNewsTask;

	NewsAdapter adapter;

	LinearLayout itemLayout, loadLayout;

	PreferenceStore preferences;
	Map<String, String> configValues;

	/**
	 * Holds the rows after the first item of the first page; NextNewsTask replaces it with a fresh
	 * list holding only the page it fetched.
	 */
	ArrayList<NewsItem> newsList = new ArrayList<>();

	/**
	 * Empty until LoginTask gets a successful reply; both news tasks send it as a Bearer header.
	 */
	String token = "", category = "";
	/**
	 * Filled from the first item of the first page; createHeaderView and the header click both
	 * read them.
	 */
	String titleFirstWord = "", titleRest = "", postDate = "", postId = "", termId = "", attachmentUrl = "";
	/**
	 * The request parameters are kept as strings, but pageNumber goes through Integer.parseInt, so
	 * it must always hold a decimal integer.
	 */
	String postTitle = "", categoryId = "", displayNumber = "", pageNumber = "";
	String serverUrl = "";

	/**
	 * The header fields are copied into the views only here, so this must run after FirstNewsTask
	 * has filled them; later changes to those fields do not reach the views.
	 */
	private View createHeaderView(ListView parent) {
		LayoutInflater inflate = (LayoutInflater) activity
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflate.inflate(R.layout.pers_header_list, null);

		itemLayout = (LinearLayout) headerView.findViewById(R.id.layItem);

		 imageView = (ImageView) headerView.findViewById(R.id.imgPers);
		 categoryText = (TextView) headerView.findViewById(R.id.txtCat);
		 titleText = (TextView) headerView.findViewById(R.id.txtMain);
		 subtitleText = (TextView)
		 headerView.findViewById(R.id.txtSub);
		 timeText = (TextView) headerView.findViewById(R.id.txtTime);
		 otherText = (TextView) headerView.findViewById(R.id.txtOther);

		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row click below stores the same "4" before it opens the detail screen.
				preferences.setPers("4");

				if(NetworkUtils.isConnected(activity.getApplicationContext())){
					Intent intent = new Intent(
							activity.getApplicationContext(),
							DetailPersActivity.class);

					intent.putExtra("id", postId);
					intent.putExtra("term", termId);
					intent.putExtra("cat", category);
					intent.putExtra("img", attachmentUrl);

					startActivity(intent);
					// The host activity is finished right after the detail screen starts, so this
					// fragment goes away with it.
					activity.finish();
				}else{
					// Only the value "id" selects the Indonesian message; any other language gets
					// the English one.
					if(preferences.getLanguage().equals("id")){
						Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();

					}else{
						Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		categoryText.setTypeface(regularFont);
		titleText.setTypeface(regularFont);
		subtitleText.setTypeface(regularFont);
		timeText.setTypeface(lightFont);
		otherText.setTypeface(regularFont);

		// Glide shows the placeholder drawable until the image at attachmentUrl has loaded.
		Glide.with(activity.getApplicationContext())
				.load(attachmentUrl)
				.placeholder(R.drawable.cat_pers_default)
				.into(imageView);
		categoryText.setText(category);
		titleText.setText(titleFirstWord);
		subtitleText.setText(titleRest);
		timeText.setText(postDate);

		return headerView;
	}

	private View createFooterView(ListView parent) {
		LayoutInflater inflate = (LayoutInflater) activity
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflate.inflate(R.layout.footer_list, null);

		loadLayout = (LinearLayout) footerView.findViewById(R.id.layLoad);

		loadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(NetworkUtils.isConnected(activity.getApplicationContext())){
					// Each tap creates a new task, because an AsyncTask instance can be executed
					// only once.
					nextNewsTask = new NextNewsTask();
					nextNewsTask.execute();

				}else{
					if(preferences.getLanguage().equals("id")){
						Toast.makeText(activity.getApplicationContext(), "Mohon aktifkan koneksi Internet terlebih dahulu untuk mengakses apps ini.", Toast.LENGTH_SHORT).show();

					}else{
						Toast.makeText(activity.getApplicationContext(), "Please turn on your internet connection first to access this apps.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		return footerView;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();

		// Crashlytics is started through Fabric each time the view is created.
		Fabric.with(activity.getApplicationContext(), new Crashlytics());

		rootView = inflater
				.inflate(R.layout.pers_item_pager, container, false);

		// These go as JSON string values into every news request: category "28", ten items per
		// page, starting at page "1".
		categoryId = "28";
		displayNumber = "10";
		pageNumber = "1";
		// A view built again starts from the first page, without the rows of the old view.
		newsList = new ArrayList<>();

		preferences = PreferenceStore.getInstance(activity
				.getApplicationContext());
		// The config is copied from the assets and then read back, and the server URL is looked up
		// under a key taken from a string resource; on IOException, serverUrl keeps its previous
		// value, which is "" on first use.
		try {
			ConfigFileManager.copyConfigFromAssets(activity
					.getApplicationContext());

			configValues = ConfigFileManager.readConfig(activity
					.getApplicationContext());

			serverUrl = configValues.get(NetworkUtils.getResourceString(
					activity.getApplicationContext(),
					R.string.config_server_url));

			preferences.setServerUrl(serverUrl);

			Log.v("tas", serverUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		listView = (ListView) rootView.findViewById(R.id.listPers);

		// The fonts loaded below are still ready in time, because onPostExecute, where the header
		// is built, runs on the main thread and so cannot run until this method returns.
		loginTask = new LoginTask();
		loginTask.execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The lookup goes through the list view and not newsList, because the header takes
				// position 0; for example, position 1 is the first row, which is newsList index 0.
				NewsItem item = (NewsItem) listView
						.getItemAtPosition(position);

				preferences.setPers("4");

				Intent intent = new Intent(
						activity.getApplicationContext(),
						DetailPersActivity.class);

				intent.putExtra("id", item.getPostId());
				intent.putExtra("term", item.getTermId());
				intent.putExtra("cat", item.getCategory());
				intent.putExtra("img", item.getAttachment());

				startActivity(intent);
				activity.finish();
			}
		});

		lightFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/snsf_light.ttf");
		regularFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/snsf_regular.ttf");

		return rootView;
	}

	/**
	 * Posts a fixed JSON login body to serverUrl + "auth/login" and, on success, starts the first
	 * news request; it is executed with no parameters.
	 */
	class LoginTask extends AsyncTask<Bitmap, Void, String> {

		private String responseBody = "";

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			OkHttpClient client = new OkHttpClient();

			MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

			String postBody = "{\"email\":\"app.user@mail.example\",\"password\":\"YOUR_PASSWORD\"}";

			try {
				JSONObject jsonObject = new JSONObject(postBody);

				RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toString());

				Request request = new Request.Builder()
						.url(serverUrl + "auth/login")
						.addHeader("Content-Type", "application/json")
						.post(body).build();

				Response responses = client.newCall(request).execute();

				if (responses != null)
					responseBody = responses.body().string();

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON");
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// An empty body makes the JSONObject constructor throw JSONException, so a failed
			// request only prints a stack trace; the toast appears only when a parsed reply has a
			// status other than "true".
			try {
				JSONObject jsonObject = new JSONObject(s);

				if (jsonObject.getString("status").equalsIgnoreCase("true")) {

					JSONObject data = jsonObject.getJSONObject("data");

					token = data.getString("token");

					Log.d("tes", "halo");

					// Only a non-empty token starts FirstNewsTask, which sends it in its
					// Authorization header.
					if (!token.equals("") && !token.equals(null)) {
						Log.d("tes", "halo1");
						firstNewsTask = new FirstNewsTask();
						firstNewsTask.execute();
					}

				} else {
					Toast.makeText(activity.getApplicationContext(),
							"Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
							Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			responseBody = "";
		}
	}

	/**
	 * Requests the current page of the category and splits the reply between the header and the
	 * list.
	 */
	class FirstNewsTask extends AsyncTask<Bitmap, Void, String> {

		private String responseBody = "";

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			OkHttpClient client = new OkHttpClient();

			MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

			// With the defaults, and the language set to "id", the body is
			// {"lang":"id","id_cat":"28","display_number":"10","page":"1"}.
			String postBody = "{\"lang\":\""+preferences.getLanguage()+"\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber
					+ "\",\"page\":\"" + pageNumber + "\"}";

			try {
				JSONObject jsonObject = new JSONObject(postBody);

				RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toString());

				Request request = new Request.Builder()
						.url(serverUrl + "getNewsByCategory")
						.addHeader("Authorization", "Bearer " + token)
						.addHeader("Content-Type", "application/json").post(body).build();

				Response responses = client.newCall(request).execute();

				if (responses != null)
					responseBody = responses.body().string();

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON: \"" + postBody
						+ "\"");
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("yolo", s);

			try {
				// If "data" is empty, getJSONObject(0) throws JSONException; the catch prints it,
				// and no adapter, header or footer is attached.
				JSONObject jsonObject = new JSONObject(s);

				if (jsonObject.getString("status").equalsIgnoreCase("true")) {

					JSONArray array = jsonObject.getJSONArray("data");

					// The first news item is shown in the list header, the rest in the list
					postTitle = array.getJSONObject(0).getString("post_title");

					// The limit of 2 splits only at the first space; for example, "Telkom opens
					// hub" gives "Telkom" and "opens hub", and a title with one word leaves
					// titleRest as "".
					String[] temp = postTitle.split(" ", 2);

					titleFirstWord = temp[0];
					titleRest = temp.length > 1 ? temp[1] : "";

					postId = array.getJSONObject(0).getString("post_id");
					termId = array.getJSONObject(0).getString("term_id");
					category = array.getJSONObject(0).getString("category");
					postDate = array.getJSONObject(0).getString("post_date");
					attachmentUrl = array.getJSONObject(0).getString("attachment");

					for (int i = 1; i < array.length(); i++) {
						Log.d("testjson", array.toString());
						JSONObject object = array.getJSONObject(i);
						String postId = object.getString("post_id");
						String termId = object.getString("term_id");
						String postTitle = object.getString("post_title");
						String category = object.getString("category");
						String postDate = object.getString("post_date");
						String attachment = object.getString("attachment");

						newsList.add(new NewsItem(postId, termId, postTitle,
								category, postDate, attachment));
						Log.d("news", postId);
					}

					// The footer that starts NextNewsTask is added only further down, so adapter
					// is already set whenever that task calls updateItems.
					adapter = new NewsAdapter(activity.getApplicationContext(),
							newsList);

					listView.setAdapter(adapter);

					// The header is built only now, after the first item's fields have been
					// assigned above.
					listView.addHeaderView(createHeaderView(listView));
					listView.setDivider(null);

					// With displayNumber "10", a full page gives one header item plus 9 rows, so
					// only a full first page gets the load-more footer.
					if (newsList.size() == 9) {
						listView.addFooterView(createFooterView(listView));
					}
				} else {

					if(preferences.getLanguage().equals("id")){
						Toast.makeText(activity.getApplicationContext(),
								"Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity.getApplicationContext(),
								"Sorry, something went wrong. Please try again",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			responseBody = "";
		}
	}

	/**
	 * Fetches the page that onPreExecute moved pageNumber to, and passes its rows to the adapter.
	 */
	class NextNewsTask extends AsyncTask<Bitmap, Void, String> {

		private String responseBody = "";

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			OkHttpClient client = new OkHttpClient();

			MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

			String postBody = "{\"lang\":\""+preferences.getLanguage()+"\",\"id_cat\":\"" + categoryId + "\",\"display_number\":\"" + displayNumber
					+ "\",\"page\":\"" + pageNumber + "\"}";

			try {
				JSONObject jsonObject = new JSONObject(postBody);

				RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toString());

				Request request = new Request.Builder()
						.url(serverUrl + "getNewsByCategory")
						.addHeader("Authorization", "Bearer " + token)
						.addHeader("Content-Type", "application/json").post(body).build();

				Response responses = client.newCall(request).execute();

				if (responses != null)
					responseBody = responses.body().string();

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON: \"" + postBody
						+ "\"");
			}

			return responseBody;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("yolo", s);
			// This takes back the increment from onPreExecute before parsing, so every failure
			// path keeps the last page that was shown; for example, with "1" shown, onPreExecute
			// gives "2", this gives "1", and a successful reply puts it back to "2".
			pageNumber = String.valueOf(Integer.parseInt(pageNumber) - 1);

			try {
				JSONObject jsonObject = new JSONObject(s);

				if (jsonObject.getString("status").equalsIgnoreCase("true")) {

					JSONArray array = jsonObject.getJSONArray("data");

					// A fresh list is built, so the adapter receives only the rows of the page
					// just fetched.
					newsList = new ArrayList<>();

					for (int i = 0; i < array.length(); i++) {

						Log.d("testjson", array.toString());
						JSONObject object = array.getJSONObject(i);
						String postId = object.getString("post_id");
						String termId = object.getString("term_id");
						String postTitle = object.getString("post_title");
						String category = object.getString("category");
						String postDate = object.getString("post_date");
						String attachment = object.getString("attachment");

						newsList.add(new NewsItem(postId, termId, postTitle,
								category, postDate, attachment));
					}

					adapter.updateItems(newsList);
					// The page number moves forward only after the rows have reached the adapter;
					// after a "No more news" reply it stays put, and the next tap asks for the
					// same page again.
					pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 1);

				} else if (jsonObject.getString("status").equalsIgnoreCase("false")){

					// A "false" status with any other message shows nothing.
					if(jsonObject.getString("message").equalsIgnoreCase("No more news")){
						if(preferences.getLanguage().equals("id")){
							Toast.makeText(activity.getApplicationContext(),
									"Anda sudah berada di berita terakhir.",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(activity.getApplicationContext(),
									"You already on last news.",
									Toast.LENGTH_SHORT).show();
						}
					}

				}else {

					if(preferences.getLanguage().equals("id")){
						Toast.makeText(activity.getApplicationContext(),
								"Maaf, ada yg salah dalam memproses data ini. Mohon ulangi lagi.",
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity.getApplicationContext(),
								"Sorry, something went wrong. Please try again",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			responseBody = "";
			// This must run before doInBackground, which reads pageNumber on the worker thread.
			// The first tap moves "1" to "2". onPostExecute takes it back unless the page
			// arrives.
			Integer curPage = Integer.parseInt(pageNumber);
			curPage++;
			pageNumber = String.valueOf(curPage);
		}

	}

}
