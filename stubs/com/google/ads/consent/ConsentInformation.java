// Stand-in for Google's consent SDK ConsentInformation: there is no consent server here, so the
// status is only what the app last set (UNKNOWN at first) and the location is always unknown.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    /** One instance per process; context is not used and may be null. */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * Answers on the main thread with the status held at that time. The callers run code right
     * after this call that expects the answer to come later, as from a server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds,
                                         final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentInfoUpdated(consentStatus);
                }
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    /** Always true: without a location server the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
