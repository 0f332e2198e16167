// Stand-in for Google Mobile Ads' RewardItem: the app reads nothing from it, and no reward is ever
// granted here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
