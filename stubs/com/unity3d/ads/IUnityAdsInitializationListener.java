// Stand-in for the Unity Ads SDK, which is not rebuilt here: the listener of the SDK's initialisation.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
