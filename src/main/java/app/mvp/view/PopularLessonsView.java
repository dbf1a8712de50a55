/*
 * View contract through which a presenter passes the loaded PopularLessonsEntity items to a
 * screen, or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.PopularLessonsEntity;

/**
 * Receives popular lesson entities as a list, or an error message.
 */
public interface PopularLessonsView extends BaseView {
    void showError(String message);
    void showPopularLessons(List<PopularLessonsEntity> popularLessons);
}
