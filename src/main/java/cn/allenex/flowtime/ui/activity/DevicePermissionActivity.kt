/*
 * Keeps the user on a setup screen until location services, fine-location permission and Bluetooth
 * are all available, then forwards to a device screen. Both onCreate and onResume run the same
 * three-part check; when it passes, a stored setting picks the next screen and this activity
 * finishes itself. Otherwise it shows a panel for each missing requirement, and the button
 * handlers open the matching system settings or request the permission. Coming back from settings
 * triggers onResume, which re-runs the check, so fixing the last requirement moves the user on.
 */
package cn.allenex.flowtime.ui.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.ResourceIds
import app.player.Logger
import app.config.SettingManager
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DevicePermissionCloseListener
import cn.allenex.flowtime.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Locale

class DevicePermissionActivity:BaseThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()
        setLightStatusBar()
        // A device with no Bluetooth adapter yields null here, which the elvis operator treats as
        // Bluetooth being off.
        if (isLocationEnabled() && RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && (BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false)){
            if (!SettingManager.getInstance().isDeviceTurnedOn()) {
                startActivity(Intent(this, DeviceTurnOnActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            } else {
                startActivity(Intent(this, DeviceStatusActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            }
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish()
        }else {
            // The layout is set only on this branch, and onResume's view lookups depend on it; an
            // activity finished inside onCreate is destroyed without reaching onResume.
            setContentView(R.layout.activity_device_permission)
        }
    }

    fun isLocationEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough; false only when both GPS and network location are off.
        return isGpsEnabled || isNetworkEnabled
    }

    public fun onLocation(view: View) {
        // stackTrace[2] is the method that handled the click
        Logger.getInstance().log("Button \$${this.screenName} ${Thread.currentThread().stackTrace[2].methodName}")
        // With location services off, granting the permission alone would not pass the check, so
        // the system location settings are opened first.
        if (!isLocationEnabled()){
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }else {
            Logger.getInstance().log("Permission ACCESS_COARSE_LOCATION apply")
            RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { granted ->
                    if (!granted) {
                        Logger.getInstance().log("Permission ACCESS_COARSE_LOCATION denied")
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        // A "package" URI with this app's package name makes the details page open
                        // for this app.
                        intent.data = Uri.fromParts("package", this.packageName, null)
                        startActivity(intent)
                    }else{
                        Logger.getInstance().log("Permission ACCESS_COARSE_LOCATION granted")
                    }
                }
        }
    }

    public fun onBluetooth(view: View) {
        Logger.getInstance().log("Button \$${this.screenName} ${Thread.currentThread().stackTrace[2].methodName}")
        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    public fun onConnect(view: View) {
        Logger.getInstance().log("Button \$${this.screenName} ${Thread.currentThread().stackTrace[2].methodName}")
        startActivity(Intent(this, DeviceActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "定位和蓝牙请求界面", null)
        val spanString = SpannableStringBuilder()
        spanString.append(getText(R.string.activity_device_permission_location_tip_2))
        val styleSpanBold = StyleSpan(Typeface.BOLD)
        val styleSpanBold2 = StyleSpan(Typeface.BOLD)
        // Bold ranges depend on the translated text of the tip
        when(Locale.getDefault().language){
            "zh"->{
                spanString.setSpan(styleSpanBold,6,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spanString.setSpan(styleSpanBold2,34,36,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            "en"->{
                spanString.setSpan(styleSpanBold,19,39,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spanString.setSpan(styleSpanBold2,112,118,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            else->{
                spanString.setSpan(styleSpanBold,20,28,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spanString.setSpan(styleSpanBold2,111,117,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        val tvTip2: TextView = findViewById<TextView>(ResourceIds.tv_tip_2)
        tvTip2.text = spanString
        // Unlike onCreate, this path forwards with the default animation, and to DeviceActivity
        // when the device setting is on.
        if (isLocationEnabled() && RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && (BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false)){
            if (!SettingManager.getInstance().isDeviceTurnedOn()) {
                startActivity(Intent(this, DeviceTurnOnActivity::class.java))
            } else {
                startActivity(Intent(this, DeviceActivity::class.java))
            }
            finish()
        }else {
            val layoutPermissionLocation = findViewById<View>(R.id.permisson_location)
            // The location panel hides only when services are on and the permission is granted;
            // either one missing keeps it visible.
            layoutPermissionLocation.visibility = if (isLocationEnabled() && RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) View.GONE else View.VISIBLE
            val layoutPermissionBluetooth = findViewById<View>(R.id.permisson_ble)
            layoutPermissionBluetooth.visibility = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false) View.GONE else View.VISIBLE
            val ivClose: ImageView = findViewById(R.id.iv_back)
            ivClose.setOnClickListener(DevicePermissionCloseListener(this));
            val tvTitle: TextView = findViewById(R.id.tv_title)
            // INVISIBLE hides the title but keeps its space in the layout.
            tvTitle.setVisibility(View.INVISIBLE);
        }
    }
}
