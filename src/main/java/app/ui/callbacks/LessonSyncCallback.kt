package app.ui.callbacks

import java.sql.SQLException

import app.mvp.view.NewLessonView
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.activity.MainActivity
import q1.b.a.c

/**
 * Writes received lessons to the local database, then posts message 17.
 */
class LessonSyncCallback(private val activity: MainActivity) : NewLessonView {
    override fun showNewLessons(data: List<NewLessonModel>?) {
        // A null or empty list returns early, and no event is posted.
        if (data.isNullOrEmpty()) {
            return
        }
        var newLessonDao = NewLessonDao(Application.getInstance())
        data.forEach {
            try {
                // Teacher and tag lists are joined into id fields before the lesson is saved.
                it.teacherIds = AppUtils.joinList(it.teachers)
                it.tagIds = AppUtils.joinList(it.tags)
                val queryBuilder = newLessonDao.dao.o()
                val where = queryBuilder.g()
                where.c("id", it.id)
                val findAllId = where.e()
                // An existing row with the same "id" is updated under its mId, and only the first
                // match is used. Otherwise the lesson is passed to n0.
                if (findAllId != null && findAllId.isNotEmpty()) {
                    it.setmId(findAllId[0].getmId())
                    newLessonDao.dao.update(it)
                } else {
                    newLessonDao.dao.n0(it)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
        // Posted once after the loop, even if some lessons failed to save.
        val event = MessageEvent()
        event.messageCode = 17
        c.b().f(event)
    }

    override fun showError(error: String) {
        AppUtils.showToast(activity, error)
    }

}
