/*
 * Records a social login in the settings store and then starts the server login. It sets social
 * type 1, copies the given values into the social fields, shows the loading dialog, and passes the
 * stored fields to the activity's social-auth presenter.
 */
package app.ui.callbacks

import app.config.SettingManager as SettingStore
import cn.allenex.flowtime.ui.activity.LoginActivity

class SocialLoginRunnable(
    private val activity: LoginActivity,
    private val socialUserId: String,
    private val socialUserName: String,
    private val socialToken: String,
    private val userId: String
) : Runnable {
    override fun run() {
        SettingStore.getInstance().apply {
            socialType = 1
            // socialImage receives the socialUserId argument, while the stored socialUserId
            // receives the userId argument.
            socialImage = this@SocialLoginRunnable.socialUserId
            this.socialUserName = this@SocialLoginRunnable.socialUserName
            this.socialToken = this@SocialLoginRunnable.socialToken
            this.socialUserId = this@SocialLoginRunnable.userId.toString()
            activity.loadingDialog?.loading()
            // Inside apply, these fields are the store's own, so the presenter gets userId as the
            // id and 1 as the type.
            activity.mAuthSocialPresenter.loginWithSocial(
                this.socialUserId.toString(),
                this.socialUserName,
                this.socialType,
                this.socialToken
            )
        }
    }
}
