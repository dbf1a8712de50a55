package app.mvp.view

import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity

/**
 * Receives editor-pick lesson entities as a list, or an error message.
 */
interface EditorPickLessonView : BaseView{
    fun showError(message:String)
    fun showEditorPickLessons(editorPickLessons:List<EditorPickLessonEntity>)
}
