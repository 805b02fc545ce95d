/* Stand-in for the Unity Ads SDK, which is not served here: no ad network, so banners stay empty. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
