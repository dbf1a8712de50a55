/*
 * Stores teachers from the server in the local database through TeacherDao, upserting each one by
 * its server id. After the loop it posts a MessageEvent with code 18 on the default EventBus.
 * Errors are ignored.
 */
package app.ui.callbacks

import app.mvp.view.TeacherView
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.model.Teacher
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus
import java.sql.SQLException

class TeacherSyncCallback : TeacherView {
    override fun showError(error: String?) {
    }

    override fun showTeachers(teachers: MutableList<out Teacher>?) {
        // Null or empty input returns before the event, so no code-18 event is posted in that
        // case.
        if (teachers.isNullOrEmpty()) {
            return
        }
        val teacherDao = TeacherDao(Application.getInstance())
        for (teacher in teachers) {
            try {
                val queryBuilder = teacherDao.dao.queryBuilder()
                // A matching row lends its mId so update overwrites it; no match means a new row
                // is created.
                queryBuilder.where().eq("id", teacher.id)
                val list = queryBuilder.query()
                if (list == null || list.size == 0) {
                    teacherDao.dao.create(teacher)
                } else {
                    teacher.mId = list[0].mId
                    teacherDao.dao.update(teacher)
                }
            } catch (ex: SQLException) {
                // A failing teacher is printed and skipped; the loop and the final event still go
                // ahead.
                ex.printStackTrace()
            }
        }
        val messageEvent = MessageEvent()
        messageEvent.messageCode = 18
        EventBus.getDefault().post(messageEvent)
    }

}
