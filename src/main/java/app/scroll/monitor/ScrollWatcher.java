/*
 * Detects the end of a scroll by polling the view's offset on whatever thread runs this Runnable.
 * Once two polls in a row match, it sends message 17 to the Handler. A HorizontalScrollView is
 * read on X and any other view on Y. stopped starts true, so the caller must set it false before
 * running or the loop exits at once.
 */
package app.scroll.monitor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ScrollWatcher implements Runnable {
    public boolean stopped = true;
    public int lastPosition = 0;
    public View view;
    public Handler handler;

    public int interval = 50;

    public ScrollWatcher(Handler handler, View view, int interval) {
        this.handler = handler;
        this.view = view;
        this.interval = interval;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                // Each poll waits 'interval' ms, 50 unless the constructor sets another value.
                Thread.sleep(this.interval);

                int position = 0;
                if (view instanceof HorizontalScrollView) {
                    position = view.getScrollX();
                } else {
                    position = view.getScrollY();
                }

                int distance = Math.abs(lastPosition - position);
                lastPosition = position;
                // Polls of 300 then 300 give distance 0 and report the end; the first poll
                // compares against 0, so a view resting at offset 0 reports the end after one
                // interval.
                if (distance <= 0) {
                    Message msg = new Message();
                    msg.what = 17;
                    handler.sendMessage(msg);
                    //scroll end
                    stopped = true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
