// Stand-in for the Unity Ads SDK, which is not rebuilt here: initialising makes the game's placements ready (none
// when the run sets -Dunityads.fill=false) and a show plays to completion. Callbacks come on the
// main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError {}

    public enum UnityAdsError {}

    public enum UnityAdsShowError {}

    public enum FinishState { COMPLETED }

    public enum UnityAdsShowCompletionState { COMPLETED }

    // The placements set up for the game on the Unity Ads dashboard.
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};
    private static final List<IUnityAdsListener> sListeners = new ArrayList<>();
    private static final Set<String> sReady = new HashSet<>();

    public static void addListener(IUnityAdsListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Context and testMode are ignored, and initialisation always completes in this stub, while
     * the Unity Ads SDK can report failure.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        Log.i("UnityAds", "initialize " + gameId);
        boolean fill = !"false".equals(System.getProperty("unityads.fill"));
        sReady.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInitializationComplete();
            for (String placementId : fill ? PLACEMENTS : new String[0]) {
                sReady.add(placementId);
                for (IUnityAdsListener adsListener : sListeners) {
                    adsListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return sReady.contains(placementId);
    }

    /**
     * Every show here completes at once with COMPLETED, even for a placement that is not ready;
     * the SDK plays the ad and can skip or fail.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener showListener) {
        Log.i("UnityAds", "show " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener adsListener : sListeners) {
                adsListener.onUnityAdsStart(placementId);
            }
            showListener.onUnityAdsShowStart(placementId);
            for (IUnityAdsListener adsListener : sListeners) {
                adsListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
            showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
