/*
 * Only showGoalUpdated acts; the other callbacks ignore their input.
 */
package app.category

import app.mvp.view.UserGoalView
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity

// 目标更新后按收藏数量决定是否发送分类刷新事件
internal class UserGoalCallback(private val presenter: OverviewDetailFragment) : UserGoalView {
        override fun showError(error: String) {
        }

        override fun showMessage(error: String) {
        }

        override fun showGoal(entity: UserGoalEntity?) {
        }

        /**
         * After a goal update, the category refresh event fires when the favorites count is
         * exactly 1 during a pending share, or exactly 0 otherwise. A null favorites list fires
         * nothing, and the list must be an ArrayList for the cast.
         */
        override fun showGoalUpdated(entity: UserGoalEntity?) {
            if (presenter.pendingShare) {
                presenter.favoriteLessons?.let {
                    if ((it as ArrayList<Int>).size == 1) {
                        MessageEvent.postLessonLikeCategoryEvent()
                    }
                }
            } else {
                presenter.favoriteLessons?.let {
                    if ((it as ArrayList<Int>).size == 0) {
                        MessageEvent.postLessonLikeCategoryEvent()
                    }
                }
            }
        }
    }
