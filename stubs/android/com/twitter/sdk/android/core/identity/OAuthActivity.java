/**
 * Stand-in for Twitter Kit (not served here): the sign-in Activity that TwitterAuthClient starts
 * for a result. It shows nothing and finishes at once: RESULT_OK with the test account's token,
 * secret, screen name and user id, or RESULT_CANCELED (with an error message when a test set one).
 * Declare it in the manifest.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = TwitterAuthClient.completeSignIn();
        if (data != null && data.hasExtra(TwitterAuthClient.EXTRA_TOKEN)) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
