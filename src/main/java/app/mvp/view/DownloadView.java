/*
 * Callbacks through which a download reports its OkHttp ResponseBody with the file's id, or
 * failure text.
 */
package app.mvp.view;

import okhttp3.ResponseBody;

/**
 * Each progress update carries the id of the download it refers to.
 */
public interface DownloadView extends BaseView {
    void showProgress(ResponseBody progress, long downloadFileId);
    void showError(String message);
}
