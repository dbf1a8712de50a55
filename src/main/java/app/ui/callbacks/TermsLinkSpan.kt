/*
 * Clickable span on the login screen that logs a select-content event and opens WebActivity. It
 * passes the terms-of-use page title under "webTitle" and the terms URL held in SettingManager
 * under "url".
 */
package app.ui.callbacks

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.LoginActivity
import cn.allenex.flowtime.ui.activity.WebActivity

class TermsLinkSpan(
    private val activity: LoginActivity
) : ClickableSpan() {

    override fun onClick(widget: View) {
        AppUtils.logSelectContentEvent(activity, "107", "登录 Terms")
        activity.startActivity(
            Intent(activity, WebActivity::class.java)
                .putExtra("webTitle", activity.getString(R.string.web_title_term_of_use))
                .putExtra("url", SettingManager.getInstance().termsOfUse)
        )
    }
}
