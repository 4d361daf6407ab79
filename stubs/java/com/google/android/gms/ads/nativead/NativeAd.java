// Stand-in for the Mobile Ads SDK's NativeAd: a loaded native ad's assets. No ad service is
// rebuilt, so none is ever loaded; the members are those the app reads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** Destroys the ad. */
    public abstract void a();

    /** Advertiser. */
    public abstract String b();

    /** Body text. */
    public abstract String c();

    /** Call to action. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Icon. */
    public abstract Image f();

    /** Price. */
    public abstract String g();

    /** Star rating. */
    public abstract Double i();

    /** Store. */
    public abstract String j();

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
