/*
 * Starts Twitter login on click. It logs an analytics event, keeps a new TwitterAuthClient on the
 * activity and authorizes with it. On success it verifies credentials through the active session
 * and passes the result to a TwitterLoginCallback. On failure it only logs the exception.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.orhanobut.logger.Logger
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

class TwitterLoginClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppUtils.logSelectContentEvent(activity, "102", "登录 Twitter登录")
        activity.twitterAuthHandler = TwitterAuthClient()
        activity.twitterAuthHandler?.authorize(activity, object : Callback<TwitterSession>() {
            override fun failure(exception: TwitterException?) {
                Logger.d("twitter login failed :" + exception)
            }

            override fun success(result: Result<TwitterSession>?) {
                // The token and user id may be null and are passed on to TwitterLoginCallback
                // unchanged.
                val authToken = result?.data?.authToken
                val userId = result?.data?.userId
                // A null active session makes this cast throw.
                val activeSession = TwitterCore.getInstance().sessionManager.activeSession as TwitterSession
                TwitterApiClient(activeSession).accountService.verifyCredentials(false, false, false).enqueue(TwitterLoginCallback(activity, authToken, userId))

            }

        })
    }
}
