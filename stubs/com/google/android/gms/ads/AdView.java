// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: a view that loads a banner of its size. A load fills unless the run sets
// -Dadmob.fill=false; the listener hears of it on the main looper until the view is destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * A plain View here, unlike the real AdView, which is a ViewGroup holding the ad.
 */
public class AdView extends View {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * The request is ignored, and a missing size or unit ID is only logged as null, where the real
     * AdView throws.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd " + mAdSize + " " + mAdUnitId);
        boolean fill = !"false".equals(System.getProperty("admob.fill"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener == null) {
                return;
            }
            if (fill) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void destroy() {
        Log.i("AdView", "destroy");
        mAdListener = null;
    }
}
