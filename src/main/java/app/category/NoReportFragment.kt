// The report page of a record that has no report file (a session without the headband): the lesson, its time and duration, and a note that there is no report.
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.UserLessonRecordDao

/** Argument "recordId" (Long): the record shown; a record not found leaves the lesson lines empty. */
class NoReportFragment : Fragment() {
    var recordId: Long = -1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_no_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment without arguments keeps -1, which finds no record.
        recordId = arguments?.getLong("recordId", -1L) ?: -1L
        // With no record the method returns before touching any view, so the layout's own texts
        // stay.
        val record = UserLessonRecordDao(requireActivity()).getRecordByRecordId(SettingManager.getInstance().userId, recordId)
            ?: return
        val lesson = NewLessonDao(requireActivity()).findById(record.lesson)
        // "--" is shown when the record's lesson is not in the local lesson table.
        view.findViewById<TextView>(R.id.tv_lesson_name).text = lesson?.name ?: "--"
        // The local start time is preferred; otherwise the stored start is reshaped for the
        // pattern below by turning the T between date and time into a space and dropping the Z.
        val start = record.localStartTime ?: record.startTime?.replace("T", " ")?.replace("Z", "")
        view.findViewById<TextView>(R.id.tv_start_time).text =
            AppUtils.formatTimestamp(AppUtils.parseDateToMillis(start, "yyyy-MM-dd HH:mm:ss"), "HH:mm MMM dd, yyyy")
        // The duration takes both ends from startTime and endTime, not localStartTime, so both
        // come from the same clock.
        val duration = AppUtils.parseDateToMillis(record.endTime, "yyyy-MM-dd HH:mm:ss") -
            AppUtils.parseDateToMillis(record.startTime, "yyyy-MM-dd HH:mm:ss")
        view.findViewById<TextView>(R.id.tv_total_duration).text = AppUtils.millisToMinutes(duration) + getString(R.string.min)
    }
}
