/*
 * Starts a background HandlerThread named "write_file_thread" on construction and binds a Handler
 * to its looper.
 */
package app.player;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;

public class WriteFileHelper {

    public HandlerThread writeThread;
    public static WriteFileHelper instance;

    public WriteFileHelper() {
        String path = Environment.getExternalStorageDirectory().getPath();
        path = path + File.separator;
        writeThread = new HandlerThread("write_file_thread");
        // start() must come before getLooper(), which waits until the thread's looper exists.
        writeThread.start();
        Handler handler = new Handler(writeThread.getLooper());

    }

}
