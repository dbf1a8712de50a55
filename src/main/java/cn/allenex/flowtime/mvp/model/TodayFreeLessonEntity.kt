package cn.allenex.flowtime.mvp.model

/**
 * Equality and hashing still include Date, even though toString leaves it out.
 */
data class TodayFreeLessonEntity(
        val Date: String,
        val Lessons: List<Int>
) {
    // Only the lessons are part of the string form
    override fun toString(): String {
        return "TodayFreeLessonEntity(Lessons=$Lessons)"
    }
}
