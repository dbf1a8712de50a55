/*
 * Shows one month in a CalendarView for each row. The days listed in the entity's schemeDays get a
 * colored scheme mark, the view jumps to that month, and a header shows the month as "MMM yyyy".
 * Date picks in every row go through a CalendarSelectListener that points back at this adapter, so
 * the owner sets dateSelectListener once for all rows.
 */
package app.ui.adapter

import android.graphics.Color

import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.CalendarListEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import java.text.SimpleDateFormat
import java.util.Date

class CalendarListAdapter(data: List<CalendarListEntity>) :
    BaseQuickAdapter<CalendarListEntity, BaseViewHolder>(R.layout.item_calendar_list, data) {
    /**
     * Called with the picked year, month and day. While it is null, picks are ignored, and each
     * argument is null when the library passes no calendar.
     */
    var dateSelectListener: ((year: Int?, month: Int?, day: Int?) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CalendarListEntity) {
        val entity: CalendarListEntity = item
        val calendarView = helper.getView<CalendarView>(R.id.calendarView)
        val year: Int = entity.year
        val month: Int = entity.month
        val days: List<Int>? = entity.schemeDays
        if (days != null) {
            run {
                val map = HashMap<String, Calendar>()
                for (it in days) {
                    // Each key is the toString of a Calendar that has the same fields as its
                    // value, so a day listed twice maps to one entry. The whole map replaces the
                    // view's schemes on each bind where days are present.
                    map[Calendar().run {
                        this.year = year
                        this.month = month
                        this.day = it
                        this.schemeColor = Color.parseColor("#4B5DCC")
                        this.scheme = ""
                        this.toString()
                    }] =
                            Calendar().run {
                                this.year = year
                                this.month = month
                                this.day = it
                                this.schemeColor = Color.parseColor("#4B5DCC")
                                this.scheme = ""
                                this
                            }
                }
                calendarView?.schemeDate = map
            }
        }
        // Jumps to the 1st of the entity's month, whatever day was shown before.
        calendarView?.scrollToCalendar(
            entity.year,
            entity.month, 1, false, true
        )
        val formatter = SimpleDateFormat("MMM yyyy")
        val date = Date()
        // 先设为1号，避免月份天数不足时跳到下个月
        date.date = 1
        // java.util.Date counts years from 1900 and months from 0. A year Y becomes Y−1900,
        // clamped at 0, and an entity month of 3 becomes month index 2.
        date.year = (year - 1900).coerceAtLeast(0)
        date.month = month - 1
        helper.setText(R.id.tv_current_month, formatter.format(date))
        calendarView?.setOnCalendarSelectListener(CalendarSelectListener(this))

    }

}
