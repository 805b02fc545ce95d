/* Stand-in for the Unity Ads SDK, which is not served here: no ad network, so banners stay empty. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {
    private final String placementId;
    private final UnityBannerSize size;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    /** There is no ad to fetch: the banner stays empty. */
    public void load() {
    }

    /** Nothing was fetched, so there is nothing to release. */
    public void destroy() {
    }
}
