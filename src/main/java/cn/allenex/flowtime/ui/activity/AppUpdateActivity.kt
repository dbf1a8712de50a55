/*
 * Shows an update prompt whose notes and forced status come from intent extras, and opens the
 * store listing for this app. onCreate reads versionLevel and versionNotes and styles the title
 * bar. When versionLevel is 0 it hides the back arrow, and onBackPressed then does nothing, so the
 * screen cannot be left by going back. startUpdate logs an analytics event before launching the
 * store intent.
 */
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui.callbacks.AppUpdateCloseListener
import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import com.google.firebase.analytics.FirebaseAnalytics
import app.util.AppUtils
import kotlinx.android.synthetic.main.activity_device_update.*

class AppUpdateActivity : BaseThemedActivity() {

    // -1 is also the default when the extra is missing, and any value other than 0 keeps back
    // navigation working.
    private var versionLevel = -1
    private var versionNotes = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar(false)
        setContentView(R.layout.activity_device_update)
        versionLevel = intent.getIntExtra("versionLevel", -1)
        // The !! throws if the versionNotes extra is absent.
        versionNotes = intent.getStringExtra("versionNotes")!!
        if (versionLevel == 0) {
            iv_back.visibility = View.GONE
        } else {
            iv_back.visibility = View.VISIBLE
        }
        iv_back.setImageResource(R.mipmap.ic_back_white)
        iv_back.setOnClickListener(AppUpdateCloseListener(this))
        rl_title_bg.setBackgroundColor(Color.TRANSPARENT)
        tv_title.text = getString(R.string.app_update_title)
        tv_title.setTextColor(Color.WHITE)
        iv_menu_icon.visibility = View.GONE
        btn_update.visibility = View.VISIBLE
        ic_update.visibility = View.VISIBLE
        anim_update_loading.visibility = View.GONE
        ic_update.setImageResource(R.mipmap.ic_launcher)
        tv_update_state.text = getString(R.string.update_tip_title)
        // Turns literal backslash-n pairs in the notes into real line breaks, e.g. "a\\nb" is
        // shown on two lines.
        tv_update_tip.text = versionNotes.replace("\\n","\n")
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"APP升级界面", null)
    }

    fun startUpdate(view: View) {
        AppUtils.logSelectContentEvent(this,"2701","APP升级界面 开始升级")
        // The market scheme opens the store page for this package. startActivity throws
        // ActivityNotFoundException if no installed app handles it.
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Back is ignored while versionLevel is 0
        if (versionLevel == 0) {
        } else {
            finish()
        }
    }

}
