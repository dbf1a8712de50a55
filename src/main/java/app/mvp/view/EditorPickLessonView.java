/*
 * View contract through which a presenter passes the loaded EditorPickLessonEntity items to a
 * screen, or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity;

/**
 * Receives editor-pick lesson entities as a list, or an error message.
 */
public interface EditorPickLessonView extends BaseView {
    void showError(String message);
    void showEditorPickLessons(List<EditorPickLessonEntity> editorPickLessons);
}
