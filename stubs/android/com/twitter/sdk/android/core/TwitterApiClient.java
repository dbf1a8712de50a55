/**
 * Stand-in for Twitter Kit (not served here): the REST client of a session. No request leaves the
 * device: verify_credentials answers with the user of an account that signed in through
 * TwitterAuthClient (HTTP 401 for any other session), delivered on the main thread as Retrofit
 * does on Android.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {
    private static final String VERIFY_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
                return new LocalCall(session);
            }
        };
    }

    private static final class LocalCall implements Call<User> {
        private final TwitterSession session;
        private volatile boolean executed;
        private volatile boolean canceled;

        LocalCall(TwitterSession session) {
            this.session = session;
        }

        @Override
        public Response<User> execute() throws IOException {
            synchronized (this) {
                if (executed) throw new IllegalStateException("Already executed.");
                executed = true;
            }
            if (canceled) throw new IOException("Canceled");
            User user = session == null ? null : TwitterAuthClient.userForToken(session.getAuthToken());
            if (user == null) {
                return Response.error(401, ResponseBody.create(MediaType.get("application/json"),
                        "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}"));
            }
            return Response.success(user);
        }

        /**
         * isExecuted() stays false until the posted task runs, and a second enqueue throws only
         * inside that task on the main thread; Retrofit's enqueue marks the call executed at once
         * and throws from enqueue itself.
         */
        @Override
        public void enqueue(final retrofit2.Callback<User> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    Response<User> response;
                    try {
                        response = execute();
                    } catch (IOException e) {
                        callback.onFailure(LocalCall.this, e);
                        return;
                    }
                    callback.onResponse(LocalCall.this, response);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new LocalCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url(VERIFY_URL).build();
        }

        @Override
        public okio.Timeout timeout() {
            return okio.Timeout.NONE;
        }
    }
}
