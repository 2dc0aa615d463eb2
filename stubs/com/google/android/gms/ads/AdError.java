// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: an ad error with its code, domain and message.
package com.google.android.gms.ads;

/**
 * Only getMessage is offered here; the real AdError also has getCode, getDomain and getCause.
 */
public class AdError {
    private final int mCode;
    private final String mMessage;
    private final String mDomain;

    public AdError(int code, String message, String domain) {
        mCode = code;
        mMessage = message;
        mDomain = domain;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", domain=" + mDomain + ", message=" + mMessage + "}";
    }
}
