/** Stand-in for Twitter Kit (not served here): a failed or cancelled authorization. */
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String detailMessage) {
        super(detailMessage);
    }
}
