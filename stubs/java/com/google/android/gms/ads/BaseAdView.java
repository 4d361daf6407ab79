// Stand-in for the Mobile Ads SDK's BaseAdView: a banner view that holds its size and unit id;
// no ad service is rebuilt, so a load gets no fill and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // Only logs here; the real view requests and shows a banner.
        Log.d("Ads", "No fill for banner " + adUnitId + " (" + adSize + ")");
    }
}
