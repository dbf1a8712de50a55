/** Stand-in for Play Core 1.x in-app review (not served here): creates the stand-in ReviewManager. */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) { return new ReviewManager(); }
}
