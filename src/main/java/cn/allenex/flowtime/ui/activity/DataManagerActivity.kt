/*
 * Builds the data manager screen. onCreate sets the layout and status bar, sets the title, and
 * attaches the back, export and export-guide click listeners, each constructed with this activity.
 * loadingDialog and recordDao are public fields filled in onCreate, and onResume reports a fixed
 * screen name to Firebase Analytics.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DataExportClickListener
import app.ui.callbacks.DataExportGuideClickListener
import app.ui.callbacks.DataManagerCloseListener
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics

class DataManagerActivity : BaseThemedActivity() {
    var recordDao: UserLessonRecordDao? = null
    var loadingDialog: LoadingDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_manager)
        configureStatusBar()
        setLightStatusBar()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DataManagerCloseListener(this))
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.data_manager)
        loadingDialog = LoadingDialog(this)
        findViewById<Button>(R.id.btn_export_record).setOnClickListener(DataExportClickListener(this))
        findViewById<TextView>(R.id.tv_report_export_guide).setOnClickListener(DataExportGuideClickListener(this))
        // This is created after the listeners are attached but before any click can arrive,
        // because clicks are dispatched only after onCreate returns.
        recordDao = UserLessonRecordDao(this)
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(
            this,
            "数据管理界面",
            null
        );
    }

}
