/*
 * Shows a static connection-help screen whose back arrow finishes the activity, and reports a
 * fixed screen name to Firebase Analytics on every resume.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.allenex.flowtime.R
import app.ui.callbacks.BaseThemedActivity
import com.google.firebase.analytics.FirebaseAnalytics

class DeviceCanNotConnectActivity : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_can_not_connect)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // INVISIBLE, unlike GONE, keeps the title's space so the toolbar layout does not shift.
        findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(
            this,
            "蓝牙连接操作教程界面",
            null
        );
    }
}
