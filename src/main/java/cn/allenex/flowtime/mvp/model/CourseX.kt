/*
 * Immutable course record, where lesson_count is stored apart from the lessons list and is never
 * checked against its size.
 */
package cn.allenex.flowtime.mvp.model

data class CourseX(
        val authors: List<Any>,
        val description: String,
        val id: Int,
        val image: String,
        val is_free: Boolean,
        val lesson_count: Int,
        val lessons: List<Int>,
        val name: String,
        val tags: List<Any>
)
