/*
 * Kotlin no-argument lambda that starts or cancels SensorContactCheckActivity's delayed check.
 * Both branches use the activity's isTimerRunning flag, handler and checkRunnable. Branch 0 posts
 * the runnable to run 1500 ms later, and branch 1 removes it.
 */
package unnamed;

import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SensorContactCheckTimer extends Lambda<Unit> implements Function0<Unit> {
    // 0 starts the delayed contact check, 1 cancels it
    public final int branch;
    public final Object target;

   @Override
   public final Unit invoke() {
      switch (this.branch) {
         case 0:
            SensorContactCheckActivity activity = (SensorContactCheckActivity)this.target;
            // The flag stops repeated starts from queueing the runnable twice. A second start
            // before a cancel does nothing.
            if (!activity.isTimerRunning) {
               activity.isTimerRunning = true;
               activity.handler.postDelayed(activity.checkRunnable, 1500L);
            }

            return Unit.INSTANCE;
         case 1:
            SensorContactCheckActivity runningActivity = (SensorContactCheckActivity)this.target;
            // Cancelling when nothing is running leaves the handler untouched. After a cancel, the
            // next start posts the runnable again.
            if (runningActivity.isTimerRunning) {
               runningActivity.isTimerRunning = false;
               runningActivity.handler.removeCallbacks(runningActivity.checkRunnable);
            }

            return Unit.INSTANCE;
         default:
            throw null;
      }
   }

    public SensorContactCheckTimer(int branch, Object target) {
        super(0);
        this.branch = branch;
        this.target = target;
    }
}
