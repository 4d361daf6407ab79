// Stand-in for the Mobile Ads SDK's NativeAd: a loaded native ad's assets. No ad service is
// rebuilt, so none is ever loaded; the members are those the app reads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** Destroys the ad. */
    public abstract void destroy();

    /** Advertiser. */
    public abstract String getAdvertiser();

    /** Body text. */
    public abstract String getBody();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Headline. */
    public abstract String getHeadline();

    /** Icon. */
    public abstract Image getIcon();

    /** Price. */
    public abstract String getPrice();

    /** Star rating. */
    public abstract Double getStarRating();

    /** Store. */
    public abstract String getStore();

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
