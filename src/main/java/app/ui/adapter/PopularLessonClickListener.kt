/*
 * Click handler for one lesson row in the For you popular lessons list. It first logs an analytics
 * event. A locked lesson then sends the user to the premium page. Otherwise it posts a click user
 * action and opens MeditationActivity in guide mode with the lesson's file, name, id and list
 * position. The lesson is read through a Ref, so the handler uses whatever lessonRef.element holds
 * at click time.
 */
package app.ui.adapter

import android.content.Intent
import android.view.View
import app.config.SettingManager
import app.config.SharedConfig
import app.player.ActionType
import app.useraction.UserActionManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.model.UserActionPostEntity
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.internal.Ref

class PopularLessonClickListener(private val adapter: LessonAdapter, private val helper: BaseViewHolder, private val lessonRef: Ref.ObjectRef<NewLessonModel>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both the event id and its label embed the category type and the row's current adapter
        // position.
        AppUtils.logSelectContentEvent(adapter.mContext!!, "2906-${adapter.categoryType}-${helper.adapterPosition!!}", "Foryou子界面 Popular_lessons课程-${adapter.categoryType}-${helper.adapterPosition!!}")
        // Locked lessons open the premium page unless their id is in the unlocked set
        if (!SettingManager.getInstance().canAccessPremium() && !lessonRef.element.free && !SharedConfig.indices.contains(lessonRef.element.id)) {
            adapter.mContext.startActivity(Intent(adapter.mContext, PremiumGoActivity::class.java))
            // Returning here means a locked lesson posts no user action and does not open the
            // player.
            return
        }
        val userId = SettingManager.getInstance().userId
        UserActionManager.postUserAction(UserActionPostEntity().also {
            it.Interaction = ActionType.CLICK.value
            it.LessonID = lessonRef.element.id
            it.URICategory = "For you"
            it.URIList = "${adapter.mContext.getString(R.string.foryou_popular_lessons_title)}-${adapter.categoryName}"
            // adapterPosition is read at click time. While the row is being removed it can be
            // RecyclerView.NO_POSITION (-1).
            it.URIListOrder = helper.adapterPosition
            it.TriggerTime = AppUtils.formatIsoTime(System.currentTimeMillis())
            it.UserID = userId
            it.Platform = 2
        })
        // The extra keys must match what MeditationActivity reads. listName repeats the URIList
        // text posted above, so the action and the player describe the same list.
        val intent = Intent(adapter.mContext, MeditationActivity::class.java)
        intent.putExtra("lessonFileUrl", lessonRef.element.file)
        intent.putExtra("lessonName", lessonRef.element.name)
        intent.putExtra("lessonId", lessonRef.element.id)
        intent.putExtra("categoryName", adapter.mContext.getString(R.string.foryou_title))
        intent.putExtra("listName", "${adapter.mContext.getString(R.string.foryou_popular_lessons_title)}-${adapter.categoryName}")
        intent.putExtra("listPos", helper.adapterPosition)
        intent.putExtra("meditationType", "guide")
        adapter.mContext.startActivity(intent)
    }

}
