/**
 * Stand-in for Facebook Login (see login/LoginManager): the login Activity that LoginManager
 * starts for a result. It shows nothing and finishes at once: RESULT_OK with the test account's
 * token and user id, or RESULT_CANCELED (with an error message when a test set one). Declare it
 * in the manifest.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = LoginManager.completeLogin(getIntent());
        if (data != null && data.hasExtra(LoginManager.EXTRA_TOKEN)) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
