/*
 * Callbacks for a data file: the upload result with uploadTimes and videoPath, the fetched entity
 * with todel, and two text channels.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.DataFileEntity;

public interface DataFileView extends BaseView {
    void showDataFileUploaded(DataFileEntity dataFile, Long uploadTimes, String videoPath);
    void showError(String message);
    void showMessage(String message);
    void showDataFile(DataFileEntity dataFile, Long todel);
}
