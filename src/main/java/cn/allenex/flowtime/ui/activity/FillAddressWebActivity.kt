/*
 * Displays a web page whose header comes from the "webTitle" intent extra. When the base web
 * activity signals a fill, it runs a script in the web view that writes the stored user id into
 * the element with id entry_field_1 and collapses that element's grandparent. onCreate assigns the
 * fill listener before it calls initWebView, and onResume reports a fixed screen name to Firebase
 * Analytics.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.TextView

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import app.config.SettingManager
import app.ui.callbacks.ReceivedValueCallback

class FillAddressWebActivity : WebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webTitle = intent.getStringExtra("webTitle")
        findViewById<TextView>(R.id.web_title).text = webTitle

        onFillListener = object : WebActivity.OnFillListener {
            override fun onFill() {
                fillAddressField(this@FillAddressWebActivity)
            }
        }
        initWebView()
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "地址填写界面",null)
    }

    companion object {
        // Puts the user id into the form's first entry field and hides that field
        fun fillAddressField(activity: FillAddressWebActivity) {
            // The user id is joined in without quotes, so the page receives it as a bare script
            // literal. The grandparent node is both hidden and given height 0, so it takes up no
            // space.
            val script = "(function() {var inputDiv = document.getElementById(\"entry_field_1\");\n" +
                    "  inputDiv.value = " + SettingManager.getInstance().userId + ";\n" +
                    "inputDiv.parentNode.parentNode.style.visibility = \"hidden\"" + "\n" +
                    "inputDiv.parentNode.parentNode.style.height = " + 0 + "})()"
            activity.webView.evaluateJavascript(
                    script,
                    ReceivedValueCallback
            )

        }
    }
}
