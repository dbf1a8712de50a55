// Shown before the first connect (from DevicePermissionActivity): how to switch the headband on; "It's on" goes on to the connect screen.
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DeviceTurnOnCloseListener
import cn.allenex.flowtime.R

class DeviceTurnOnActivity : BaseThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_turn_on)
        configureStatusBar()
        findViewById<View>(R.id.iv_close).setOnClickListener(DeviceTurnOnCloseListener(this))
        findViewById<View>(R.id.btn_next).setOnClickListener {
            // The connect screen starts and this one finishes, so going back from the connect
            // screen skips these instructions.
            startActivity(Intent(this, DeviceActivity::class.java))
            finish()
        }
    }
}
