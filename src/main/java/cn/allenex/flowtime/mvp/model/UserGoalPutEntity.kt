/*
 * Goal and preference values, each defaulting to null so a caller can set only some.
 */
package cn.allenex.flowtime.mvp.model

class UserGoalPutEntity(
    var MeditationGoal: Int? = null,
    var CoherenceGoal: Int? = null,
    var CategoryPreference: String? = null,
    var FavoriteLessons: List<Int>? = null
)
