/*
 * View contract through which a presenter passes the loaded FirmwareVersionEntity items to a
 * screen, or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity;

/**
 * Receives firmware version entities as a list, or an error message.
 */
public interface FirmwareVersionView extends BaseView {
    void showError(String message);
    void showFirmwareVersions(List<FirmwareVersionEntity> firmwareVersions);
}
