/*
 * Holds a user's profile as a row of the ORMLite table tb_user, with no Gson key mappings, so its
 * fields are filled by code or by ORMLite. getAge derives an approximate age from the stored birth
 * text, and each other method reads or assigns a single field.
 */
package cn.allenex.flowtime.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

@DatabaseTable(tableName = "tb_user")
public class UserModel {

    /**
     * Local key generated by ORMLite on insert, distinct from both id and userId.
     */
    @DatabaseField(generatedId = true)
    public int mId;

    @DatabaseField(columnName = "user_id")
    public int userId;

    /**
     * Only id is unique; userId has no constraint, so several rows may share a userId.
     */
    @DatabaseField(columnName = "id",unique = true)
    public int id;

    @DatabaseField(columnName = "gender")
    public String gender;

    @DatabaseField(columnName = "user_name")
    public String userName;

    @DatabaseField(columnName = "profile_image_url")
    public String profileImageUrl;

    @DatabaseField(columnName = "device_status")
    public int deviceStatus;

    @DatabaseField(columnName = "med_offset")
    public int medOffset;

    @DatabaseField(columnName = "med_often")
    public String medOften;

    @DatabaseField(columnName = "med_start")
    public String medStart;

    @DatabaseField(columnName = "social_type")
    public int socialType;

    @DatabaseField(columnName = "birth")
    public String birth;

    /**
     * Stored as a single String, unlike Teacher, which keeps tags as a List that is not persisted.
     */
    @DatabaseField(columnName = "tags")
    public String tags;

    /**
     * Computes age as the current calendar year minus the number before the first hyphen in birth,
     * ignoring month and day, so a prefix of 1990 against a current year of 2000 gives 10 even
     * before the birthday has passed.
     */
    public int getAge() {
        int age = 0;
        int birYear = 0;
        // A null, empty or non-numeric birth leaves age at 0, either by skipping the branch or
        // through the catch, which prints the stack trace before 0 is returned.
        try {
            if (birth != null && birth != "") {
                // With no hyphen, split returns the whole string, so a birth holding only a year
                // number still parses.
                birYear = Integer.parseInt(birth.split("-")[0]);
                Calendar cal = Calendar.getInstance();
                int yearNow = cal.get(Calendar.YEAR);
                age = yearNow - birYear;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getId() {
        return id;
    }

    public int getSocialType() {
        return socialType;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getMedOffset() {
        return medOffset;
    }

    public void setMedOffset(int medOffset) {
        this.medOffset = medOffset;
    }

    public String getMedOften() {
        return medOften;
    }

    public void setMedOften(String medOften) {
        this.medOften = medOften;
    }

    public String getMedStart() {
        return medStart;
    }

    public void setMedStart(String medStart) {
        this.medStart = medStart;
    }
}
