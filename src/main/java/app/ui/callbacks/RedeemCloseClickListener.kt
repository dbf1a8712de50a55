/*
 * Click handler that closes the redeem screen by finishing its activity.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.RedeemActivity

class RedeemCloseClickListener(val activity: RedeemActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
