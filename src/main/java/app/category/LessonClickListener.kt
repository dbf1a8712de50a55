/*
 * Handles a tap on a lesson shown in an OverviewDetailFragment. It logs a select-content event,
 * then picks a screen by the lesson's lessonType and starts it with the lesson's data as intent
 * extras. Type 0 opens MeditationActivity in "guide" mode with the lesson file. Types 1 and 2 both
 * open UnguidePreSettingsActivity: type 2 sends a sound file and a background image, and type 1
 * sends no sound but adds category and list titles taken from string resources. Any other type
 * only logs the event.
 */
package app.category

import android.content.Intent
import android.view.View

import app.util.AppUtils

import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity

class LessonClickListener(val fragment: OverviewDetailFragment, val lesson: NewLessonModel) :View.OnClickListener{
    override fun onClick(v: View?) {
        // The event is logged before the type is checked, so unknown types are still recorded. The
        // fragment must be attached to an activity, because activity is force-unwrapped here.
        AppUtils.logSelectContentEvent( fragment.activity!!,"1904","Course详情")
        when(lesson.lessonType){
            0 -> {
                val intent =
                    Intent(fragment.activity, MeditationActivity::class.java)
                intent.putExtra("lessonFileUrl", lesson.file)
                intent.putExtra("lessonName", lesson.name)
                intent.putExtra("meditationType", "guide")
                intent.putExtra("lessonId", lesson.id)
                fragment.startActivity(intent)
            }
            2 -> {
                val intent =
                    Intent(fragment.activity!!, UnguidePreSettingsActivity::class.java)
                intent.putExtra("bgImageUrl", lesson.backgroundImage)
                intent.putExtra("soundFileUrl", lesson.file)
                intent.putExtra("hasSound", true)
                intent.putExtra("unguideLessonId", lesson.id)
                intent.putExtra("unguideLessonName", lesson.name)
                fragment.startActivity(intent)
            }
            1 -> {
                val intent =
                    Intent(fragment.activity, UnguidePreSettingsActivity::class.java)
                // With hasSound false, no soundFileUrl or bgImageUrl is sent. The settings screen
                // gets fixed category and list titles and list position 0 instead, and the lesson
                // id must be non-null.
                intent.putExtra("hasSound", false)
                intent.putExtra("unguideLessonId", lesson.id!!)
                intent.putExtra(
                    "categoryName",
                    fragment.getString(R.string.foryou_title)
                )
                intent.putExtra(
                    "listName",
                    fragment.getString(R.string.foryou_meditation_timer_title)
                )
                intent.putExtra("listPos", 0)
                intent.putExtra("unguideLessonName", lesson.name)
                fragment.startActivity(intent)
            }
        }
    }
}
