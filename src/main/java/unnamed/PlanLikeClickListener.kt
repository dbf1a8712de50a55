/*
 * Handles taps on the like control in OverviewDetailFragment, where _idx chooses a toggle action
 * (0) or a cancel-only action (1). A like plays the Lottie animation in place of the static icon
 * and adds lessonId to the host's favoriteLessons. It then mirrors that list onto userGoal as a
 * list plus a joined string, and persists it through goalDao and saveGoal. An unlike brings back
 * the tinted static icon and removes the id with the same save steps. The host's list is changed
 * in place and cast to ArrayList, and host.activity and the fragment's view must both still exist.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import cn.allenex.flowtime.R
import app.config.SettingManager
import app.category.OverviewDetailFragment
import com.airbnb.lottie.LottieAnimationView
import app.util.AppUtils

class PlanLikeClickListener(
    val _idx: Int,
    val lessonId: Int,
    val host: OverviewDetailFragment
) : View.OnClickListener {
    /**
     * Every click first logs an event through AppUtils, which needs host.activity; an _idx other
     * than 0 or 1 throws NullPointerException.
     */
    override fun onClick(view: View?) {
        // 0: toggle the like state, 1: cancel the like unless the animation is still running
        when (_idx) {
            0 -> {
                AppUtils.logSelectContentEvent(host.activity!!, "1908", "课程like")
                // contains(...) == false holds only for a non-null list that is missing the id. A
                // null list falls through both branches, so nothing changes on screen or in
                // storage.
                if (host.favoriteLessons?.contains(lessonId) == false) {
                    host.requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility =
                        View.VISIBLE
                    host.requireView().findViewById<LottieAnimationView>(R.id.anim_like)
                        .playAnimation()
                    host.requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.GONE
                    (host.favoriteLessons as ArrayList<Int>).add(lessonId)
                    // When userGoal is null, the list change stays in memory only.
                    if (host.userGoal != null) {
                        host.userGoal?.favoriteLessons = host.favoriteLessons
                        host.userGoal!!.favoriteLessonsString =
                            AppUtils.join(host.favoriteLessons)
                        host.goalDao?.save(host.userGoal)
                        // pendingShare becomes true after a like and false after any unlike.
                        host.pendingShare = true
                        host.saveGoal(host.userGoal)
                    }

                    // The appRate flag gates the in-app review, which is requested only while the
                    // flag is false.
                    val settingManager = SettingManager.getInstance()
                    if (!settingManager.appRate) {
                        AppUtils.requestInAppReview(host.activity!!)
                    }
                } else if (host.favoriteLessons != null) {
                    host.requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility =
                        View.GONE
                    host.requireView().findViewById<ImageView>(R.id.iv_like).visibility =
                        View.VISIBLE
                    // The static icon's tint is reset to a fixed color each time the icon is shown
                    // again.
                    host.requireView().findViewById<ImageView>(R.id.iv_like).imageTintList =
                        ColorStateList.valueOf(
                            Color.parseColor("#9AA1A9")
                        )
                    // remove resolves to removing the Int value rather than an index, so a
                    // lessonId of 2 deletes the element 2 wherever it sits in the list.
                    if (host.favoriteLessons?.contains(lessonId) == true) {
                        (host.favoriteLessons as ArrayList<Int>).remove(lessonId)
                        if (host.userGoal != null) {
                            host.userGoal?.favoriteLessons = host.favoriteLessons
                            host.userGoal!!.favoriteLessonsString =
                                AppUtils.join(host.favoriteLessons)
                            host.goalDao?.save(host.userGoal)
                            host.pendingShare = false
                            host.saveGoal(host.userGoal)
                        }
                    }
                }
            }
            1 -> {
                AppUtils.logSelectContentEvent(host.activity!!, "1909", "取消课程like")
                // A cancel tap made while the like animation runs is ignored, so a quick second
                // tap cannot undo the like partway through the animation.
                if (!host.requireView().findViewById<LottieAnimationView>(R.id.anim_like)
                        .isAnimating()
                ) {
                    host.requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility =
                        View.GONE
                    host.requireView().findViewById<ImageView>(R.id.iv_like).visibility =
                        View.VISIBLE
                    host.requireView().findViewById<ImageView>(R.id.iv_like).imageTintList =
                        ColorStateList.valueOf(
                            Color.parseColor("#9AA1A9")
                        )
                    // If the id is already absent, nothing is saved.
                    if (host.favoriteLessons?.contains(lessonId) == true) {
                        (host.favoriteLessons as ArrayList<Int>).remove(lessonId)
                        if (host.userGoal != null) {
                            host.userGoal?.favoriteLessons = host.favoriteLessons
                            host.userGoal!!.favoriteLessonsString =
                                AppUtils.join(host.favoriteLessons)
                            host.goalDao?.save(host.userGoal)
                            host.pendingShare = false
                            host.saveGoal(host.userGoal)
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
