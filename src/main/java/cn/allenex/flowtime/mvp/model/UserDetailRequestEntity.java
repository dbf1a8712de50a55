/*
 * Carries a user's profile answers in public, unvalidated fields; toString prints every field on
 * one line.
 */
package cn.allenex.flowtime.mvp.model;

import java.util.List;

public class UserDetailRequestEntity {
    public String Name;
    public String Gender;
    public String Birth;
    public String WhenMeditationStart;
    /**
     * An int field left unassigned reads 0, so an unset offset or device status looks the same as
     * a real 0.
     */
    public int WhenMeditationStartOffset;
    public String MeditationOften;
    public int DeviceStatus;
    public List<Integer> Tags;

    @Override
    public String toString() {
        // A null string or null Tags list prints as the text null instead of throwing.
        return "UserDetailRequestEntity{" +
                "Name='" + Name + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Birth='" + Birth + '\'' +
                ", WhenMeditationStart='" + WhenMeditationStart + '\'' +
                ", WhenMeditationStartOffset=" + WhenMeditationStartOffset +
                ", MeditationOften='" + MeditationOften + '\'' +
                ", DeviceStatus=" + DeviceStatus +
                ", tags=" + Tags +
                '}';
    }
}
