/*
 * A named course identified by id, holding its list of lessons.
 */
package cn.allenex.flowtime.mvp.model

data class UnguideCourse(
    val id: Int,
    val lessons: List<UnguideLesson>,
    val name: String
)
