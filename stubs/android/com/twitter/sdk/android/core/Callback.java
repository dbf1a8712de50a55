/** Stand-in for Twitter Kit (not served here): the two-way callback of authorize() and API calls. */
package com.twitter.sdk.android.core;

/**
 * Does not implement retrofit2.Callback in this stub, unlike Twitter Kit's Callback, which does.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
