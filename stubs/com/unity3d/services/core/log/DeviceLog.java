// Stand-in for the Unity Ads SDK, which is not rebuilt here: its debug log.
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
