// Stand-in for the AdMob mediation adapter: the app only uses its class as the key of the "npa"
// extras bundle in an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
