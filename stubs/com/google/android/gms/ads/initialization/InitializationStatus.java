// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the status an initialisation reports.
package com.google.android.gms.ads.initialization;

/**
 * Has no getAdapterStatusMap, which the real InitializationStatus declares.
 */
public interface InitializationStatus {
}
