/*
 * Process-wide event log. log() timestamps each event, writes it at info level and keeps it in a
 * bounded list that getLines() copies out. d() writes debug output only, and error() both keeps a
 * line and writes an error-level entry.
 */
package app.player;

import android.util.Log;

import cn.allenex.flowtime.mvp.presenter.LogAuthPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's event log: every line goes to the Android log with its time and is kept, the last
 * {@link #MAX_LINES} of them, for the log service. LaunchActivity signs in to that service when
 * logAuthPresenter is set.
 */
public class Logger {
    private static final String TAG = "Flowtime";
    /**
     * Cap on kept lines; the oldest goes first once it is reached.
     */
    private static final int MAX_LINES = 500;

    public static Logger instance;

    public LogAuthPresenter logAuthPresenter;

    private final List<String> lines = new ArrayList<>();

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(String event) {
        log(event, null);
    }

    public synchronized void log(String event, String detail) {
        // A new formatter on every call, so no formatter instance is shared between threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Null or empty detail adds nothing; otherwise one space joins it, so event "Upload
        // restored" with detail "net" becomes "<time> Upload restored net".
        String line = time + " " + event + (detail == null || detail.isEmpty() ? "" : " " + detail);
        Log.i(TAG, line);
        // At 500 kept lines the oldest is removed before adding, so the list never exceeds 500.
        if (lines.size() == MAX_LINES) {
            lines.remove(0);
        }
        lines.add(line);
    }

    /** The kept lines, oldest first. */
    public synchronized List<String> getLines() {
        // Returns a copy, so callers can iterate while logging goes on.
        return new ArrayList<>(lines);
    }

    /**
     * Only written to the Android log at debug level, never kept in lines.
     */
    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        error(message, null);
    }

    /**
     * The event goes through log() (kept, info level) and then to Log.e, so it shows twice in the
     * Android log.
     */
    public static void error(String message, String detail) {
        getInstance().log(message, detail);
        Log.e(TAG, detail == null ? message : message + " " + detail);
    }
}
