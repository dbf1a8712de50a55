/*
 * Receives meditation tag entities from a presenter, copies each one into a MeditationTagsModel,
 * and upserts it into the local MeditationTagsDao table. Presenter errors are shown as a toast on
 * MainActivity. Unlike the lesson sync, no event is posted afterwards.
 */
package app.ui.callbacks

import java.sql.SQLException

import app.mvp.view.MeditationTagsView
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.model.MeditationTagsModel
import cn.allenex.flowtime.mvp.model.MeditationTagsEntity
import cn.allenex.flowtime.ui.activity.MainActivity

class MeditationTagsCallback(private val activity: MainActivity) : MeditationTagsView {
    override fun showMeditationTags(meditationTagsEntity: List<MeditationTagsEntity>?) {
        // Null or empty lists return before the DAO is created.
        if (meditationTagsEntity.isNullOrEmpty()) {
            return
        }
        var meditationTagsDao = MeditationTagsDao(Application.getInstance())
        meditationTagsEntity.forEach {
            // 将Bean数据转化为model数据
            var tagsModel = MeditationTagsModel()
            tagsModel.data = it.data
            tagsModel.id = it.id
            tagsModel.isDeleted = it.isDeleted
            tagsModel.name = it.name
            // The entity's description is stored in the model's desc field.
            tagsModel.desc = it.description
            try {
                val queryBuilder = meditationTagsDao.dao.queryBuilder()
                val where = queryBuilder.where()
                where.eq("tag_id", tagsModel.id)
                val findAllId = where.query()
                if (findAllId != null && findAllId.isNotEmpty()) {
                    tagsModel.setmId(findAllId[0].getmId())
                    meditationTagsDao.dao.update(tagsModel)
                } else {
                    meditationTagsDao.dao.create(tagsModel)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }

    override fun showError(error: String) {
        AppUtils.showToast(activity, error)
    }
}
