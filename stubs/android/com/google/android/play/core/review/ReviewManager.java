/**
 * Stand-in for Play Core 1.x in-app review (not served here): requestReviewFlow always succeeds
 * with a ReviewInfo; launchReviewFlow counts the flows shown (test hooks: getLaunchCount,
 * resetLaunchCount) and succeeds, or fails without counting when the activity or info is null.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.play.core.tasks.Task;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewManager {
    private static final AtomicInteger launches = new AtomicInteger();

    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() { return Task.forResult(new ReviewInfo()); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return Task.forException(new IllegalArgumentException("activity and reviewInfo are required"));
        }
        launches.incrementAndGet();
        return Task.forResult(null);
    }

    /** How many review flows have been launched in this process since the last reset. */
    public static int getLaunchCount() { return launches.get(); }

    public static void resetLaunchCount() { launches.set(0); }
}
