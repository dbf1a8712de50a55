/*
 * Edits three debug values kept in SettingManager: the affective cloud key, secret and address.
 * The fields are prefilled from the stored values. The menu text action saves all three and
 * finishes only when areSettingsFilled passes; otherwise it shows a toast. The back icon finishes
 * without saving.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.allenex.flowtime.R

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_hide_setting.*

import app.config.SettingManager

class HideSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hide_setting)
        iv_back.setOnClickListener {
            finish()
        }
        tv_menu_text.text = "确定"
        tv_menu_text.visibility = View.VISIBLE
        tv_menu_text.setOnClickListener {
            // Nothing is saved unless all three fields are non-empty, so a partial edit never
            // overwrites stored values.
            if (areSettingsFilled(this)) {
                SettingManager.getInstance().affectiveCloudKey = et_app_key.text.toString()
                SettingManager.getInstance().affectiveCloudSecret = et_app_secret.text.toString()
                SettingManager.getInstance().affectiveCloudAddress = et_affective_cloud_address.text.toString()
                finish()
            } else {
                Toast.makeText(this, "appKey,appSecret和调试服务地址不能为空", Toast.LENGTH_SHORT).show()
            }
        }
        tv_title.text = "调式模式"
        et_app_key.setText(SettingManager.getInstance().affectiveCloudKey)
        et_app_secret.setText(SettingManager.getInstance().affectiveCloudSecret)
        et_affective_cloud_address.setText(SettingManager.getInstance().affectiveCloudAddress)
    }

    /**
     * Returns false at the first field whose text equals the empty string; text made only of
     * whitespace counts as filled.
     */
    fun areSettingsFilled(hideSettingActivity: HideSettingActivity): Boolean {
        if (hideSettingActivity.et_app_key.text.toString() == "") {
            return false
        }
        if (hideSettingActivity.et_app_secret.text.toString() == "") {
            return false
        }
        if (hideSettingActivity.et_affective_cloud_address.text.toString() == "") {
            return false
        }
        return true
    }
}
