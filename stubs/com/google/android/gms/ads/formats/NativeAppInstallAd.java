// Stand-in for Google Mobile Ads' NativeAppInstallAd: the assets the app reads from a native ad.
// No native ad ever loads here, so nothing in the app creates one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAppInstallAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getCallToAction();

    public abstract Image getIcon();

    /** Null when the ad has no price. */
    public abstract CharSequence getPrice();

    /** Null when the ad has no rating. */
    public abstract Double getStarRating();

    public abstract VideoController getVideoController();

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    public interface OnAppInstallAdLoadedListener {

        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }
}
