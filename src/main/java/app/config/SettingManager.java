/*
 * Persists the app's settings in one private SharedPreferences file named "settings", reached
 * through a process-wide instance. Typed private helpers read a key with its default and write it
 * with an immediate apply, and each public getter and setter is a one-line wrapper over them with
 * its key string fixed. Some getters derive their value from another key instead of having their
 * own. An unwritten key gives the getter's default, so a fresh install reads defaults everywhere.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.allenex.flowtime.app.Application;

/**
 * The app's settings, one instance for the process, kept in SharedPreferences so that every
 * value outlives the process. Callers lock on the instance around their writes. Keys that
 * callers also read or write through {@link #getPreferences()} / {@link #getEditor()} are named
 * as those callers name them.
 */
public class SettingManager {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static SettingManager instance;

    /**
     * One Editor serves every write; since an Editor collects changes until applied, anything put
     * through getEditor() without its own apply is written out by the next setter here.
     */
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    /**
     * Private, so getInstance is the only way to obtain the settings.
     */
    private SettingManager(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized SettingManager getInstance() {
        // getInstance is synchronized, so two threads asking at once build only one instance.
        if (instance == null) {
            instance = new SettingManager(Application.getInstance());
        }
        return instance;
    }

    /**
     * For keys with no named getter; the key string is all that links a reader to a writer, so raw
     * callers must spell keys exactly as the wrappers do.
     */
    public SharedPreferences getPreferences() { return preferences; }

    /**
     * This is the same Editor the setters use, not a fresh one, so its pending changes mix with
     * theirs.
     */
    public SharedPreferences.Editor getEditor() { return editor; }

    /**
     * Every typed read goes through one of these with an explicit default.
     */
    private String string(String key, String defaultValue) { return preferences.getString(key, defaultValue); }

    private void putString(String key, String value) { editor.putString(key, value).apply(); }

    private boolean flag(String key, boolean defaultValue) { return preferences.getBoolean(key, defaultValue); }

    /**
     * apply() returns at once: the value is readable through the getters immediately, while the
     * file is written in the background.
     */
    private void putFlag(String key, boolean value) { editor.putBoolean(key, value).apply(); }

    private int number(String key, int defaultValue) { return preferences.getInt(key, defaultValue); }

    private void putNumber(String key, int value) { editor.putInt(key, value).apply(); }

    /**
     * Generic access for keys without a named accessor; getFlag(key) defaults to false.
     */
    public String getString(String key, String defaultValue) { return string(key, defaultValue); }

    public boolean getFlag(String key) { return flag(key, false); }

    public boolean getFlag(String key, boolean defaultValue) { return flag(key, defaultValue); }

    public void setFlag(String key, boolean value) { putFlag(key, value); }

    /** The REST backend's base address, e.g. http://host:port/ (no default: set at install). */
    public String getServerAddress() { return string("serverAddress", ""); }
    /**
     * Until this is called the getter returns an empty string, so callers must handle an empty
     * address.
     */
    public void setServerAddress(String value) { putString("serverAddress", value); }

    /**
     * The media server's base address, e.g. http://host:port/: when set, the downloads that the
     * code addresses to its fixed media hosts (lesson audio, sounds, firmware) go to it, path kept
     * (cn.allenex.flowtime.app.MediaConnectionCreator). Empty (the default): as addressed.
     */
    public String getMediaAddress() { return string("mediaAddress", ""); }
    /**
     * Writing an empty string sends downloads back to the hosts they are addressed to.
     */
    public void setMediaAddress(String value) { putString("mediaAddress", value); }

    // identity and social sign-in

    public String getToken() { return string("token", ""); }
    /**
     * Each identity value is its own key, empty string or 0 until written; clearing one leaves the
     * others as they are.
     */
    public void setToken(String value) { putString("token", value); }

    public int getUserId() { return number("userId", 0); }
    /**
     * Records and statistics are looked up by this id (StatisticsFragment2 reads it); 0 until
     * written.
     */
    public void setUserId(int value) { putNumber("userId", value); }

    public int getSocialType() { return number("socialType", 0); }
    public void setSocialType(int value) { putNumber("socialType", value); }

    public String getSocialToken() { return string("socialToken", ""); }
    public void setSocialToken(String value) { putString("socialToken", value); }

    public String getSocialUserId() { return string("socialUserId", ""); }
    public void setSocialUserId(String value) { putString("socialUserId", value); }

    public String getSocialUserName() { return string("socialUserName", ""); }
    public void setSocialUserName(String value) { putString("socialUserName", value); }

    public String getSocialImage() { return string("socialImage", ""); }
    public void setSocialImage(String value) { putString("socialImage", value); }

    // premium

    public boolean canAccessPremium() { return getCanAccessPremium(); }
    /**
     * canAccessPremium above is an alias of this getter; both read canAccessPremium, default
     * false.
     */
    public boolean getCanAccessPremium() { return flag("canAccessPremium", false); }
    public void setCanAccessPremium(boolean value) { putFlag("canAccessPremium", value); }

    /**
     * A long kept with getLong and putLong directly, outside the int and string helpers, default
     * 0.
     */
    public long getPremiumExpireTime() { return preferences.getLong("premiumExpireTime", 0L); }
    public void setPremiumExpireTime(long value) { editor.putLong("premiumExpireTime", value).apply(); }

    // app version

    public String getLocalVersionName() { return string("localVersionName", null); }
    /**
     * The getter's default is null, not empty, so an unwritten version reads as null.
     */
    public void setLocalVersionName(String value) { putString("localVersionName", value); }

    public boolean getAppCouldUpdate() { return flag("appCouldUpdate", false); }
    public void setAppCouldUpdate(boolean value) { putFlag("appCouldUpdate", value); }

    /**
     * Defaults to true and has no setter here; it changes only through setFlag or getEditor with
     * the key newVersionTip.
     */
    public boolean isNewVersionTipEnable() { return flag("newVersionTip", true); }

    // headband

    public String getBleFireware() { return string("bleFireware", ""); }
    /**
     * Stored values live under this exact key spelling, so changing the string would leave them
     * unread.
     */
    public void setBleFireware(String value) { putString("bleFireware", value); }

    public String getBleHardware() { return string("bleHardware", ""); }
    public void setBleHardware(String value) { putString("bleHardware", value); }

    public String getBleFirewareCloud() { return string("bleFirewareCloud", ""); }
    public void setBleFirewareCloud(String value) { putString("bleFirewareCloud", value); }

    public String getBleFirewareCloudUpdateNotes() { return string("bleFirewareCloudUpdateNotes", ""); }
    public void setBleFirewareCloudUpdateNotes(String value) { putString("bleFirewareCloudUpdateNotes", value); }

    public String getBleMac() { return string("bleMac", ""); }
    /**
     * Storing null removes the key, after which getBleMac returns "" again and isDeviceBound is
     * false.
     */
    public void setBleMac(String value) { putString("bleMac", value); }

    public boolean isConnectBefore() { return flag("connectBefore", false); }
    /**
     * This flag also backs isDeviceTurnedOn below.
     */
    public void setConnectBefore(boolean value) { putFlag("connectBefore", value); }

    /** A headband has been paired once: its address is kept. */
    public boolean isDeviceBound() { return !getBleMac().isEmpty(); }

    /** The headband has been turned on and connected at least once. */
    public boolean isDeviceTurnedOn() { return isConnectBefore(); }

    /**
     * Defaults to true, so until written every user counts as having a headband; getShowInnerRing
     * and isShowCoherenceTime follow this same key.
     */
    public boolean isHasFlowtime() { return flag("hasFlowtime", true); }
    public void setHasFlowtime(boolean value) { putFlag("hasFlowtime", value); }
    /**
     * Alias of isHasFlowtime.
     */
    public boolean hasFlowtime() { return isHasFlowtime(); }

    /** The goal rings show the coherence ring only for users with a headband. */
    public boolean getShowInnerRing() { return isHasFlowtime(); }

    // remote config: addresses and texts, stored under the names of the remote JSON fields

    public String getHelpCenter() { return string("help_center", null); }
    /**
     * Every remote config value reads null until written, not empty, so callers must handle null
     * for each of them.
     */
    public void setHelpCenter(String value) { putString("help_center", value); }

    public String getPressureReportInfo() { return string("pressure_report_info", null); }
    public void setPressureReportInfo(String value) { putString("pressure_report_info", value); }

    public String getRelaxationReportInfo() { return string("relaxation_report_info", null); }
    public void setRelaxationReportInfo(String value) { putString("relaxation_report_info", value); }

    public String getAttentionReportInfo() { return string("attention_report_info", null); }
    public void setAttentionReportInfo(String value) { putString("attention_report_info", value); }

    public String getHrvReportInfo() { return string("hrv_report_info", null); }
    public void setHrvReportInfo(String value) { putString("hrv_report_info", value); }

    public String getHrReportInfo() { return string("hr_report_info", null); }
    public void setHrReportInfo(String value) { putString("hr_report_info", value); }

    public String getBrainwaveSpectrumReportInfo() { return string("brainwave_spectrum_report_info", null); }
    public void setBrainwaveSpectrumReportInfo(String value) { putString("brainwave_spectrum_report_info", value); }

    public String getPressureRealtimeInfo() { return string("pressure_realtime_info", null); }
    public void setPressureRealtimeInfo(String value) { putString("pressure_realtime_info", value); }

    public String getRelaxationRealtimeInfo() { return string("relaxation_realtime_info", null); }
    public void setRelaxationRealtimeInfo(String value) { putString("relaxation_realtime_info", value); }

    public String getAttentionRealtimeInfo() { return string("attention_realtime_info", null); }
    public void setAttentionRealtimeInfo(String value) { putString("attention_realtime_info", value); }

    public String getBrainwaveSpectrumRealtimeInfo() { return string("brainwave_spectrum_realtime_info", null); }
    public void setBrainwaveSpectrumRealtimeInfo(String value) { putString("brainwave_spectrum_realtime_info", value); }

    public String getEegRealtimeInfo() { return string("eeg_realtime_info", null); }
    public void setEegRealtimeInfo(String value) { putString("eeg_realtime_info", value); }

    public String getHrRealtimeInfo() { return string("hr_realtime_info", null); }
    public void setHrRealtimeInfo(String value) { putString("hr_realtime_info", value); }

    public String getFlowtimeHeadbandIntro() { return string("flowtime_headband_intro", null); }
    public void setFlowtimeHeadbandIntro(String value) { putString("flowtime_headband_intro", value); }

    public String getTermsOfUse() { return string("terms_of_use", null); }
    public void setTermsOfUse(String value) { putString("terms_of_use", value); }

    public String getPrivacy() { return string("privacy", null); }
    public void setPrivacy(String value) { putString("privacy", value); }

    public String getProductPrice() { return string("product_price", null); }
    public void setProductPrice(String value) { putString("product_price", value); }

    public String getFillAddress() { return string("fill_address", null); }
    public void setFillAddress(String value) { putString("fill_address", value); }

    public String getDeviceCanNotConnect() { return string("device_can_not_connect", null); }
    public void setDeviceCanNotConnect(String value) { putString("device_can_not_connect", value); }

    public String getBreathCoherenceGraph() { return string("breath_coherence_graph", null); }
    public void setBreathCoherenceGraph(String value) { putString("breath_coherence_graph", value); }

    public String getBreathCoherenceIntro() { return string("breath_coherence_intro", null); }
    public void setBreathCoherenceIntro(String value) { putString("breath_coherence_intro", value); }

    public String getMakeMeditationDailyHabit() { return string("make_meditation_daily_habit", null); }
    public void setMakeMeditationDailyHabit(String value) { putString("make_meditation_daily_habit", value); }

    public String getFlowtimeIntroBuyButton() { return string("flowtime_intro_buy_button", null); }
    public void setFlowtimeIntroBuyButton(String value) { putString("flowtime_intro_buy_button", value); }

    public String getFlowtimeIntroSalesCampaign() { return string("flowtime_intro_sales_campaign", null); }
    public void setFlowtimeIntroSalesCampaign(String value) { putString("flowtime_intro_sales_campaign", value); }

    public String getFlowtimeIntroSalesStore() { return string("flowtime_intro_sales_store", null); }
    public void setFlowtimeIntroSalesStore(String value) { putString("flowtime_intro_sales_store", value); }

    public String getFirstImpressionSurvey() { return string("first_impression_survey", null); }
    public void setFirstImpressionSurvey(String value) { putString("first_impression_survey", value); }

    public String getFollowUsPageId() { return string("follow_us_page_id", null); }
    public void setFollowUsPageId(String value) { putString("follow_us_page_id", value); }

    public String getFollowUsWeb() { return string("follow_us_web", null); }
    public void setFollowUsWeb(String value) { putString("follow_us_web", value); }

    public String getFlowtimeCoWorkInfo() { return string("flowtime_co_work_info", null); }
    public void setFlowtimeCoWorkInfo(String value) { putString("flowtime_co_work_info", value); }

    public String getLast7Times() { return string("last_7_times", null); }
    public void setLast7Times(String value) { putString("last_7_times", value); }

    public String getAttentionRelaxationReportInfo() { return string("attention_relaxation_report_info", null); }
    public void setAttentionRelaxationReportInfo(String value) { putString("attention_relaxation_report_info", value); }

    public String getRealtimeBiodataDisplayError() { return string("realtime_biodata_display_error", null); }
    public void setRealtimeBiodataDisplayError(String value) { putString("realtime_biodata_display_error", value); }

    public String getRubberBandInfo() { return string("rubber_band_info", null); }
    public void setRubberBandInfo(String value) { putString("rubber_band_info", value); }

    public String getReportExportGuide() { return string("report_export_guide", null); }
    public void setReportExportGuide(String value) { putString("report_export_guide", value); }

    public String getRateCondition() { return string("rate_condition", null); }
    public void setRateCondition(String value) { putString("rate_condition", value); }

    public String getShareCondition() { return string("share_condition", null); }
    public void setShareCondition(String value) { putString("share_condition", value); }

    // tips and cards

    /** Closed until a crashed session opens it (ForYouFragment): a new install shows no crash tip. */
    public boolean isCrashCardClosed() { return flag("crashCardClosed", true); }
    public void setCrashCardClosed(boolean value) { putFlag("crashCardClosed", value); }

    /**
     * Defaults to false, so a new install starts with no crashed session.
     */
    public boolean isLastSessionCrash() { return flag("lastSessionCrash", false); }
    public void setLastSessionCrash(boolean value) { putFlag("lastSessionCrash", value); }

    public boolean isDailyGoalSetClose() { return flag("isDailyGoalSetClose", false); }
    /**
     * The setter's name differs from its key: updateIsDailyGoalSet writes isDailyGoalSetClose,
     * which isDailyGoalSetClose reads.
     */
    public void updateIsDailyGoalSet(boolean value) { putFlag("isDailyGoalSetClose", value); }

    /**
     * From here to getAppRate the flags have getters but no setters in this class; they change
     * only through setFlag or getEditor with the same key, and stay at their defaults until then:
     * false for the closed flags, true for the three tip flags.
     */
    public boolean isCoherenceTimeTipClose() { return flag("isCoherenceTimeTipClose", false); }

    /**
     * Derived from hasFlowtime, like getShowInnerRing.
     */
    public boolean isShowCoherenceTime() { return isHasFlowtime(); }

    public boolean isLessonsSurveyClose() { return flag("isLessonsSurveyClose", false); }

    public boolean isSettingReminderClosed() { return flag("isSettingReminderClosed", false); }

    public boolean isTipJourney() { return flag("isTipJourney", true); }

    public boolean isTipJourneySample() { return flag("isTipJourneySample", true); }

    public boolean isTipLessonLike() { return flag("isTipLessonLike", true); }

    public boolean isFirstImpressionClose() { return flag("isFirstImpressionClose", false); }
    public void setFirstImpressionClose(boolean value) { putFlag("isFirstImpressionClose", value); }

    public boolean isRecordFromOtherAppClose() { return flag("isRecordFromOtherAppClose", false); }
    public void setRecordFromOtherAppClose(boolean value) { putFlag("isRecordFromOtherAppClose", value); }

    public boolean isPrivateMode() { return flag("isPrivateMode", false); }

    /**
     * The key app_rate is matched exactly, underscore included, unlike its camel-case neighbours.
     */
    public boolean getAppRate() { return flag("app_rate", false); }

    // meditation and statistics preferences

    public String getContactUsEmail() { return string("contactUsEmail", ""); }
    public void setContactUsEmail(String value) { putString("contactUsEmail", value); }

    public String getAffectiveCloudAddress() { return string("affective_cloud_address", ""); }
    /**
     * The address, key and secret are three independent strings, each empty until written.
     */
    public void setAffectiveCloudAddress(String value) { putString("affective_cloud_address", value); }

    public String getAffectiveCloudKey() { return string("affective_cloud_key", ""); }
    public void setAffectiveCloudKey(String value) { putString("affective_cloud_key", value); }

    public String getAffectiveCloudSecret() { return string("affective_cloud_secret", ""); }
    public void setAffectiveCloudSecret(String value) { putString("affective_cloud_secret", value); }

    /**
     * Values holding JSON, such as this list and the statistics order, are kept as strings and
     * read null when absent; StatisticsFragment2 treats a null or unparsable order as unset and
     * writes the default.
     */
    public String getBrainChartLegendShowList() { return string("brainChartLegendShowList", null); }
    public void setBrainChartLegendShowList(String value) { putString("brainChartLegendShowList", value); }

    public String getStatisticsViewOrder() { return string("statisticsViewOrder", null); }
    public void setStatisticsViewOrder(String value) { putString("statisticsViewOrder", value); }

    /**
     * The stored key keeps an Index suffix that the method name drops: meditationViewOrderIndex.
     */
    public String getMeditationViewOrder() { return string("meditationViewOrderIndex", null); }

    /**
     * No setter here; 0 until written through setFlag's sibling raw access or getEditor.
     */
    public int getMeditationEndSoundIndex() { return number("meditationEndSoundIndex", 0); }

    public int getMeditationEndSoundRes() { return number("meditationEndSoundRes", 0); }

    public int getMeditationTime() { return number("meditationUnguideTime", 10); }
    /**
     * Stored under meditationUnguideTime, not a key named after the method; default 10.
     */
    public void setMeditationTime(int value) { putNumber("meditationUnguideTime", value); }

    public int getCustomMeditationTime() { return number("customMeditationTime", 10); }
    /**
     * A separate key from the one above, also defaulting to 10.
     */
    public void setCustomMeditationTime(int value) { putNumber("customMeditationTime", value); }

    public boolean isCustomMeditationTime() { return flag("meditationTimeIsCustom", false); }
    /**
     * The getter isCustomMeditationTime and this setter both work on the key
     * meditationTimeIsCustom.
     */
    public void setMeditationTimeIsCustom(boolean value) { putFlag("meditationTimeIsCustom", value); }

    public boolean getMeditationTimeIsReset() { return flag("meditationTimeIsReset", false); }
    /**
     * Defaults to false until written.
     */
    public void setMeditationTimeIsReset(boolean value) { putFlag("meditationTimeIsReset", value); }
}
