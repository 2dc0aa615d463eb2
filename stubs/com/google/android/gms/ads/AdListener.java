// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the listener of a banner's load.
package com.google.android.gms.ads;

/**
 * Only two of the real AdListener's callbacks; opened, closed and clicked are absent.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
