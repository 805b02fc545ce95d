/*
 * Runs the home screen. On creation it asks for storage write permission on API 23 and up, starts
 * both ad SDKs, posts banner setup, wires the navigation drawer and the search box, and reads a
 * bundled JSON asset on a background task. When the asset's info is success, each entry fills six
 * parallel lists (title, extension, file URL, HTML file, description, icon) and a SearchResult
 * list that ResultAdapter shows in the RecyclerView. A touch listener maps a tapped row's position
 * back to the same index in those lists and forwards the six values to Activity_Html. Back presses
 * and the drawer's exit item both open a dialog that either exits or opens the store page.
 */
package ixlara.herobrine_mod_mcpe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class Activity_Home extends AppCompatActivity implements IUnityAdsInitializationListener {

	/**
	 * These lists are kept in step by parseResults, so index n in each belongs to the nth element
	 * of the result array. A row click reads all six at the tapped position.
	 */
	private ArrayList<String> icons, titles, extensions, fileUrls, htmlFiles, descriptions;
	private AdView adView;
	private FrameLayout adContainer;
	/**
	 * Lets anonymous listeners and the background task reach the activity without qualifying this.
	 */
	private final Activity_Home self = this;
	private int selectedIndex;
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private RecyclerView recyclerView;
	private View clickedView;
	/**
	 * Static so that the static showLoading and hideLoading share one dialog. Null means no dialog
	 * is held, and hideLoading resets it only after dismissing a showing one.
	 */
	private static ProgressDialog loadingDialog;
	private SearchView searchView;
	final Boolean testMode = false;
	BannerView bannerView;

	/**
	 * Requests WRITE_EXTERNAL_STORAGE with request code 1 only when no rationale is due; when the
	 * system says a rationale should be shown, nothing is requested. The answer arrives in
	 * onRequestPermissionsResult, which only forwards it to the superclass.
	 */
	private void requestStoragePermission() {
		int STORAGE_PERMISSION_CODE = 1;
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
		}
	}


	/**
	 * Creates the cancelable dialog on first use and reuses it afterwards, showing it again if it
	 * is hidden. Any exception from the window is printed and swallowed, so loading continues
	 * without the dialog.
	 */
	private static void showLoading(Context contextView) {
		try {
			if (loadingDialog == null) {
				loadingDialog = ProgressDialog.show(
						contextView, "Loading...", "Please Wait...");
				loadingDialog.setCancelable(true);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private AlertDialog createExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0, 20, 0, 10);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest =
				new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		linearLayout.addView(adView);
		builder.setView(linearLayout);
		builder.setOnDismissListener(dialog -> adView.destroy());
		builder.setPositiveButton("EXIT",
				this::exitApp).setNegativeButton("RATE APP", this::openRateApp);
		return builder.create();
	}

	@SuppressLint("StaticFieldLeak")
	private void loadData() {
		Activity_Home.showLoading(this);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void[] infos) {
				try {
					InputStream is = self.getAssets().open("herobrine_mod_mcpe.json");
					// The buffer length comes from available(), and one read call fills it before
					// the bytes are decoded as UTF-8.
					int size = is.available();
					byte[] buffer = new byte[size];
					//noinspection ResultOfMethodCallIgnored
					is.read(buffer);
					is.close();
					return new String(buffer, StandardCharsets.UTF_8);
				} catch (Exception e) {
					// On failure the exception message is returned instead of JSON. checkResult
					// cannot parse it as an object and returns false, so onDataLoaded shows a
					// toast; parseNum fails on the same text, so the toast reads No data.
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				onDataLoaded(result);
			}
		}.execute();
	}

	/**
	 * The Unity initialization outcome is ignored here. The Unity banner is created only later,
	 * from the listener set in setupAd.
	 */
	@Override
	public void onInitializationComplete() {

	}

	@Override
	public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

	}

	/**
	 * Converts the container width from pixels to density-independent units for the adaptive AdSize. Example: a
	 * container not yet laid out reports 0, so a 1080-pixel-wide screen at density 2.625 gives
	 * 1080 / 2.625 = 411.43, truncated to 411.
	 */
	private AdSize getAdSize() {
		// Step 2 - Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		// Step 3 - Get adaptive ad size and return for setting on the ad view.
		return AdSize
				.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Runs from adContainer.post in onCreate, so the container has been laid out and getAdSize can
	 * read its real width. It replaces any child of the container with a new AdView, sizes it
	 * and sends a request. The AdListener's onAdFailedToLoad callback hides that view, makes the unityBanner
	 * layout visible and loads a 320 by 50 Unity BannerView into it.
	 */
	private void setupAd() {
		adView = new AdView(this);
		adView.setAdUnitId(
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adContainer.removeAllViews();
		adContainer.addView(adView);
		// Step 3 - Get the ad size with a width matching the device's screen width.
		AdSize adSize = getAdSize();

		// Step 4 - Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Step 5 - Start loading the ad in the background.
		AdRequest adRequest =
				new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				adView.setVisibility(View.GONE);
				bannerView = new BannerView(self, "banner", new UnityBannerSize(320, 50));
				LinearLayout ll = findViewById(R.id.unityBanner);
				ll.setVisibility(View.VISIBLE);
				ll.addView(bannerView);
				bannerView.load();
			}
		});
	}

	/**
	 * Supplies the toast text when loading fails. It returns the num field as a string, or No data
	 * when the text is not a JSON object or has no num.
	 */
	private String parseNum(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.getString("num");
		} catch (JSONException e) {
			e.printStackTrace();
			return "No data";
		}
	}

	/**
	 * Does anything only when info equals success. For each element of result it builds a
	 * SearchResult from the title, type and icon, then appends six fields to the parallel lists. A
	 * JSONException stops the loop at the failing element, and entries added before it are kept.
	 * The lists are field-level and only ever appended to, so each call adds to what is already
	 * there.
	 */
	private ArrayList<SearchResult> parseResults(String json) {
		ArrayList<SearchResult> results = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("info").equals("success")) {
				JSONArray array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					SearchResult re = new SearchResult();
					JSONObject object = array.getJSONObject(i);
					re.setTitle(object.getString("judule"));
					re.setType(object.getString("typeMCPE"));
					re.setIcon(object.getString("icone"));
					titles.add(object.getString("judule"));
					extensions.add(object.getString("extension"));
					fileUrls.add(object.getString("file_url"));
					htmlFiles.add(object.getString("html_file"));
					descriptions.add(object.getString("deskripsine"));
					icons.add(object.getString("icone"));
					results.add(re);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns true only when the text parses as a JSON object whose info is exactly success; a
	 * missing info yields an empty string and false. Before that, if the raw text contains "num":0
	 * with no space, the noresult view shows result_not_found, whatever info holds.
	 */
	private boolean checkResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (json.contains("\"num\":0")) {
				TextView noResult = findViewById(R.id.noresult);
				noResult.setVisibility(View.VISIBLE);
				noResult.setText(R.string.result_not_found);
			}
			String s = jsonObject.optString("info");
			return s.equals("success");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Tries the market URI first; if no activity can handle it, the web store URL for the same
	 * package is opened instead.
	 */
	private void openRateApp(DialogInterface dialog, int id) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"market://details?id=" + self.getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id=" + self.getPackageName())));
		}
	}

	/**
	 * It hides the dialog either way. On success it parses the rows, and attaches the adapter and a
	 * vertical layout manager; otherwise it shows a toast with parseNum's value. Example: an asset with
	 * info success and num 0 shows the noresult text, and the list stays empty.
	 */
	private void onDataLoaded(String result) {
		hideLoading();
		if (checkResult(result)) {
			ArrayList<SearchResult> resultList = parseResults(result);
			ResultAdapter adapter = new ResultAdapter(this, resultList);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(
					new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
		} else {
			String message = parseNum(result);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A dialog that is currently showing is dismissed. The field is cleared either way, so a dialog
	 * cancelled by the user is not reused by a later screen.
	 */
	private static void hideLoading() {
		try {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the default back navigation, so this method never finishes the activity; leaving
	 * goes through the dialog's EXIT button.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog alert = createExitDialog();
		alert.show();
	}

	/**
	 * Keeps the drawer toggle's indicator in step with configuration changes that the activity
	 * handles itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Order matters here. adContainer must be found before setupAd is posted, drawerLayout must be
	 * set before createDrawerToggle reads it, and the six lists must exist before the loaded data
	 * reaches parseResults.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasStoragePermission())
				requestStoragePermission();
		}
		// Initialize the Google Mobile Ads SDK software.
		MobileAds.initialize(this, Activity_Home::handleConsent);
		UnityAds.initialize(getApplicationContext(), "UNITY_GAME_ID", testMode, this); //Unity Ads
		adContainer =
				findViewById(R.id.ad_view_container);
		// Step 1 - Create an AdView and set the ad unit ID on it.
		adContainer.post(this::setupAd);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Throws at once if setSupportActionBar did not produce an action bar.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		// Set up listener for clicking items in the drawer list
		drawerLayout = findViewById(R.id.drawer_layout);
		// Must come after drawerLayout is assigned, because createDrawerToggle reads that field.
		drawerToggle = createDrawerToggle();
		NavigationView navigationView = findViewById(R.id.nvView);
		navigationView.setNavigationItemSelectedListener(this::onNavItemSelected);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerToggle.syncState();
		drawerLayout.addDrawerListener(drawerToggle);
		// Created before loadData runs, because parseResults appends to these lists when the
		// background read finishes.
		titles = new ArrayList<>();
		extensions = new ArrayList<>();
		fileUrls = new ArrayList<>();
		htmlFiles = new ArrayList<>();
		descriptions = new ArrayList<>();
		icons = new ArrayList<>();
		recyclerView = this.findViewById(R.id.recycler);
		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this::openSearch);
		// Submitting passes the query to Activity_Search under the searchKEY extra. Typing alone
		// does nothing, and both methods return true to mark the event handled.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Opening another Activity for displaying search results

				// creating intent object
				Intent intent = new Intent(Activity_Home.this, Activity_Search.class);
				// putting string query to search activity via intent
				intent.putExtra("searchKEY", query);
				// starting search activity
				startActivity(intent);
				// clearing the focus
				searchView.clearFocus();

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}

		});
		// Shows the loading dialog and starts the asset read. The list is filled later, on the
		// main thread.
		this.loadData();

		// RecyclerView onItemClick
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			// Only a single tap's up event makes onTouchEvent return true, so scrolls and drags
			// are not treated as clicks.
			final GestureDetector gestureDetector = new GestureDetector(
					Activity_Home.this,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return true;
						}
					});

			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView,
							 @NonNull MotionEvent e) {
				// Every intercepted event is checked here. The listener always returns false
				// below, so scrolling stays with the RecyclerView.
				clickedView = recyclerView.findChildViewUnder(e.getX(), e.getY());

				if (clickedView != null && gestureDetector.onTouchEvent(e)) {
					// When the RecyclerView has been clicked then this gets the position and sends the information to Activity_Html
					selectedIndex = recyclerView.getChildAdapterPosition(clickedView);

					Intent intent = new Intent(Activity_Home.this, Activity_Html.class);
					intent.putExtra("judule", titles.get(selectedIndex));
					intent.putExtra("extension", extensions.get(selectedIndex));
					intent.putExtra("file_url", fileUrls.get(selectedIndex));
					intent.putExtra("html_file", htmlFiles.get(selectedIndex));
					intent.putExtra("deskripsine", descriptions.get(selectedIndex));
					intent.putExtra("icone", icons.get(selectedIndex));

					startActivity(intent);

				}
				return false;
			}

			@Override public void onTouchEvent(@NonNull RecyclerView recyclerView,
									@NonNull MotionEvent e) { }
			@Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
		});

	}

	/**
	 * Receives the callback passed to MobileAds.initialize in onCreate and does nothing with it.
	 */
	private static void handleConsent(InitializationStatus consent) {

	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (bannerView != null) {
			bannerView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (adView != null) {
		adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getIntent().getExtras() == null) {
			drawerToggle.syncState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Every branch, including ids not listed, reaches the same drawer call at the end and returns
	 * true, so any selection counts as handled.
	 */
	public boolean onNavItemSelected(MenuItem item) {
		// Set action for each menu item you have in drawer, according to it's ID
		int id = item.getItemId();
		if (id == R.id.nav_instruction) {
			startActivity(new Intent(this, Activity_Instruction.class));
		} else if (id == R.id.nav_privacy) {
			startActivity(new Intent(this, Activity_Privacy.class));
		} else if (id == R.id.nav_rateapp) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=" + self.getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://play.google.com/store/apps/details?id=" + self.getPackageName())));
			}
		} else if (id == R.id.nav_share) {
			// Shares the app name, then a newline and this package's web store link, through a
			// chooser titled choose one.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + self.getPackageName());
			startActivity(Intent.createChooser(sendIntent, "choose one"));
		} else if (id == R.id.nav_exit) {
			AlertDialog alert = createExitDialog();
			alert.show();
		}
		DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	private ActionBarDrawerToggle createDrawerToggle() {
		return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
				R.string.drawer_close);
	}

	/**
	 * Compares the value ContextCompat.checkSelfPermission gives for WRITE_EXTERNAL_STORAGE with PERMISSION_GRANTED. onCreate
	 * calls this only on API 23 and up.
	 */
	private boolean hasStoragePermission() {
		return androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * finishAffinity finishes this activity and the ones below it in the task that share its
	 * affinity, so the whole stack is left, not just this screen.
	 */
	private void exitApp(DialogInterface dialog, int id) {
		finishAffinity();
	}

	// SearchView
	private void openSearch(View view) {
		searchView.setIconified(false);
	}


}
