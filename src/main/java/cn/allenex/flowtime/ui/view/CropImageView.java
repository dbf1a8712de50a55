/*
 * Loads a bitmap from a URL through Glide, or takes one directly, crops it to a configured width
 * and height by a gravity code, shows the crop and passes it with a Palette to an optional
 * callback. init reads size, URL and gravity from XML attributes and starts a load at once;
 * setImageUrl and the two-argument setBackground reuse the stored size and gravity. setBitmap also
 * posts the crop to CourseImageCache's handler together with courseId. Each new URL load clears
 * the previous Glide target, so only the latest request can set the image.
 */
package cn.allenex.flowtime.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.allenex.flowtime.R;
import app.player.CourseImageCache;
import app.player.CourseImageSaver;

/**
 * 根据图片url进行居中截取处理，组合成完整显示的图片
 */
public class CropImageView extends AppCompatImageView {
    public Context mContext;
    /**
     * Current Glide target, kept so the next URL load can clear it before starting a new one.
     */
    public SimpleTarget<Bitmap> mImageTarget;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Indices 0 to 3 are positions in R.styleable.CropImageView; width and height default to
        // 200 and gravity to 0.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        if (styledAttributes != null) {
            mImageWidth = styledAttributes.getInteger(3, 200);
            mImageHeight = styledAttributes.getInteger(1, 200);
            mImageUrl = styledAttributes.getString(2);
            mCropGravity = styledAttributes.getInteger(0, 0);

            // Starts loading during construction; when no URL attribute is given the URL is null
            // and nothing is requested.
            setBackground(mImageUrl, mImageWidth, mImageHeight, mCropGravity);
            styledAttributes.recycle();
        }
    }

    /**
     * Copies every pixel into a new bitmap of the same size, so the result is ARGB_8888 whatever
     * the source's config.
     */
    private Bitmap adjustOpacity(Bitmap bitmap) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int[] pixels = new int[bWidth * bHeight]; // The array to save the pixels of image;
        bitmap.getPixels(pixels, 0, bWidth, 0, 0, bWidth, bHeight);
        Bitmap bitmapRlt = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        bitmapRlt.setPixels(pixels, 0, bWidth, 0, 0, bWidth, bHeight);
        return bitmapRlt;
    }

    /**
     * 按对齐方式截取图片
     * gravity: 0 顶部水平居中, 1/2 居中, 3 左下
     */
    private Bitmap createBitmap(Bitmap source, float targetWidth, float targetHeight, int gravity) {
        // A gravity outside 0 to 3 matches no case and the source is returned uncropped.
        Bitmap processBitmap = source;
        switch (gravity) {
            // Keeps the left edge and aligns the bottom edges, so y = sourceHeight - targetHeight,
            // clamped at 0.
            case 3:
                // Example: source 300x500, target 200x200 gives x 0, y 300, size 200x200.
                if (targetWidth < source.getWidth()) {
                    processBitmap = Bitmap.createBitmap(source, 0,
                            (int) Math.max(0, source.getHeight() - targetHeight),
                            (int) targetWidth, (int) Math.min(targetHeight, source.getHeight()));
                } else {
                    processBitmap = Bitmap.createBitmap(source, 0,
                            (int) Math.max(0, source.getHeight() - targetHeight), source.getWidth(),
                            (int) Math.min(targetHeight, source.getHeight()));
                }
                break;
            case 1:
            case 2:
                // Centres both ways. Example: source 400x300, target 200x200 gives x 200-100=100
                // and y max(0,150-100)=50. x is not clamped, but this branch only runs when the
                // target is narrower than the source, so x stays positive.
                if (targetWidth < source.getWidth()) {
                    processBitmap = Bitmap.createBitmap(source,
                            (int)(source.getWidth() * 1.0f/2 - targetWidth/2),
                            (int) Math.max(0, source.getHeight() * 1.0f/2 - targetHeight/2),
                            (int) targetWidth, (int) Math.min(targetHeight, source.getHeight()));
                } else {
                    // When the target is at least as wide as the source, the full width is kept
                    // and only the height is cropped.
                    processBitmap = Bitmap.createBitmap(source, 0,
                            (int) Math.max(0, source.getHeight() * 1.0f/2 - targetHeight/2),
                            source.getWidth(), (int) Math.min(targetHeight, source.getHeight()));
                }
                break;
            case 0:
                // Pins the top edge (y 0) and centres horizontally; height is capped at the source
                // height.
                if (targetWidth < source.getWidth()) {
                    processBitmap = Bitmap.createBitmap(source,
                            (int)(source.getWidth() * 1.0f/2 - targetWidth/2), 0,
                            (int) targetWidth, (int) Math.min(targetHeight, source.getHeight()));
                } else {
                    processBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            (int) Math.min(targetHeight, source.getHeight()));
                }
                break;
        }
        return processBitmap;
    }

    public float mImageWidth;
    public float mImageHeight;
    public String mImageUrl;
    public IPaletteCallback mPaletteCallback;
    public int mCropGravity;
    /**
     * Set by setBitmap and the two-argument setBackground; setBitmap passes it to
     * CourseImageSaver.
     */
    public int courseId;

    /**
     * Crops, shows the result and generates the Palette synchronously on the calling thread. A
     * null bitmap is ignored.
     */
    public void setBitmap(Bitmap bitmap, int courseId){
        this.courseId=courseId;
        if (bitmap != null) {
            Bitmap processBitmap = createBitmap(bitmap, mImageWidth, mImageHeight, mCropGravity);
            if (processBitmap != null) {
                setImageBitmap(processBitmap);
                // Runs the saver on the cache handler's thread with courseId, gravity and the
                // cropped bitmap.
                CourseImageCache.getInstance().handler.post(new CourseImageSaver(courseId, mCropGravity, processBitmap));
                Palette palette = new Palette.Builder(processBitmap).generate();
                if (mPaletteCallback != null){
                    mPaletteCallback.onPaletteGenerated(processBitmap,palette);
                }
            }
        }
    }


    public void setImageUrl(String url,int courseId) {
        mImageUrl = url;
        setBackground(mImageUrl,courseId);
    }

    /**
     * Uses the stored width, height and gravity, so these come from XML attributes or defaults.
     */
    public void setBackground(String url,int courseId) {
        this.courseId=courseId;
        setBackground(url, mImageWidth, mImageHeight, mCropGravity);
    }

    /**
     * Size and gravity are captured as finals, so the target crops with the values in effect when
     * the request was made.
     */
    public void setBackground(String url, final float width, final float height, final int
            cropGravity) {
        if (url != null) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
            requestBuilder.load(url);
            if (mImageTarget != null) {
                // Clearing the old target stops an earlier, slower request from overwriting the
                // newer image.
                Glide.with(mContext).clear(mImageTarget);
            }

            mImageTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        Bitmap processBitmap = createBitmap(resource, width, height,
                                cropGravity);
                        if (processBitmap != null) {
                            setImageBitmap(processBitmap);
                            Palette palette = new Palette.Builder(processBitmap).generate();
                            if (mPaletteCallback != null){
                                // Unlike setBitmap, this path hands the callback the uncropped
                                // source bitmap, while the Palette is built from the crop.
                                mPaletteCallback.onPaletteGenerated(resource,palette);
                            }
                        }
                    }
                }
            };
            requestBuilder.into(mImageTarget);
        }
    }

    /**
     * Only one callback is held; a new one replaces the old.
     */
    public void addPaletteCallBack(IPaletteCallback callback){
        this.mPaletteCallback = callback;
    }

    public interface IPaletteCallback{
        public void onPaletteGenerated(Bitmap resource, Palette palette);
    }
}
