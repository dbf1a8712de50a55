/*
 * One lesson of a course, whose position there is order_in_course.
 */
package cn.allenex.flowtime.mvp.model

data class UnguideLesson(
    val detail: Detail,
    val duration: String,
    val file: String,
    val id: Int,
    val name: String,
    val order_in_course: Int
)
