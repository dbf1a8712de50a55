/*
 * Holds one user's profile values as a mutable data class. Equality, hashing and copy still take
 * Tags into account, even though the custom string form drops them.
 */
package cn.allenex.flowtime.mvp.model

data class UserDetailEntity(
    var Birth: String,
    var Gender: String,
    var ID: Int,
    var WhenMeditationStartOffset: Int,
    var MeditationOften: String,
    var Name: String,
    var WhenMeditationStart: String,
    var DeviceStatus: Int,
    var Tags: List<Int>
) {
    // Tags are left out of the string form
    override fun toString(): String {
        return "UserDetailEntity(Birth='$Birth', Gender='$Gender', ID=$ID, WhenMeditationStartOffset=$WhenMeditationStartOffset, MeditationOften='$MeditationOften', Name='$Name', WhenMeditationStart='$WhenMeditationStart', DeviceStatus=$DeviceStatus)"
    }
}
