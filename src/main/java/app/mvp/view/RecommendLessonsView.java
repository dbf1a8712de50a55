/*
 * View contract through which a presenter passes the loaded RecommendLessonsEntity items to a
 * screen, or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity;

/**
 * Receives recommended lesson entities as a list, or an error message.
 */
public interface RecommendLessonsView extends BaseView {
    void showError(String message);
    void showRecommendLessons(List<RecommendLessonsEntity> recommendLessons);
}
