/*
 * Wraps exactly one UnguideCourse, exposed under the property name course.
 */
package cn.allenex.flowtime.mvp.model

data class UnguideSoundScapeEntity(
        val course: UnguideCourse
)
