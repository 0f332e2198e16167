// Stand-in for Google Mobile Ads' AdView: there is no ad server here, so every load fails with no
// fill and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    /** The SDK's ERROR_CODE_NO_FILL. */
    private static final int NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here. The SDK throws on loadAd if the ad size or the ad unit ID is unset.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports no fill on the main thread to the listener set at that time, if any. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
