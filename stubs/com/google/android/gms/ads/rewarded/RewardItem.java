// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the reward a rewarded ad pays.
package com.google.android.gms.ads.rewarded;

/**
 * No getAmount or getType here, unlike the real RewardItem.
 */
public interface RewardItem {
}
