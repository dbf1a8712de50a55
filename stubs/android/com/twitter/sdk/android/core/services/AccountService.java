/** Stand-in for Twitter Kit (not served here): the account endpoint used after sign-in. */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public interface AccountService {
    /** GET account/verify_credentials: the signed-in user of the client's session. */
    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);
}
