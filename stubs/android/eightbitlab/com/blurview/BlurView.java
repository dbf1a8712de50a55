/*
 * Keeps a downscaled, blurred copy of the root's drawing and paints it under its children. A
 * pre-draw listener on the root, added on attach or in setupWith and removed on detach or before a
 * new setupWith, calls updateBlur. updateBlur redraws the root into the small bitmap and has the
 * algorithm blur it, and draw stretches that bitmap back to full size. The capturing flag makes
 * this view draw nothing while the root is drawn into its bitmap, so the previous blur is not fed
 * back in. Every setter goes through the inner Facade, which writes the view's fields directly.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Stand-in for BlurView 1.6 (not served here): a FrameLayout whose background is a blurred copy of
 * what its root view draws behind it, tinted with an overlay colour. Before each frame of the
 * root (when auto-update is on) the root is drawn into a bitmap 8x smaller than this view, blurred
 * with the BlurAlgorithm, and drawn stretched under this view's children. Configure with
 * {@code setupWith(root).setBlurRadius(..).setBlurAlgorithm(new RenderScriptBlur(ctx))...}.
 */
public class BlurView extends FrameLayout {
    private static final float SCALE_FACTOR = 8f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Facade facade = new Facade();
    private ViewGroup rootView;
    private BlurAlgorithm algorithm;
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;
    private int overlayColor = Color.TRANSPARENT;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private boolean fixedMatrix;
    private boolean offsetKnown;
    private int offsetLeft, offsetTop;
    private Bitmap internalBitmap;
    private Canvas internalCanvas;
    private boolean capturing;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (autoUpdate) updateBlur();
        return true;
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Blurs what rootView draws behind this view (rootView should be an ancestor). */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        detachListener();
        this.rootView = rootView;
        this.offsetKnown = false;
        if (algorithm == null) algorithm = new RenderScriptBlur(getContext());
        if (isAttachedToWindow()) attachListener();
        return facade;
    }

    public BlurViewFacade setOverlayColor(int overlayColor) {
        return facade.setOverlayColor(overlayColor);
    }

    public BlurViewFacade setBlurRadius(float radius) {
        return facade.setBlurRadius(radius);
    }

    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return facade.setBlurAutoUpdate(enabled);
    }

    public BlurViewFacade setBlurEnabled(boolean enabled) {
        return facade.setBlurEnabled(enabled);
    }

    /** Captures and blurs the root's current drawing now (also done before each frame when auto-update is on). */
    public void updateBlur() {
        if (!blurEnabled || rootView == null || algorithm == null || getWidth() == 0 || getHeight() == 0) return;
        int w = (int) Math.ceil(getWidth() / SCALE_FACTOR);
        int h = (int) Math.ceil(getHeight() / SCALE_FACTOR);
        if (internalBitmap == null || internalBitmap.getWidth() != w || internalBitmap.getHeight() != h) {
            internalBitmap = Bitmap.createBitmap(w, h, algorithm.getSupportedBitmapConfig());
            internalCanvas = new Canvas(internalBitmap);
        }
        if (!fixedMatrix || !offsetKnown) {
            int[] root = new int[2];
            int[] self = new int[2];
            rootView.getLocationInWindow(root);
            getLocationInWindow(self);
            offsetLeft = self[0] - root[0];
            offsetTop = self[1] - root[1];
            offsetKnown = true;
        }
        internalBitmap.eraseColor(Color.TRANSPARENT);
        internalCanvas.save();
        internalCanvas.scale(w / (float) getWidth(), h / (float) getHeight());
        internalCanvas.translate(-offsetLeft, -offsetTop);
        if (frameClearDrawable != null) frameClearDrawable.draw(internalCanvas);
        capturing = true;
        try {
            rootView.draw(internalCanvas);
        } finally {
            capturing = false;
            internalCanvas.restore();
        }
        Bitmap blurred = algorithm.blur(internalBitmap, blurRadius);
        if (blurred != internalBitmap) {
            internalBitmap = blurred;
            internalCanvas = new Canvas(internalBitmap);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) return; // the root is being drawn into this view's own bitmap
        if (blurEnabled) {
            if (internalBitmap != null) {
                canvas.save();
                canvas.scale(getWidth() / (float) internalBitmap.getWidth(), getHeight() / (float) internalBitmap.getHeight());
                canvas.drawBitmap(internalBitmap, 0, 0, paint);
                canvas.restore();
            }
            canvas.drawColor(overlayColor);
        }
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        detachListener();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        offsetKnown = false;
    }

    private void attachListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private void detachListener() {
        if (rootView != null) rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private class Facade implements BlurViewFacade {
        @Override
        public BlurViewFacade setBlurEnabled(boolean enabled) {
            blurEnabled = enabled;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
            autoUpdate = enabled;
            return this;
        }

        @Override
        public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            fixedMatrix = hasFixedTransformationMatrix;
            offsetKnown = false;
            return this;
        }

        @Override
        public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
            frameClearDrawable = drawable;
            return this;
        }

        @Override
        public BlurViewFacade setBlurRadius(float radius) {
            blurRadius = radius;
            return this;
        }

        @Override
        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm blurAlgorithm) {
            if (algorithm != null && algorithm != blurAlgorithm) algorithm.destroy();
            algorithm = blurAlgorithm;
            return this;
        }

        @Override
        public BlurViewFacade setOverlayColor(int color) {
            if (overlayColor != color) {
                overlayColor = color;
                invalidate();
            }
            return this;
        }
    }
}
