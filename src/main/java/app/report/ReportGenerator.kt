/*
 * Keeps the response entries whose keys match a service value, returning them once every service
 * has one.
 */
package app.report

import cn.allenex.affectivecloudsdk.entity.ResponseBody
import cn.allenex.affectivecloudsdk.entity.Service

class ReportGenerator {
    var services: List<Service>? = null

    /**
     * The map is kept across calls: with services a and b, a response holding only a returns null,
     * and a later one holding b returns both.
     */
    private val reportData = HashMap<Any, Any?>()

    fun buildReport(responseBody: ResponseBody): HashMap<Any, Any?>? {
        // services must be set and non-empty before any call.
        if (services.isNullOrEmpty()) {
            throw IllegalStateException("please init ReportGenerator first")
        }
        val dataMap = responseBody.data
        val keys = responseBody.data.keys
        keys.forEach { key ->
            services!!.forEach {
                if (key == it.value) {
                    reportData[key] = dataMap[key]
                }
            }
        }
        services!!.forEach {
            if (!reportData.containsKey(it.value)) {
                return null
            }
        }
        return reportData
    }
}
