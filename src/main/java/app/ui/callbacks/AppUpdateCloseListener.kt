/*
 * Click listener that closes the AppUpdateActivity it was created with, whichever view was
 * clicked.
 */
package app.ui.callbacks

import android.view.View

import cn.allenex.flowtime.ui.activity.AppUpdateActivity

class AppUpdateCloseListener(private val activity: AppUpdateActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}
