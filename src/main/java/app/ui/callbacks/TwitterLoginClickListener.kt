package app.ui.callbacks

import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.twitter.sdk.android.core.TwitterCore

class TwitterLoginClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppUtils.logSelectContentEvent(activity, "102", "登录 Twitter登录")
        // A new handler replaces any previous one on each click.
        activity.twitterAuthHandler = h1.x.e.a.a.c0.j()
        activity.twitterAuthHandler?.a(activity, object : h1.x.e.a.a.d<h1.x.e.a.a.b0>() {
            override fun c(exception: h1.x.e.a.a.a0?) {
                // Failure is only logged, and the screen state is left unchanged.
                h1.q.a.e.b("twitter login failed :" + exception)
            }

            override fun d(result: h1.x.e.a.a.p<h1.x.e.a.a.b0>?) {
                val authToken = result?.a?.a_4 as h1.x.e.a.a.x?
                val userId = result?.a?.b
                // The session is taken from TwitterCore's session manager rather than from the
                // result. The cast throws if it is null or of another type.
                val activeSession = (TwitterCore.getInstance().sessionManager as h1.x.e.a.a.i_2).b() as h1.x.e.a.a.b0
                // The verification outcome goes to TwitterLoginCallback along with the token and
                // user id from the result.
                h1.x.e.a.a.t(activeSession).a().verifyCredentials(false, false, false).A0(TwitterLoginCallback(activity, authToken, userId))

            }

        })
    }
}
