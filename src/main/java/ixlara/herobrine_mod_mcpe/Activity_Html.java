/*
 * Shows the detail page for one item picked on the home screen. The html_file extra is loaded into
 * a WebView, and the other five extras are passed to Activity_Install when the installation-guide
 * button is tapped. Banner setup is posted until the container is laid out; if the AdListener's
 * onAdFailedToLoad callback fires, a Unity banner takes its place. A WebView load error swaps the page for a
 * timeout layout whose retry button recreates the activity.
 */
package ixlara.herobrine_mod_mcpe;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Objects;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class Activity_Html extends AppCompatActivity implements IUnityAdsInitializationListener {

	private AdView adView;
	private FrameLayout adContainer;
	private final Activity_Html self = this;
	final Boolean testMode = false;
	BannerView bannerView;
	/**
	 * Uses the same pixel-to-dp width conversion as the home screen. Example: a 720-pixel
	 * container at density 2.0 gives a width of 360.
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

	/* Opens the installation guide activity for the selected item
	 *
	 */
	private void openInstallGuide(String title, String icon, String description, String fileUrl, String extensioni, View v) {
		Intent intent = new Intent(this, Activity_Install.class);
		intent.putExtra("judule", title);
		intent.putExtra("icone", icon);
		intent.putExtra("deskripsine", description);
		intent.putExtra("file_url", fileUrl);
		intent.putExtra("extension", extensioni);
		startActivity(intent);
	}

	/**
	 * Runs after layout through post, so getAdSize sees the real container width. An onAdFailedToLoad callback on
	 * the listener hides the AdView and loads a 320 by 50 Unity banner into unityBanner.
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
				// Code to be executed when an ad request fails.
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
	 * The extras bundle goes through requireNonNull, so starting this activity with no extras
	 * throws before the WebView is set up. A missing key just yields a null string.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		MobileAds.initialize(this, Activity_Html::handleConsent);
		UnityAds.initialize(getApplicationContext(), "UNITY_GAME_ID", testMode, self); //Unity Ads
		adContainer =
				findViewById(R.id.ad_view_container);
		// Step 1 - Create an AdView and set the ad unit ID on it.
		adContainer.post(this::setupAd);
		Intent intent = getIntent();
		Bundle bundle = Objects.requireNonNull(intent.getExtras());
		String htmlFile = bundle.getString("html_file");
		String title = bundle.getString("judule");
		String icon = bundle.getString("icone");
		String deskripsine = bundle.getString("deskripsine");
		String fileUrl = bundle.getString("file_url");
		String extensioni = bundle.getString("extension");

		WebView wv = findViewById(R.id.webView1);
		LinearLayout linearLayout = findViewById(R.id.webViewtimeout);
		// htmlFile is used as given as the URL to load, with no check or prefix added.
		wv.loadUrl(htmlFile);

		wv.setWebViewClient(new WebViewClient() {

			// This four-argument callback hides the page and shows the timeout layout. Its retry
			// button recreates the activity, which reads the same intent extras again and reloads
			// the URL.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				wv.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
				Button buttonRefresh = findViewById(R.id.refresh);
				buttonRefresh.setOnClickListener(this::onRetryClick);
			}

			private void onRetryClick(View v) {
				self.recreate();
			}

		});
		Button buttonBack = findViewById(R.id.button_back);
		buttonBack.setOnClickListener(this::onBackButton);

		/* Clicking on the Button Installation Guide opens the installation guide
		 * by using the openInstallGuide function
		 */
		Button buttonInstallationGuide = findViewById(R.id.toInstallationGuide);
		buttonInstallationGuide.setOnClickListener(v -> openInstallGuide(title, icon, deskripsine, fileUrl, extensioni, v));
	}

	@Override
	protected void onDestroy() {
		// adView stays null until the posted setupAd runs; onPause and onResume use the same
		// guard.
		if (adView != null) {
			adView.destroy();
		}
		if (bannerView != null) {
			bannerView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Calls the superclass back handling directly, which by default finishes this screen and
	 * returns to the home list.
	 */
	private void onBackButton(View v) {
		// Return to the previous screen
		super.onBackPressed();
	}

	private static void handleConsent(InitializationStatus consent) {

	}

	/**
	 * The Unity initialization outcome is ignored. The Unity banner is created only from the
	 * failure callback in setupAd.
	 */
	@Override
	public void onInitializationComplete() {

	}

	@Override
	public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

	}
}
