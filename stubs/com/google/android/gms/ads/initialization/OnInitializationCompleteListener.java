// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the listener of the SDK's initialisation.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
