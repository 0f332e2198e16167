// Stand-in for Google Mobile Ads' AdListener: the events an ad reports; each does nothing unless
// the app overrides it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
