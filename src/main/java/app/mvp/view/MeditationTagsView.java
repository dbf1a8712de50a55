/*
 * View contract through which a presenter passes the loaded MeditationTagsEntity items to a
 * screen, or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.MeditationTagsEntity;

/**
 * Receives meditation tag entities as a list, or an error message.
 */
public interface MeditationTagsView extends BaseView {
    void showError(String message);
    void showMeditationTags(List<MeditationTagsEntity> meditationTags);
}
