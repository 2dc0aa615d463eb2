// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the callback of a full-screen ad's show.
package com.google.android.gms.ads;

/**
 * Lacks the real callback's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
