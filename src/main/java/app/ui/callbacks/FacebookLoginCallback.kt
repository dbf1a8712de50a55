/*
 * Handles a Facebook login result. On success it stores the social user id, type 4 and token,
 * shows the loading dialog and starts an asynchronous Graph "me" request. When that request
 * completes, ProfileNameHandler takes the response and the presenter performs the social login.
 * Cancel and error only log and show a toast.
 */
package app.ui.callbacks

import android.os.Bundle
import android.widget.Toast
import app.config.SettingManager
import com.orhanobut.logger.Logger
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class FacebookLoginCallback(
    private val activity: LoginActivity
) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult?) {
        Logger.d("登录成功：" + result?.accessToken?.userId + "::" + result?.accessToken?.token)
        SettingManager.getInstance().socialUserId = result?.accessToken?.userId
        // This request asks the Graph API for only the id and name fields. executeAsync returns at
        // once, so the social login is started from the request's callback.
        val request = GraphRequest.newMeRequest(
            result?.accessToken
        ) { `object`, response ->
            ProfileNameHandler.onCompleted(`object`, response)
            // The presenter gets the user id and token from the login result, while the user name
            // and social type are read from SettingManager at the moment this callback runs.
            activity.mAuthSocialPresenter.loginWithSocial(
                result?.accessToken!!.userId,
                SettingManager.getInstance().socialUserName,
                SettingManager.getInstance().socialType,
                result?.accessToken!!.token
            )
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name")
        request.parameters = parameters
        request.executeAsync()
        SettingManager.getInstance().socialType = 4
        SettingManager.getInstance().socialToken = result?.accessToken!!.token
        SettingManager.getInstance().socialUserId = result?.accessToken!!.userId
        activity.loadingDialog?.loading()
    }

    override fun onCancel() {
        Logger.d("登录失败：onCancel")
        Toast.makeText(activity, "登录失败：onCancel", Toast.LENGTH_SHORT).show()
    }

    /**
     * The toast embeds the exception's text, or "null" when no exception object is given.
     */
    override fun onError(error: FacebookException?) {
        Logger.d("登录失败：$error")
        Toast.makeText(activity, "登录失败：$error", Toast.LENGTH_SHORT).show()
    }
}
