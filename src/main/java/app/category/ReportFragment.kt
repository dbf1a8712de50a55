/*
 * Shows the report for the user's newest lesson record inside R.id.report_container. It shows
 * JournalFragment when the DAO finds a lesson for that record and NoReportFragment when it does
 * not. onViewCreated creates the DAO and then calls showReport. loadLatestRecord sets recordId as
 * a side effect, and showReport reads that value for the child's arguments. The report is rebuilt
 * on an EventBus message with code 5, and on resume when the newest record's id differs from
 * lastRecord; bus registration starts in onCreateView and ends in onDestroy.
 */
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportFragment : Fragment() {
    /**
     * Child currently in the report container, replaced by each showReport that finds a record.
     */
    var reportFragment:Fragment?=null
    /**
     * Stays -1 until loadLatestRecord first runs.
     */
    var recordId:Long=-1L
    // Takes the newest record's id (-2 when there is none) and loads that record
    fun loadLatestRecord():UserLessonEntity?{
        val localRecords = recordDao?.getUserRecords(SettingManager.getInstance().userId)
        if (localRecords != null&&localRecords.isNotEmpty()) {
            // Index 0 is taken as the newest record, so the order of the DAO's list decides which
            // record is shown.
            recordId = localRecords.get(0).id
        } else {
            recordId=-2L
        }
        return recordDao?.getRecordByRecordId(SettingManager.getInstance().userId,recordId)
    }
    var lastRecord:UserLessonEntity?=null
    fun showReport() {
        var currentRecord= loadLatestRecord()
        // When no record loads, the container keeps the child it already had.
        if (currentRecord!=null){
            if(recordDao?.getRecordLesson(currentRecord) != null) {
                lastRecord=currentRecord
                reportFragment = JournalFragment()
                val bundle = Bundle()
                bundle.putLong("recordId", recordId)
                reportFragment!!.arguments = bundle
                activity!!.supportFragmentManager.beginTransaction()
                        .replace(R.id.report_container, reportFragment!!)
                        .commit()
            } else {
                lastRecord=currentRecord
                reportFragment = NoReportFragment()
                val bundle = Bundle()
                bundle.putLong("recordId", recordId)
                reportFragment!!.arguments = bundle
                activity!!.supportFragmentManager.beginTransaction()
                        .replace(R.id.report_container,
                                reportFragment!!)
                        .commit()
            }
        }

    }

    /**
     * Null until onViewCreated, so loadLatestRecord returns null if called before then.
     */
    var recordDao:UserLessonRecordDao?= null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordDao= UserLessonRecordDao(activity!!)
        showReport()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
       if (event.messageCode==5){
           showReport()
       }
    }

    override fun onResume() {
        super.onResume()
        var currentRecord= loadLatestRecord()
        if (currentRecord!=null){
            // Comparing ids stops the child being replaced on every resume; while lastRecord is
            // null, any loaded record counts as different.
            if(currentRecord.id != lastRecord?.id) {
                showReport()
            }
        }
    }



}
