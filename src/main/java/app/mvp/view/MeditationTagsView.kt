package app.mvp.view

import cn.allenex.flowtime.mvp.model.MeditationTagsEntity

/**
 * Receives meditation tag entities as a list, or an error message.
 */
interface MeditationTagsView : BaseView{
    fun showError(message:String)
    fun showMeditationTags(meditationTags:List<MeditationTagsEntity>)
}
