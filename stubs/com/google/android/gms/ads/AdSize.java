// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the banner sizes the activity picks from.
package com.google.android.gms.ads;

/**
 * Sizes carry only a name here, no width or height as in the real AdSize.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize("BANNER");
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");
    private final String mName;

    private AdSize(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
