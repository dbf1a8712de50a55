/*
 * Mutable per-date record of a user's meditation and coherence time against their goals, with a
 * hand-written toString that lists every field.
 */
package cn.allenex.flowtime.mvp.model

class CalendarRequestEntity {
    var Date: String? = null
    var MeditationTime: Int? = null
    var MeditationGoal: Int? = null
    var CoherenceTime: Int? = null
    var CoherenceGoal: Int? = null
    var User: Int? = null
    /**
     * Deleted defaults to false and is the only field that can never be null.
     */
    var Deleted: Boolean = false

    override fun toString(): String {
        return "CalendarRequestEntity(Date=$Date, MeditationTime=$MeditationTime, MeditationGoal=$MeditationGoal, CoherenceTime=$CoherenceTime, CoherenceGoal=$CoherenceGoal, User=$User, Deleted=$Deleted)"
    }
}
