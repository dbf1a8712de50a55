/*
 * Copies Firebase Remote Config values into the app's SettingManager once a fetch-and-activate
 * task completes. onComplete reads three keys from the Application's remote config instance.
 * app_url holds a JSON object that Gson turns into FirebaseRemoteConfigUrls, and its fields are
 * then written one by one into the matching SettingManager properties. The rate and share
 * condition texts are stored as they are. A failed task only logs, so the stored settings keep
 * whatever they held before.
 */
package app.config

import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigRate
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigUrls

import com.google.gson.Gson

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.orhanobut.logger.Logger

class RemoteConfigFetchListener<TResult>(
    private val application: Application
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result
            Logger.d("Fetch and activate succeeded")
            // When the Application holds no remote config instance, each of the three reads below
            // yields null, and the empty check then ends the call before anything is stored.
            val remoteConfig = application.firebaseRemoteConfig
            val app_url = remoteConfig?.getString("app_url")
            val rate_condition = remoteConfig?.getString("invate_rate_app_conditions")
            val share_condition = remoteConfig?.getString("show_share_hint_conditions")
            // A config without app_url (none fetched yet: getString answers "") is not copied, so
            // the stored settings keep their values and the parse below cannot meet an empty text.
            if (app_url.isNullOrEmpty()) {
                Logger.d("remote config has no app_url")
                return
            }
            // The two condition texts are saved before either parse runs. If Gson throws on
            // malformed JSON in either text, those two stay saved while every URL setting keeps
            // its earlier value. rate_condition gets no empty check of its own before its parse.
            val settingStore = SettingManager.getInstance()
            settingStore.rateCondition = rate_condition
            settingStore.shareCondition = share_condition
            val rateCondition =
                Gson().fromJson(rate_condition, FirebaseRemoteConfigRate::class.java)
            // Each setting below takes one field of this parsed object. A field the JSON lacks is
            // not filled by Gson, and its unfilled value still overwrites the stored setting.
            val firebaseRemoteConfigUrls =
                Gson().fromJson(app_url, FirebaseRemoteConfigUrls::class.java)
            settingStore.helpCenter = firebaseRemoteConfigUrls.help_center
            settingStore.pressureReportInfo =
                firebaseRemoteConfigUrls.pressure_report_info
            settingStore.relaxationReportInfo =
                firebaseRemoteConfigUrls.relaxation_report_info
            settingStore.attentionReportInfo =
                firebaseRemoteConfigUrls.attention_report_info
            settingStore.hrvReportInfo = firebaseRemoteConfigUrls.hrv_report_info
            settingStore.hrReportInfo = firebaseRemoteConfigUrls.hr_report_info
            settingStore.brainwaveSpectrumReportInfo =
                firebaseRemoteConfigUrls.brainwave_spectrum_report_info
            settingStore.pressureRealtimeInfo =
                firebaseRemoteConfigUrls.pressure_realtime_info
            settingStore.relaxationRealtimeInfo =
                firebaseRemoteConfigUrls.relaxation_realtime_info
            settingStore.attentionRealtimeInfo =
                firebaseRemoteConfigUrls.attention_realtime_info
            settingStore.brainwaveSpectrumRealtimeInfo =
                firebaseRemoteConfigUrls.brainwave_spectrum_realtime_info
            settingStore.eegRealtimeInfo = firebaseRemoteConfigUrls.eeg_realtime_info
            settingStore.hrRealtimeInfo = firebaseRemoteConfigUrls.hr_realtime_info
            settingStore.flowtimeHeadbandIntro =
                firebaseRemoteConfigUrls.flowtime_headband_intro
            settingStore.termsOfUse = firebaseRemoteConfigUrls.terms_of_use
            settingStore.privacy = firebaseRemoteConfigUrls.privacy
            // Unlike its neighbours, the product price comes from its own product_price key rather
            // than from the app_url JSON, and it is stored as text without parsing.
            settingStore.productPrice = remoteConfig?.getString("product_price")
            settingStore.fillAddress = firebaseRemoteConfigUrls.fill_address
            settingStore.deviceCanNotConnect =
                firebaseRemoteConfigUrls.device_can_not_connect
            settingStore.breathCoherenceGraph =
                firebaseRemoteConfigUrls.breath_coherence_graph
            settingStore.breathCoherenceIntro =
                firebaseRemoteConfigUrls.breath_coherence_intro
            settingStore.makeMeditationDailyHabit =
                firebaseRemoteConfigUrls.make_meditation_daily_habit
            settingStore.flowtimeIntroBuyButton =
                firebaseRemoteConfigUrls.Flowtime_intro_buy_button
            settingStore.flowtimeIntroSalesCampaign =
                firebaseRemoteConfigUrls.Flowtime_intro_sales_campaign
            settingStore.flowtimeIntroSalesStore =
                firebaseRemoteConfigUrls.Flowtime_intro_sales_store
            settingStore.firstImpressionSurvey =
                firebaseRemoteConfigUrls.first_impression_survey
            settingStore.followUsPageId = firebaseRemoteConfigUrls.follow_us_page_id
            settingStore.followUsWeb = firebaseRemoteConfigUrls.follow_us_web
            settingStore.flowtimeCoWorkInfo = firebaseRemoteConfigUrls.Flowtime_co_work_info
            settingStore.last7Times = firebaseRemoteConfigUrls.last_7_times
            settingStore.attentionRelaxationReportInfo =
                firebaseRemoteConfigUrls.attention_relaxation_report_info
            settingStore.realtimeBiodataDisplayError =
                firebaseRemoteConfigUrls.realtime_biodata_display_error
            settingStore.rubberBandInfo = firebaseRemoteConfigUrls.rubber_band_info
            settingStore.reportExportGuide =
                firebaseRemoteConfigUrls.report_export_guide
            Logger.d("remote config urls is $app_url")
        } else {
            Logger.d("Firebase Fetch failed")
        }
    }
}
