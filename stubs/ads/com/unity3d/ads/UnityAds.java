/* Stand-in for the Unity Ads SDK, which is not served here: no ad network, so banners stay empty. */
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError {
        INTERNAL_ERROR
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }
}
