package ixlara.herobrine_mod_mcpe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;

/**
 * Application class that initializes, loads and shows app open ads when the app comes to the foreground.
 */
public class AdmobAppopen extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Holds at most one loaded app open ad, plus the flags that keep loads and shows from
     * overlapping.
     */
    private static class AppOpenManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Time of the last successful load in milliseconds; wasLoadedRecently measures the ad's
         * age from it.
         */
        private long loadTime = 0;

        public AppOpenManager() {
        }

        /** Request an ad. */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    "ca-app-pub-0000000000000000/0000000000",
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag lets the next foreground event try another load.
                            isLoadingAd = false;
                        }
                    });
        }

        /** Shows an ad if one isn't already showing. */
        private void showAd(Activity activity, AdCallback callback) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                return;
            }

            // If the app open ad is not available yet, load the ad.
            if (!isAdAvailable()) {
                // With no usable ad, the callback completes at once and a load starts, so the
                // first foreground event after launch shows nothing.
                callback.onComplete();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                     @Override
                     public void onAdDismissedFullScreenContent() {
                         // Set the reference to null so isAdAvailable() returns false.
                         appOpenAd = null;
                         isShowingAd = false;
                         callback.onComplete();
                         loadAd(activity);
                     }

                     @Override
                     public void onAdFailedToShowFullScreenContent(AdError adError) {
                         // A failed show discards the ad and loads a new one rather than retrying
                         // it.
                         appOpenAd = null;
                         isShowingAd = false;
                         callback.onComplete();
                         loadAd(activity);
                     }

                     @Override
                     public void onAdShowedFullScreenContent() {
                     }
                 });
            // Set before show() so that the check above ignores a foreground event during the ad.
            isShowingAd = true;
            appOpenAd.show(activity);


        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedRecently();
        }

        private static void noOp() {
        }

        private void showAdIfAvailable(Activity activity) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            showAd(activity, AdmobAppopen.AppOpenManager::noOp);
        }

        private boolean wasLoadedRecently() {
            // Ads older than four hours count as unavailable: 4 * 3,600,000 = 14,400,000 ms. The
            // next loadAd then replaces an expired ad.
            long numMilliSecondsPerHour = 3600000;
            return (new Date()).getTime() - this.loadTime < (4 * numMilliSecondsPerHour);
        }
    }


    private AppOpenManager appOpenManager;
    private Activity currentActivity;

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, currentActivity keeps the app screen the user was on. Later
        // shows then target that screen instead of any activity started during the ad.
        if (!appOpenManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}


    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, AdmobAppopen::noOpInit);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenManager = new AppOpenManager();

    }

    private static void noOpInit(InitializationStatus status) {
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole returns to the foreground, not
     * for each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        appOpenManager.showAdIfAvailable(currentActivity);
    }

    public interface AdCallback {
        void onComplete();
    }


}
