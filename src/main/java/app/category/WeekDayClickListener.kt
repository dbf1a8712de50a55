/*
 * Tap handler for one week-calendar day. It reports the day and its position to onDaySelected only
 * when the shared flag allows selection or the day is today.
 */
package app.category

import android.view.View
import kotlin.jvm.internal.Ref

class WeekDayClickListener(
    private val calendar: WeekCalendarFragment,
    private val allowSelection: Ref.BooleanRef,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (allowSelection.element || calendar.weekDays[position] == calendar.today) {
            calendar.onDaySelected?.invoke(calendar.weekDays[position], position)
        }
    }
}
