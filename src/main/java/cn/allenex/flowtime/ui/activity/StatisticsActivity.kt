/*
 * Shows the statistics screen: onCreate reads recordId from the launching intent, wires the back
 * icon and the menu icon to StatisticsShareClickListener instances told apart by codes 0 and 1,
 * sets the title and share icon, then places a StatisticsFragment2 in fl_container. onResume
 * reports the screen name to Firebase Analytics each time the activity comes back to the
 * foreground.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.category.StatisticsFragment2
import unnamed.StatisticsShareClickListener

class StatisticsActivity : BaseThemedActivity() {
    @JvmField
    var recordId: Long = -1
    lateinit var fragment: StatisticsFragment2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics)
        configureStatusBar()
        recordId = intent.getLongExtra("recordId", -1)
        val ivBack = findViewById<ImageView>(ResourceIds.iv_back)
        ivBack.setOnClickListener(StatisticsShareClickListener(0, this))

        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        tvTitle.text = getString(R.string.statistics)

        findViewById<ImageView>(ResourceIds.iv_menu_icon).setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.vector_drawable_share
            )
        )
        findViewById<ImageView>(ResourceIds.iv_menu_icon).setOnClickListener(
            StatisticsShareClickListener(
                1, this
            )
        )
        // Reuses a fragment the manager restored after recreation instead of adding a second one,
        // so fragment refers to the one on screen.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_container) as? StatisticsFragment2
            ?: StatisticsFragment2().also {
                supportFragmentManager.beginTransaction().add(R.id.fl_container, it).commit()
            }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "统计报表界面", null)
    }
}
