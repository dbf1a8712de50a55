/*
 * Turns a comma-separated list of 1-based day codes into a label: a named group when the codes
 * match the weekday, weekend or every-day pattern, otherwise the short day names joined by commas.
 */
package app.player

/**
 * 工具类, 把 几号表示的 day代码 转换成对应的几天描述
 */
object DayRange {
    var dayNames: Array<String> = arrayOf("Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun")

    fun formatDays(numDays: String): String {
        var dayArr = numDays.split(",")
        // Example: "6,7" gives Weekend, seven codes give Every day, and "3,1" falls through to
        // become "Mon,Wed" after sorting.
        var res = if (dayArr.size == 5 && (!dayArr.contains("6") && !dayArr.contains("7"))) {
            "Weekday"
        } else if (dayArr.size == 2 && (dayArr.contains("6") && dayArr.contains("7"))) {
            "Weekend"
        } else if (dayArr.size == 7) {
            "Every day"
        } else {
            if (dayArr.size > 1) {
                (dayArr as ArrayList<String>).sort()
            }
            var tempRes = ""
            dayArr.forEach { t ->
                // day codes are 1-based: 1 = Mon ... 7 = Sun; unknown codes are skipped
                var index = (t.toIntOrNull() ?: 0) - 1
                dayNames.getOrNull(index)?.let { tempRes += ",$it" }
            }
            // Drops the leading comma added before the first name; input with no usable codes
            // yields an empty string.
            if (tempRes.isEmpty()) "" else tempRes.substring(1, tempRes.length)
        }
        return res
    }
}
