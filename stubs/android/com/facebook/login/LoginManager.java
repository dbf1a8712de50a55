/**
 * Stand-in for Facebook Login (facebook-login / facebook-common 5.15.3 are built on the old
 * support library and do not run beside AndroidX). Like the real manager it starts the login
 * Activity ({@link com.facebook.FacebookActivity}) for a result and hands that result, through the
 * CallbackManager of facebook-core, to the registered FacebookCallback. No request leaves the
 * device: the login completes with the account a test set through {@link #setTestAccount}; with
 * none set it is cancelled, and {@link #setTestError} makes it fail with that message instead.
 * The AccessToken of a login is not made the SDK's current token (that needs an initialised SDK).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class LoginManager {
    /** The real SDK's login request code: CallbackManagerImpl.RequestCodeOffset.Login at the default offset 0xface. */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    /** The app id of the tokens issued here. */
    public static final String TEST_APPLICATION_ID = "stand-in-facebook-app";

    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_ERROR = "com.facebook.login.error";

    private static final List<String> OTHER_PUBLISH_PERMISSIONS =
            Arrays.asList("ads_management", "create_event", "rsvp_event");

    private static volatile LoginManager instance;
    private static volatile String testToken;
    private static volatile String testUserId;
    private static volatile String testError;

    private volatile AccessToken loggedIn;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Test hook: the account the next logins complete with (token and Facebook user id). A null
     * token makes logins cancelled. Clears any error set before.
     */
    public static void setTestAccount(String token, String userId) {
        testToken = token;
        testUserId = userId;
        testError = null;
    }

    /** Test hook: logins fail with this message until setTestAccount is called. */
    public static void setTestError(String message) {
        testError = message;
        testToken = null;
        testUserId = null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (isPublishPermission(permission)) {
                    throw new FacebookException(String.format(
                            "Cannot pass a publish or manage permission (%s) to a request for read authorization",
                            permission));
                }
            }
        }
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // This only clears this manager's field. The real logOut also clears the SDK's current
        // AccessToken and Profile.
        loggedIn = null;
    }

    /** The token of the last login through this manager, null after logOut. */
    public AccessToken getLoggedInToken() {
        return loggedIn;
    }

    static boolean isPublishPermission(String permission) {
        return permission != null
                && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            List<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            if (permissions == null) permissions = Collections.emptyList();
            AccessToken accessToken = new AccessToken(token, TEST_APPLICATION_ID,
                    data.getStringExtra(EXTRA_USER_ID), permissions, null, null,
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
            loggedIn = accessToken;
            if (callback != null) {
                // Every permission carried in the result Intent is reported as granted and none as
                // denied. The real SDK fills the denied set with the requested permissions the
                // granted token lacks.
                callback.onSuccess(new LoginResult(accessToken, new HashSet<>(permissions),
                        new HashSet<String>()));
            }
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (callback != null) {
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else {
                    callback.onCancel();
                }
            }
        }
        return true;
    }

    /** Used by FacebookActivity: the result Intent for the current test account, or null (cancelled). */
    public static Intent completeLogin(Intent request) {
        Intent data = new Intent();
        String error = testError;
        if (error != null) {
            data.putExtra(EXTRA_ERROR, error);
            return data;
        }
        String token = testToken;
        if (token == null) return null;
        data.putExtra(EXTRA_TOKEN, token);
        data.putExtra(EXTRA_USER_ID, testUserId == null ? "0" : testUserId);
        ArrayList<String> permissions = request == null ? null : request.getStringArrayListExtra(EXTRA_PERMISSIONS);
        data.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions == null ? new ArrayList<String>() : permissions);
        return data;
    }
}
