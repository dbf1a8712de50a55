/*
 * Receives lessons from a presenter and upserts each one into the local NewLessonDao table. It
 * then posts an EventBus MessageEvent with code 17 so listeners can react. Teacher and tag lists
 * are flattened into id strings with AppUtils.join before saving. Presenter errors are shown as a
 * toast on MainActivity.
 */
package app.ui.callbacks

import java.sql.SQLException

import app.mvp.view.NewLessonView
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus

class LessonSyncCallback(private val activity: MainActivity) : NewLessonView {
    override fun showNewLessons(data: List<NewLessonModel>?) {
        // Null or empty input returns before any database work, and no event is posted.
        if (data.isNullOrEmpty()) {
            return
        }
        var newLessonDao = NewLessonDao(Application.getInstance())
        data.forEach {
            try {
                it.teacherIds = AppUtils.join(it.teachers)
                it.tagIds = AppUtils.join(it.tags)
                val queryBuilder = newLessonDao.dao.queryBuilder()
                val where = queryBuilder.where()
                where.eq("id", it.id)
                val findAllId = where.query()
                if (findAllId != null && findAllId.isNotEmpty()) {
                    it.setmId(findAllId[0].getmId())
                    newLessonDao.dao.update(it)
                } else {
                    newLessonDao.dao.create(it)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
        val event = MessageEvent()
        event.messageCode = 17
        EventBus.getDefault().post(event)
    }

    override fun showError(error: String) {
        AppUtils.showToast(activity, error)
    }

}
