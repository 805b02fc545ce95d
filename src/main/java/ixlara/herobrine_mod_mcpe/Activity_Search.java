/*
 * Runs a search against a content server and lists the hits; tapping a hit opens a detail screen.
 * The query comes from the launching intent's "searchKEY" extra, and onCreate builds the request
 * URL from it. loadData shows a progress dialog and posts the request on a background task. The
 * response goes to showResults, which checks it with checkResponse, parses it with parseResults
 * and installs a ResultAdapter. parseResults also fills six parallel lists, and the touch listener
 * reads them by adapter position to fill the Activity_Html intent. Submitting a new query starts a
 * fresh instance of this activity instead of reloading this one.
 */
package ixlara.herobrine_mod_mcpe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity Ads is initialized with this activity as its listener, and both listener callbacks are
 * empty.
 */
public class Activity_Search extends AppCompatActivity implements IUnityAdsInitializationListener{
    private RecyclerView recyclerView;
    final Boolean testMode = false;
    /**
     * Static, so the background task can read it; onCreate must assign it before loadData runs.
     */
    private static String url;
    /**
     * Shared by showProgress and dismissProgress, which keep at most one dialog referenced at a
     * time.
     */
    private static ProgressDialog progressDialog;
    private SearchView searchView;


    /**
     * Six parallel lists: entry i of each belongs to result i. parseResults appends to them, and
     * the item touch listener reads them by adapter position.
     */
    private ArrayList<String> titles;
    private ArrayList<String> extensions;
    private ArrayList<String> fileUrls;
    private ArrayList<String> htmlFiles;
    private ArrayList<String> descriptions;
    private ArrayList<String> icons;
    private View selectedView;
    private int selectedPosition;

    /**
     * Inside the anonymous AdListener `this` means the listener, so the fallback banner uses this
     * reference to reach the activity.
     */
    private final Activity_Search self = this;
    BannerView bannerView;
    private FrameLayout adContainer;
    private AdView adView;

    /*
     * Adaptive banner size: the width matches the ad container, or the
     * screen width if the container has not been laid out yet.
     **/
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Reads zero when the container has not been measured yet, which is why loadBannerAd runs
        // through adContainer.post.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns the "num" field as text for the failure toast. Input that is not JSON, or has no
     * "num", yields "No data".
     */
    private String parseNumber(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            return jsonResponse.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
            return "No data";
        }
    }

    /**
     * Returns one SearchResult per element of "result", but only when "info" is "success";
     * otherwise it returns an empty list. A JSONException ends the loop and returns whatever was
     * collected before it.
     */
    private ArrayList<SearchResult> parseResults(String resultString) {
        ArrayList<SearchResult> results = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            if (jsonObject.getString("info").equals("success")) {
                JSONArray jsonResults = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonResults.length(); i++) {
                    SearchResult recentItem = new SearchResult();
                    JSONObject objectJSON = jsonResults.getJSONObject(i);
                    recentItem.setTitle(objectJSON.getString("judule"));
                    recentItem.setType(objectJSON.getString("typeMCPE"));
                    recentItem.setIcon(objectJSON.getString("icone"));

                    // The lists keep the fields the adapter rows don't show, so a tap can pass
                    // them on.
                    this.titles.add(objectJSON.getString("judule"));
                    this.extensions.add(objectJSON.getString("extension"));
                    this.fileUrls.add(objectJSON.getString("file_url"));
                    this.htmlFiles.add(objectJSON.getString("html_file"));
                    this.descriptions.add(objectJSON.getString("deskripsine"));
                    this.icons.add(objectJSON.getString("icone"));
                    results.add(recentItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Parsing comes first, so text that is not JSON returns false before any view changes. The
     * "num":0 test is a plain substring match on the raw text, so it depends on exact spacing. It
     * shows the no-result label whatever "info" says.
     */
    private boolean checkResponse(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            if (resultString.contains("\"num\":0"))
            {
                TextView noResult = findViewById(R.id.noresult);
                noResult.setVisibility(View.VISIBLE);
                noResult.setText(R.string.result_not_found);
            }
            // optString yields "" when "info" is absent, so the result is true only for the exact
            // value "success".
            return jsonObject.optString("info").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // AdMob banner, with a Unity banner as fallback
    private void loadBannerAd() {
        // Create the banner view.
        adView = new AdView(self);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Calculate the adaptive size from the container width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Add an AdListener with callbacks you can override.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Fall back to a Unity banner when the AdMob banner fails to load.
                adView.setVisibility(View.GONE);
                // The Unity banner is fixed at 320x50 and goes into the separate unityBanner
                // layout, which is made visible first.
                bannerView = new BannerView(self, "banner", new UnityBannerSize(320, 50));
                LinearLayout unityBanner = findViewById(R.id.unityBanner);
                unityBanner.setVisibility(View.VISIBLE);
                unityBanner.addView(bannerView);
                bannerView.load();
            }
        });
    }

    /**
     * Required by IUnityAdsInitializationListener; nothing waits on Unity initialization.
     */
    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

    }

    /**
     * Either way the progress dialog is dismissed. Only a successful response installs the adapter;
     * otherwise the toast shows parseNumber's text.
     */
    private void showResults(String resultString) {
        // Runs first, so the dialog closes whether or not the response is usable.
        dismissProgress();
        if (checkResponse(resultString)) {
            ArrayList<SearchResult> results = parseResults(resultString);
            ResultAdapter adapter = new ResultAdapter(this, results);
            // The adapter and the parallel lists are built from the same parse, so adapter
            // positions line up with list indices.
            this.recyclerView.setAdapter(adapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        } else
        {
            // For a body that is not JSON, such as an exception message, this shows "No data".
            Toast.makeText(this, parseNumber(resultString), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the reference after dismissing, so the next showProgress builds a new dialog.
     * Exceptions are caught and logged.
     */
    private static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ProgressDialog.show already displays a new dialog. The isShowing check re-shows an existing
     * one that was hidden, for example after the user cancelled it, which the cancelable flag
     * allows.
     */
    private static void showProgress(Context ctx) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(ctx, "Loading...", "Please Wait...");
                progressDialog.setCancelable(true);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The anonymous task holds the activity; the annotation silences that lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        showProgress(this);

        AsyncTask<Void, Void, String> send = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                // The map stays empty, so the POST body is empty and the query travels only in the
                // URL.
                HashMap<String, String> postParams = new HashMap<>();
                String resultString;

                try {
                    resultString = new HttpPoster(url).send().addParams(postParams).readResponse();
                } catch (Exception e) {
                    // The exception's message is passed on in place of a response body, so
                    // showResults still runs and dismisses the dialog.
                    resultString = e.getMessage();
                }
                return resultString;
            }

            @Override
            protected void onPostExecute(String resultString) {
                // Runs on the main thread, so showResults may touch views.
                showResults(resultString);
            }
        };

        send.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // AdMob initialization result is ignored by noOpAdsReady.
        MobileAds.initialize(this, Activity_Search::noOpAdsReady);
        UnityAds.initialize(getApplicationContext(), "UNITY_GAME_ID", testMode, this);
        this.adContainer = findViewById(R.id.ad_view_container);
        // The banner size depends on the container width, so wait for layout.
        this.adContainer.post(this::loadBannerAd);

        // Must exist before loadData, because parseResults appends to them.
        this.titles = new ArrayList<>();
        this.extensions = new ArrayList<>();
        this.fileUrls = new ArrayList<>();
        this.htmlFiles = new ArrayList<>();
        this.descriptions = new ArrayList<>();
        this.icons = new ArrayList<>();


        recyclerView = findViewById(R.id.recycler);

        searchView = findViewById(R.id.SearchView);
        searchView.setOnClickListener(this::onSearchClick);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Opens a new search screen for the submitted text; this one stays on the back
                // stack.
                Intent search = new Intent(Activity_Search.this, Activity_Search.class);
                search.putExtra("searchKEY",query);
                startActivity(search);
                searchView.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Text edits are consumed without triggering any search.
                return true;
            }
        });

        // Needs a "searchKEY" extra on the launching intent. The base URL comes from the
        // "content.server" system property or the default. The query is percent-encoded, e.g.
        // "ender dragon" becomes "ender%20dragon", and the package name is sent as sc.
        url = System.getProperty("content.server", "https://content-server.example") + "/api/json.php?search=" + Uri.encode(getIntent().getExtras().getString("searchKEY")) + "&sc=" + getPackageName();

        // Must follow the URL assignment, because the background task reads the static url.
        loadData();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true
            // only when a single tap finishes, so scrolls and long presses open nothing.
            final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent event) {
                    return true;
                }
            };
            final GestureDetector gestureDetector = new GestureDetector(Activity_Search.this, tapListener);

            // Opens the details screen for the tapped result.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                // Null when the touch falls between rows or outside them.
                selectedView = view.findChildViewUnder(event.getX(), event.getY());
                if (selectedView != null && gestureDetector.onTouchEvent(event)) {
                    // The adapter position indexes the six parallel lists.
                    selectedPosition = view.getChildAdapterPosition(selectedView);

                    Intent htmlView = new Intent(Activity_Search.this, Activity_Html.class);
                        htmlView.putExtra("judule", Activity_Search.this.titles.get(selectedPosition));
                        htmlView.putExtra("extension", Activity_Search.this.extensions.get(selectedPosition));
                        htmlView.putExtra("file_url", Activity_Search.this.fileUrls.get(selectedPosition));
                        htmlView.putExtra("html_file", Activity_Search.this.htmlFiles.get(selectedPosition));
                        htmlView.putExtra("deskripsine", Activity_Search.this.descriptions.get(selectedPosition));
                        htmlView.putExtra("icone", Activity_Search.this.icons.get(selectedPosition));
                    startActivity(htmlView);
                }
                // Never intercepts, so the RecyclerView keeps handling scrolling itself.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent event) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Releases both banner views and closes any open dialog before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        dismissProgress();
        super.onDestroy();
    }

    /** Called when returning to the application. */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes the AdMob banner that onPause paused.
            adView.resume();
        }
    }

    /** Called when leaving the application. */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }



    /**
     * Callback for MobileAds.initialize; the status is not used.
     */
    private static void noOpAdsReady(InitializationStatus initializationStatus) {
    }

    private void onSearchClick(View v) {
        // Clicking anywhere on the view expands it into an editable query field.
        searchView.setIconified(false);
    }
}
