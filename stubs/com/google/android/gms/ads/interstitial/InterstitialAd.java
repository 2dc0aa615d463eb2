// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: an interstitial. A load fills unless the run sets -Dadmob.fill=false;
// a show reports showed, then dismissed. Callbacks come on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    /**
     * Unlike the real SDK nothing is fetched: context and request are ignored, and -Dadmob.fill,
     * read at the call, decides.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        Log.i("InterstitialAd", "load " + adUnitId);
        boolean fill = !"false".equals(System.getProperty("admob.fill"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * The activity is ignored and the ad closes at once, showed then dismissed in one task;
     * without a callback nothing is reported.
     */
    public void show(Activity activity) {
        Log.i("InterstitialAd", "show");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback != null) {
                mCallback.onAdShowedFullScreenContent();
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
