/*
 * Runs one firmware update per tap: the button is disabled while the headband manager updates from
 * the downloaded file, and three callbacks report progress, success and failure. On success the
 * stored headband version is set to the downloaded cloud version, so the two match; on failure the
 * button works again and a dialog offers contact or the help page.
 */
package cn.allenex.flowtime.ui.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.config.SettingManager
import app.core.ble.device.BleDeviceManager
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DeviceUpdateCloseListener
import cn.allenex.flowtime.R
import unnamed.DeviceUpdateClickListener

/**
 * Updates the headband's firmware with the downloaded file (extra "firmwarePath"), showing the
 * new version's notes (extra "updateNotes") and the progress.
 */
class DeviceUpdateActivity : BaseThemedActivity() {

    /**
     * Both set in onCreate and used by the update callbacks.
     */
    private lateinit var stateText: TextView
    private lateinit var updateButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_update)
        configureStatusBar()
        findViewById<View>(R.id.iv_back).setOnClickListener(DeviceUpdateCloseListener(this))
        // The notes come from the intent that opened the screen.
        findViewById<TextView>(R.id.tv_update_tip).text = intent.getStringExtra("updateNotes")
        stateText = findViewById(R.id.tv_update_state)
        updateButton = findViewById(R.id.btn_update)
        updateButton.setOnClickListener { startUpdate() }
    }

    private fun startUpdate() {
        // Without the file path the tap does nothing, and the button stays enabled.
        val firmwarePath = intent.getStringExtra("firmwarePath") ?: return
        // Disabled so a second tap cannot start another update while one runs; it stays disabled
        // after a success.
        updateButton.isEnabled = false
        BleDeviceManager.getInstance(this).updateFirmware(
            firmwarePath,
            { percent -> stateText.text = getString(R.string.device_update_progress, percent) },
            {
                // The headband now runs the downloaded version, so that version becomes the stored
                // one.
                SettingManager.getInstance().setBleFireware(SettingManager.getInstance().getBleFirewareCloud())
                stateText.text = getString(R.string.device_update_done)
            },
            { reason ->
                stateText.text = getString(R.string.device_update_failed, reason)
                // Only a failure enables the button again, so the user can retry.
                updateButton.isEnabled = true
                // Help after a failed update: contact us, or the firmware help page.
                AlertDialog.Builder(this)
                    .setMessage(stateText.text)
                    .setNegativeButton(R.string.device_update_contact_us, DeviceUpdateClickListener(0, this))
                    .setPositiveButton(R.string.web_title_firmware_failed, DeviceUpdateClickListener(1, this))
                    .show()
            }
        )
    }
}
