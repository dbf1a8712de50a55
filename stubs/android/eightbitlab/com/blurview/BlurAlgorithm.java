package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Stand-in for BlurView 1.6 (not served here): blurs a bitmap for a BlurView. */
public interface BlurAlgorithm {
    /** Blurs the bitmap; returns the blurred bitmap (the same one when {@link #canModifyBitmap()}). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();

    boolean canModifyBitmap();

    Bitmap.Config getSupportedBitmapConfig();
}
