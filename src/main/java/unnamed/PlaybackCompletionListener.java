/*
 * Reacts to a MediaPlayer finishing inside a DualMediaPlayer. Type 0 handles player A and type 1
 * handles player B. Each branch clears that player's playing flag and removes its progress
 * runnable from the shared handler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import app.player.DualMediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  /**
   * Selects which of the two players this listener handles.
   */
  public final int type;

  public final Object owner;

  @Override
  public final void onCompletion(MediaPlayer player) {
    switch (type) {
      case 0: {
        DualMediaPlayer this_ = (DualMediaPlayer) owner;
        this_.isPlayingA = false;
        // The handler may be null; then only the flag changes and no callbacks are removed.
        Handler handler = this_.handler;
        if (handler != null) {
          handler.removeCallbacks(this_.progressTaskA);
        }
        return;
      }
      case 1: {
        DualMediaPlayer this_ = (DualMediaPlayer) owner;
        this_.isPlayingB = false;
        Handler handler = this_.handler;
        if (handler != null) {
          handler.removeCallbacks(this_.progressTaskB);
        }
        return;
      }
      default:
        // Types other than 0 and 1 throw NullPointerException.
        throw null;
    }
  }

  public PlaybackCompletionListener(int type, Object owner) {
    this.type = type;
    this.owner = owner;
  }
}
