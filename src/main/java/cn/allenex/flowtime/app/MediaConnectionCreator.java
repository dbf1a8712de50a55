/*
 * Rewrites download URLs before each FileDownloader connection opens. Both addresses are read from
 * SettingManager on every call, so a changed setting applies to the next download.
 */
package cn.allenex.flowtime.app;

import java.io.IOException;
import java.net.URL;

import app.config.SettingManager;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * FileDownloader's connections, as the Application sets them up. The code fetches lesson audio,
 * sounds and firmware from fixed media hosts; while the setting SettingManager.mediaAddress is
 * set, those downloads go to that address with the same path and query. Downloads addressed to
 * the backend (the data files whose URLs it hands out), and every download while the setting is
 * empty, go where they are addressed.
 */
public class MediaConnectionCreator implements FileDownloadHelper.ConnectionCreator {

    @Override
    public FileDownloadConnection create(String url) throws IOException {
        return new FileDownloadUrlConnection(address(url));
    }

    private static String address(String url) throws IOException {
        String media = SettingManager.getInstance().getMediaAddress();
        String server = SettingManager.getInstance().getServerAddress();
        // Kept as is: any URL when no media address is set, one already on the media address, or
        // one on a non-empty server address.
        if (media.isEmpty() || url.startsWith(media) || !server.isEmpty() && url.startsWith(server)) {
            return url;
        }
        // A trailing slash is cut from the media address and the URL's path and query are
        // appended: media "M/" with a URL whose path is "/a/b.mp3" and whose query is "?v=2" gives
        // "M/a/b.mp3?v=2". A malformed URL throws MalformedURLException, an IOException, which
        // reaches the downloader.
        return (media.endsWith("/") ? media.substring(0, media.length() - 1) : media) + new URL(url).getFile();
    }
}
