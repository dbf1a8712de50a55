package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/** Stand-in for BlurView 1.6 (not served here): the chainable settings returned by BlurView.setupWith. */
public interface BlurViewFacade {
    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    /** True when the BlurView never moves relative to its root: its offset is then measured once. */
    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);

    /** Drawn under the captured root content each frame (usually the window background). */
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setOverlayColor(int overlayColor);
}
