/*
 * Holds one session's record in two mappings at once: ORMLite columns of tb_meditation for local
 * storage and Gson keys for the backend's JSON. Renaming a Java field changes neither mapping, but
 * changing a columnName changes the table and changing a SerializedName changes the wire format.
 * Two boolean flags have columns but no SerializedName of their own.
 */
package cn.allenex.flowtime.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One meditation's bio-data record: the averages of the session and the name of its report
 * file. Kept locally (tb_meditation) and exchanged with the backend under the names of
 * BioDataRecordRequestEntity. mId is the local key; id is the backend's (negative while local).
 */
@DatabaseTable(tableName = "tb_meditation")
public class MeditationEntity {
    @DatabaseField(generatedId = true)
    public int mId;
    /**
     * A long, unlike the int mId. The unique constraint refuses a second row with the same id, so
     * each local record needs its own distinct value.
     */
    @SerializedName("ID")
    @DatabaseField(columnName = "meditation_id", unique = true)
    public long id;
    /**
     * The owning user's id; not unique, so one user has many rows.
     */
    @SerializedName("User")
    @DatabaseField(columnName = "user")
    public int user;
    /**
     * Start and end are kept as strings in the form received, and nothing here parses them, so
     * comparing sessions by time means parsing first.
     */
    @SerializedName("StartTime")
    @DatabaseField(columnName = "start_time")
    public String startTime;
    @SerializedName("EndTime")
    @DatabaseField(columnName = "end_time")
    public String endTime;
    /**
     * Heart-rate summary as floats; like every unboxed number here, an unset value reads 0.
     */
    @SerializedName("HRAvg")
    @DatabaseField(columnName = "hr_avg")
    public float heartRateAvg;
    @SerializedName("HRMax")
    @DatabaseField(columnName = "hr_max")
    public float heartRateMax;
    @SerializedName("HRMin")
    @DatabaseField(columnName = "hr_min")
    public float heartRateMin;
    @SerializedName("HRVAvg")
    @DatabaseField(columnName = "hrv_avg")
    public float heartRateVariabilityAvg;
    /**
     * Attention and relaxation each keep an average, a maximum and a minimum, as heart rate does;
     * pressure keeps only an average.
     */
    @SerializedName("AttentionAvg")
    @DatabaseField(columnName = "attention_avg")
    public float attentionAvg;
    @SerializedName("AttentionMax")
    @DatabaseField(columnName = "attention_max")
    public float attentionMax;
    @SerializedName("AttentionMin")
    @DatabaseField(columnName = "attention_min")
    public float attentionMin;
    @SerializedName("RelaxationAvg")
    @DatabaseField(columnName = "relaxation_avg")
    public float relaxationAvg;
    @SerializedName("RelaxationMax")
    @DatabaseField(columnName = "relaxation_max")
    public float relaxationMax;
    @SerializedName("RelaxationMin")
    @DatabaseField(columnName = "relaxation_min")
    public float relaxationMin;
    @SerializedName("PressureAvg")
    @DatabaseField(columnName = "pressure_avg")
    public float pressureAvg;
    /**
     * A string session identifier, separate from both mId and id.
     */
    @SerializedName("SessionID")
    @DatabaseField(columnName = "session_id")
    public String sessionId;
    @SerializedName("CoherenceTime")
    @DatabaseField(columnName = "coherence_time")
    public int coherenceTime;
    @SerializedName("CoherenceGoal")
    @DatabaseField(columnName = "coherence_goal")
    public int coherenceGoal;
    /**
     * An int, while appVersion below is text.
     */
    @SerializedName("Version")
    @DatabaseField(columnName = "version")
    public int version;
    @SerializedName("Platform")
    @DatabaseField(columnName = "platform")
    public int platform;
    @SerializedName("AppVersion")
    @DatabaseField(columnName = "app_version")
    public String appVersion;
    /**
     * Boxed, so an absent link reads null rather than 0; every other number here defaults to 0.
     */
    @SerializedName("UserMeditationRecord")
    @DatabaseField(columnName = "user_meditation_record")
    public Integer userMeditationRecordId;
    /**
     * The report file's name, sent and received under the key File.
     */
    @SerializedName("File")
    @DatabaseField(columnName = "meditation_file")
    public String meditationFile;
    /**
     * Local flags about the report file, with a column each but no SerializedName.
     */
    @DatabaseField(columnName = "is_file_get")
    public boolean isFileGet;
    @DatabaseField(columnName = "is_file_upload")
    public boolean isFileUpload;

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getUser() { return user; }
    public void setUser(int user) { this.user = user; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public float getHeartRateAvg() { return heartRateAvg; }
    public void setHeartRateAvg(float value) { heartRateAvg = value; }
    public float getHeartRateMax() { return heartRateMax; }
    public void setHeartRateMax(float value) { heartRateMax = value; }
    public float getHeartRateMin() { return heartRateMin; }
    public void setHeartRateMin(float value) { heartRateMin = value; }
    public float getHeartRateVariabilityAvg() { return heartRateVariabilityAvg; }
    public void setHeartRateVariabilityAvg(float value) { heartRateVariabilityAvg = value; }
    public float getAttentionAvg() { return attentionAvg; }
    public void setAttentionAvg(float value) { attentionAvg = value; }
    public float getAttentionMax() { return attentionMax; }
    public void setAttentionMax(float value) { attentionMax = value; }
    public float getAttentionMin() { return attentionMin; }
    public void setAttentionMin(float value) { attentionMin = value; }
    public float getRelaxationAvg() { return relaxationAvg; }
    public void setRelaxationAvg(float value) { relaxationAvg = value; }
    public float getRelaxationMax() { return relaxationMax; }
    public void setRelaxationMax(float value) { relaxationMax = value; }
    public float getRelaxationMin() { return relaxationMin; }
    public void setRelaxationMin(float value) { relaxationMin = value; }
    public float getPressureAvg() { return pressureAvg; }
    public void setPressureAvg(float value) { pressureAvg = value; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public int getCoherenceTime() { return coherenceTime; }
    public void setCoherenceTime(int coherenceTime) { this.coherenceTime = coherenceTime; }
    public int getCoherenceGoal() { return coherenceGoal; }
    public void setCoherenceGoal(int coherenceGoal) { this.coherenceGoal = coherenceGoal; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public Integer getUserMeditationRecordId() { return userMeditationRecordId; }
    public void setUserMeditationRecordId(Integer value) { userMeditationRecordId = value; }
    public String getMeditationFile() { return meditationFile; }
    public void setMeditationFile(String meditationFile) { this.meditationFile = meditationFile; }
    /**
     * Named isFileGet and setFileGet, so bean-style tools see a property named fileGet.
     */
    public boolean isFileGet() { return isFileGet; }
    public void setFileGet(boolean value) { isFileGet = value; }
    public boolean isFileUpload() { return isFileUpload; }
    public void setFileUpload(boolean value) { isFileUpload = value; }
}
