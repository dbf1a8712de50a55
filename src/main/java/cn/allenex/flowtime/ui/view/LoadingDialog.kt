/*
 * Wraps an AlertDialog that shows a loading animation, or a failure icon, from one inflated
 * layout. The dialog and its view are built once in the constructor and reused by every call. Each
 * public method casts the stored context to Activity, so it must be an Activity, and does nothing
 * while that activity is finishing.
 */
package cn.allenex.flowtime.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import app.util.AppUtils
import cn.allenex.flowtime.R

public class LoadingDialog {
    private var view: View?
    private var dialog: AlertDialog
    private var mContext: Context

    constructor(context: Context) {
        this.mContext = context
        view = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null)
        dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
    }

    /**
     * Skipping dismiss on a finishing activity avoids touching a window that is being torn down.
     */
    fun dismiss() {
        if (!(mContext as Activity).isFinishing) {
            dialog.dismiss()
        }
    }

    /**
     * Shows the dialog with the failure icon in place of the animation, and leaves the text from
     * the last loading call unchanged.
     */
    fun loadFailed() {
        if ((mContext as Activity).isFinishing) {
            return
        }
        dialog.show()
        view?.findViewById<ImageView>(R.id.iv_load_failed_icon)?.visibility =
            View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.lav_loading_icon)?.visibility =
            View.GONE
    }

    /**
     * Parameter defaults allow a plain loading() call, which shows a cancelable dialog with the
     * text "Loading".
     */
    public fun loading(text: String = "Loading", cancelable: Boolean = true) {
        if ((mContext as Activity).isFinishing) {
            return
        }
        dialog.setCancelable(cancelable)
        dialog.show()
        // Fixed content size plus the window's own padding
        val width =
            dialog.window.decorView.run { paddingLeft + paddingRight } + AppUtils.dip2px(
                mContext,
                150f
            )
        // For example, 16 px of padding on each side plus 130 dp at density 2 (260 px) gives a
        // height of 292 px.
        val height =
            dialog.window.decorView.run { paddingTop + paddingBottom } + AppUtils.dip2px(
                mContext,
                130f
            )
        // The size is applied after show(), once the window and its decor view padding exist.
        dialog.window.setLayout(width, height)
        view?.findViewById<ImageView>(R.id.iv_load_failed_icon)?.visibility =
            View.GONE
        view?.findViewById<TextView>(R.id.tv_text)
            ?.text = text
        view?.findViewById<LottieAnimationView>(R.id.lav_loading_icon)?.visibility =
            View.VISIBLE
    }
}
