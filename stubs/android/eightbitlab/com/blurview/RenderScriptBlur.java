/*
 * Blurs the bitmap in place and returns that same bitmap. The first RenderScript failure sets a
 * flag, and every later call then goes straight to the Java box blur. The box blur averages each
 * ARGB channel over a window of 2r+1 pixels, first along rows into a scratch array and then along
 * columns back, with the windows cut short at the edges.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Stand-in for BlurView 1.6 (not served here): blurs with RenderScript's ScriptIntrinsicBlur
 * (radius clamped to 0..25) and, where RenderScript cannot run (e.g. under Robolectric), with a
 * plain two-pass box blur in Java.
 */
public class RenderScriptBlur implements BlurAlgorithm {
    private final Context context;
    private RenderScript renderScript;
    private boolean renderScriptFailed;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        float radius = Math.max(0.1f, Math.min(25f, blurRadius));
        if (!renderScriptFailed) {
            try {
                if (renderScript == null) renderScript = RenderScript.create(context);
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
                Allocation out = Allocation.createTyped(renderScript, in.getType());
                script.setRadius(radius);
                script.setInput(in);
                script.forEach(out);
                out.copyTo(bitmap);
                in.destroy();
                out.destroy();
                script.destroy();
                return bitmap;
            } catch (Throwable t) {
                renderScriptFailed = true;
            }
        }
        boxBlur(bitmap, Math.round(radius));
        return bitmap;
    }

    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (r < 1 || w == 0 || h == 0) return;
        int[] src = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        pass(src, tmp, w, h, r, true);
        pass(tmp, src, w, h, r, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    /** One box pass along rows (horizontal) or columns, averaging each channel over 2r+1 pixels. */
    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void destroy() {
        if (renderScript != null) renderScript.destroy();
        renderScript = null;
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
