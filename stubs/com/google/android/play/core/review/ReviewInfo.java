// Stand-in for Google Play's in-app review service, which is not rebuilt here: the token of a requested review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
