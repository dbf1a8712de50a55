/**
 * Stand-in for Twitter Kit (not served here): starts the sign-in Activity for a result and turns
 * that result into a TwitterSession, as the real client does. The sign-in Activity is
 * {@link OAuthActivity}, which finishes at once with the account a test set through
 * {@link #setTestAccount}; with no account set the sign-in is cancelled (failure with
 * TwitterAuthException "Authorize failed."), and {@link #setTestError} makes it fail with that
 * message instead.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterAuthClient {
    /** The real kit's default request code for the sign-in Activity. */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_SECRET = "ts";
    static final String EXTRA_SCREEN_NAME = "screen_name";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_AUTH_ERROR = "auth_error";

    private static volatile TwitterSession testSession;
    private static volatile User testUser;
    private static volatile String testError;
    /** Users of the sessions issued by a completed sign-in, keyed by token (the "server" side). */
    private static final Map<String, User> issued = new ConcurrentHashMap<>();

    private Callback<TwitterSession> pending;

    /**
     * Test hook: the account the next sign-ins complete with (user may be null: one is made from
     * the session). A null session makes sign-ins cancelled. Clears any error set before.
     */
    public static void setTestAccount(TwitterSession session, User user) {
        testSession = session;
        testUser = user;
        testError = null;
    }

    /** Test hook: sign-ins fail with this message until setTestAccount is called. */
    public static void setTestError(String message) {
        testError = message;
        testSession = null;
        testUser = null;
    }

    public static User userForToken(TwitterAuthToken token) {
        return token == null || token.token == null ? null : issued.get(token.token);
    }

    public int getRequestCode() {
        return DEFAULT_AUTH_REQUEST_CODE;
    }

    /**
     * Always starts OAuthActivity; Twitter Kit's client first tries single sign-on through an
     * installed Twitter app and falls back to the web flow.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) throw new IllegalArgumentException("Activity must not be null.");
        if (callback == null) throw new IllegalArgumentException("Callback must not be null.");
        if (activity.isFinishing()) return;
        if (pending != null) {
            callback.failure(new TwitterAuthException("Authorize already in progress"));
            return;
        }
        pending = callback;
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), getRequestCode());
    }

    public void cancelAuthorize() {
        pending = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != getRequestCode() || pending == null) return;
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET));
            TwitterSession session = new TwitterSession(token, data.getLongExtra(EXTRA_USER_ID, 0L), data.getStringExtra(EXTRA_SCREEN_NAME));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session, null));
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_AUTH_ERROR);
            callback.failure(new TwitterAuthException(error != null ? error : "Authorize failed."));
        }
    }

    /** Used by OAuthActivity: the result Intent for the current test account, or null (cancelled). */
    static Intent completeSignIn() {
        Intent data = new Intent();
        String error = testError;
        if (error != null) {
            data.putExtra(EXTRA_AUTH_ERROR, error);
            return data;
        }
        TwitterSession session = testSession;
        if (session == null) return null;
        User user = testUser;
        if (user == null) {
            user = new User(session.getUserId(), session.getUserName(), session.getUserName(), "", null);
        }
        issued.put(session.getAuthToken().token, user);
        data.putExtra(EXTRA_TOKEN, session.getAuthToken().token);
        data.putExtra(EXTRA_SECRET, session.getAuthToken().secret);
        data.putExtra(EXTRA_SCREEN_NAME, session.getUserName());
        data.putExtra(EXTRA_USER_ID, session.getUserId());
        return data;
    }
}
