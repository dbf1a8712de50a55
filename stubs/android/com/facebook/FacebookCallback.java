/**
 * Stand-in for Facebook Login's result callback (com.facebook.FacebookCallback of facebook-common
 * 5.15.3, which needs the old support library; see login/LoginManager).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
