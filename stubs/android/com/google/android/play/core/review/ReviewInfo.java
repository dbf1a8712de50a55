/** Stand-in for Play Core 1.x in-app review (not served here): the token ReviewManager.requestReviewFlow hands out. */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
