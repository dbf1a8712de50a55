/*
 * Base activity that picks a light or dark theme while it is created, forces English, and logs
 * creation and destruction under a short screen name. Subclasses call configureStatusBar to draw
 * under a transparent status bar and resolveColor to pick a color for the current mode. Each of
 * these checks AppUtils.isDarkMode at the moment it is called rather than keeping the result.
 */
package app.ui.callbacks

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import app.player.Logger
import app.util.AppUtils
import cn.allenex.flowtime.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

open class BaseThemedActivity : AppCompatActivity() {
    var screenName = ""

    /**
     * In dark mode darkRes is passed to ContextCompat.getColor, otherwise lightRes is.
     */
    fun resolveColor(lightRes: Int, darkRes: Int): Int {
        return if (AppUtils.isDarkMode(this)) {
            ContextCompat.getColor(this, darkRes)
        } else {
            ContextCompat.getColor(this, lightRes)
        }
    }

    fun configureStatusBar(lightStatusBarSupported: Boolean = true) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Assigning replaces all earlier systemUiVisibility flags, so a light-bar flag set before
        // this call is cleared and comes back only through setLightStatusBar below.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Dark status bar icons are used only in light mode, and only when the caller allows them.
        if (!AppUtils.isDarkMode(this) && lightStatusBarSupported) {
            setLightStatusBar()
        }
    }

    fun setLightStatusBar() {
        // The flag is ORed in so the layout flags already set by configureStatusBar are kept.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set after super.onCreate and before a subclass goes on to inflate its
        // layout in its own onCreate.
        super.onCreate(savedInstanceState)
        if (AppUtils.isDarkMode(this)) {
            setTheme(R.style.AppThemeDark)
        } else {
            setTheme(R.style.AppTheme)
        }
        AppUtils.setLanguage(this, "en")
        this.toString().also {
            // For a toString such as app.ui.FooActivity@1a2b, the text before '@' is split on dots
            // and the last part, FooActivity, becomes screenName. If there is no '@', indexOf
            // gives -1 and substring throws.
            screenName = it.substring(0, it.indexOf("@")).split(".").last()
        }
        Logger.getInstance().log("View $screenName onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.getInstance().log("View $screenName onDestroy")
    }
}
