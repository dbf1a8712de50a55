/*
 * Handles taps on the editor-pick lessons. It logs the tap and looks up the lesson entity by id,
 * doing nothing if none is found. Users without premium access who tap a paid lesson go to the
 * premium screen, unless its id is in SharedConfig.indices. Every other tap records a click action
 * and starts guided meditation with the lesson's file, name, id and list position.
 */
package app.category

import app.util.AppUtils

import android.content.Intent
import android.view.View
import app.config.SettingManager
import app.config.SharedConfig
import app.player.ActionType
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity

// 非会员点击未解锁的付费课程时跳转到会员页，否则进入冥想
internal class LessonItemClickListener(private val fragment: ForYouFragment) : com.chad.library.adapter.base.listener.OnItemClickListener() {
    override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // activity!! throws if the fragment is detached when the tap arrives.
        AppUtils.logSelectContentEvent(fragment.activity!!,
            "2905-$position", "Foryou子界面 Flowtime's_pick课程-$position")
        val lesson = fragment.editorPickLessons[position].lesson
        val lessonEntity = fragment.newLessonDao.findById(lesson)
        if (lessonEntity != null) {
            if (!SettingManager.getInstance().canAccessPremium() && !lessonEntity.free) {
                // Ids listed in SharedConfig.indices stay playable without premium even when the
                // lesson is not free.
                if (lessonEntity.id !in SharedConfig.indices) {
                    val intent = Intent(fragment.activity!!, PremiumGoActivity::class.java)
                    fragment.startActivity(intent)
                    return
                }
            }
            if (fragment.editorPickLessons.isNotEmpty()) {
                fragment.postUserAction(
                    lesson,
                    "${ActionType.CLICK.value}",
                    "${fragment.getString(R.string.foryou_flowtime_pick)}",
                    position)
                // The category and list names come from string resources, so they follow the app's
                // locale.
                val intent = Intent(fragment.activity, MeditationActivity::class.java)
                intent.putExtra("lessonFileUrl", lessonEntity.file)
                intent.putExtra("lessonName", lessonEntity.name)
                intent.putExtra("lessonId", lessonEntity.id)
                intent.putExtra("meditationType", "guide")
                intent.putExtra("categoryName", "${fragment.getString(R.string.foryou_title)}")
                intent.putExtra("listName", "${fragment.getString(R.string.foryou_flowtime_pick)}")
                intent.putExtra("listPos", position)
                fragment.startActivity(intent)
            }
        }
    }
}
