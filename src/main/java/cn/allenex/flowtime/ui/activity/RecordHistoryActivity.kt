/*
 * Hosts a JourneyListFragment in fl_container below a back button and a title taken from the
 * journey string, and reports the screen to Firebase Analytics on every resume.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.RecordHistoryFinishListener
import app.category.JourneyListFragment

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_record_history.*

class RecordHistoryActivity : BaseThemedActivity() {

    var recordListFragment: JourneyListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_history)
        configureStatusBar()
        iv_back.setOnClickListener(RecordHistoryFinishListener(this))
        tv_title.text = getString(R.string.journey)
        recordListFragment = JourneyListFragment()
        supportFragmentManager.beginTransaction().apply {
            // Uses replace rather than add, so any fragment already in fl_container is swapped
            // out. After recreation, a new JourneyListFragment replaces the restored one and the
            // field points to the new fragment.
            replace(R.id.fl_container, recordListFragment!!)
        }.commit()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "报表列表界面", null);
    }
}
