/*
 * Toggles whether the current lesson is a favorite on the meditation screen. Liking shows and
 * plays the Lottie animation in place of the static icon, then adds lessonId to favoriteLessonIds.
 * Unliking is refused while that animation runs; otherwise it swaps the views back and removes the
 * id. When the list changes and a userGoal exists, the list and its joined string are written into
 * the goal. The goal is then saved through userGoalDao, isStarted is set and saveUserGoal is
 * called.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationActivity

import com.airbnb.lottie.LottieAnimationView

class MeditationLikeClickListener(
    private val position: Int,
    private val activity: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // position 0 likes the lesson, position 1 unlikes it
        when (position) {
            // Like. The view swap happens on every tap, even when the id is already in the list.
            0 -> {
                (activity as MeditationActivity).apply {
                    findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.anim_like).playAnimation()
                    findViewById<ImageView>(R.id.iv_like).visibility = View.GONE
                    // The contains check keeps lessonId from being added twice. With a null list,
                    // only the icon and animation change.
                    if (favoriteLessonIds != null && !favoriteLessonIds!!.contains(lessonId)) {
                        (favoriteLessonIds as ArrayList<Int>).add(lessonId)
                       // Without a userGoal, the id stays in the in-memory list but nothing is
                       // saved.
                       if (userGoal!=null){
                           userGoal!!.favoriteLessons = favoriteLessonIds
                           userGoal!!.favoriteLessonsString =
                               AppUtils.join(favoriteLessonIds)
                           userGoalDao?.save(userGoal)
                           // isStarted follows the like state: true here, false after an unlike.
                           isStarted = true
                           saveUserGoal(userGoal)
                       }

                    }

                }
            }
            1 -> {
                (activity as MeditationActivity).apply {
                    // The whole unlike, including the icon swap, is skipped while isAnimating on the
                    // animation view returns true.
                    if (!findViewById<LottieAnimationView>(R.id.anim_like).isAnimating) {
                        findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                        if (favoriteLessonIds != null && favoriteLessonIds!!.contains(lessonId)) {
                            (favoriteLessonIds as ArrayList<Int>).remove(lessonId)
                            if (userGoal!=null){
                                userGoal!!.favoriteLessons = favoriteLessonIds
                                userGoal!!.favoriteLessonsString =
                                    AppUtils.join(favoriteLessonIds)
                                // Both the list and its joined string are updated before saving,
                                // so the two forms match.
                                userGoalDao?.save(userGoal)
                                isStarted = false
                                saveUserGoal(userGoal)
                            }

                        }
                    }
                }
            }
        }
    }
}
