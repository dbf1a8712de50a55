// The share-hint conditions of the remote config "show_share_hint_conditions" (SettingManager.shareCondition), one set per page.
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * Parsed with Gson from the stored JSON; a page missing from the JSON stays null, so callers read
 * it inside a try. The snake_case names are the JSON keys.
 */
data class FirebaseRemoteConfigShare(
    val course_page_share_conditions: CoursePageShareConditions,
    val report_page_share_conditions: ReportPageShareConditions,
    val pressure_page_share_conditions: PressurePageShareConditions,
    val ra_page_share_conditions: RaPageShareConditions
)

/** The journal (report) page: heart rate, relaxation and attention, pressure and minutes. */
data class ReportPageShareConditions(
    val min_hr: Int,
    @SerializedName("min_r&a_value")
    val min_r_a_value: Int,
    val max_pressure_value: Int,
    val min_meditation_time: Int
)
