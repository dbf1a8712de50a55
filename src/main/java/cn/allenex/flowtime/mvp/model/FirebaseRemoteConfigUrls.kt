/*
 * Holds a fixed set of 33 named, non-nullable String values in one immutable value object, with no
 * logic of its own beyond what a Kotlin data class generates.
 */
package cn.allenex.flowtime.mvp.model

/**
 * Every parameter is a read-only, non-null String with no default, so each constructor call must
 * supply all 33 values; adding a property breaks every existing call. Equality, hashCode, toString
 * and copy are built from all 33 properties, and component functions follow declaration order.
 */
data class FirebaseRemoteConfigUrls(
    val attention_realtime_info: String,
    val attention_report_info: String,
    val brainwave_spectrum_realtime_info: String,
    val brainwave_spectrum_report_info: String,
    val device_can_not_connect: String,
    val eeg_realtime_info: String,
    val fill_address: String,
    val flowtime_headband_intro: String,
    val help_center: String,
    val hr_realtime_info: String,
    val hr_report_info: String,
    val hrv_report_info: String,
    val pressure_realtime_info: String,
    val pressure_report_info: String,
    val privacy: String,
    val relaxation_realtime_info: String,
    val relaxation_report_info: String,
    val terms_of_use: String,
    val breath_coherence_graph: String,
    val breath_coherence_intro: String,
    val make_meditation_daily_habit: String,
    val Flowtime_intro_buy_button: String,
    val Flowtime_intro_sales_campaign: String,
    val Flowtime_intro_sales_store: String,
    val first_impression_survey: String,
    val follow_us_page_id: String,
    val follow_us_web: String,
    val Flowtime_co_work_info: String,
    val last_7_times: String,
    val attention_relaxation_report_info: String,
    val realtime_biodata_display_error: String,
    val rubber_band_info: String,
    val report_export_guide: String,
)
