/*
 * Sends the redeem code typed on RedeemActivity. Every click first logs a select-content event.
 * Then, if the code field is not empty, it builds a request with platform 2 and the code, and
 * hands it with the stored token to the activity's redeem-code presenter.
 */
package app.ui.callbacks

import android.view.View
import android.widget.EditText
import app.config.SettingManager as SettingStore
import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.RedeemCodeRequestBody
import cn.allenex.flowtime.ui.activity.RedeemActivity

class RedeemClickListener(
    private val activity: RedeemActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(
            activity,
            "1501",
            "兑换界面 兑换"
        )
        // Only an exactly empty field is skipped; a code made of spaces is still sent.
        if (activity.findViewById<EditText>(ResourceIds.et_redeem_code).text.toString() != "") {
            val redeemCodeRequestBody =
                RedeemCodeRequestBody()
            redeemCodeRequestBody.Platform =
                2
            redeemCodeRequestBody.RedeemCode =
                activity.findViewById<EditText>(ResourceIds.et_redeem_code).text.toString()
            activity.redeemCodePresenter?.useRedeemCode(
                SettingStore.getInstance().token,
                redeemCodeRequestBody
            )
        }
    }
}
