/*
 * Compound view that inflates a progress bar with an optional label and configures both from XML
 * attributes. initView reapplies all state, and every setter calls it again. Until setProgress is
 * called, the bar uses mMaxValue as its maximum and mValue as its progress. After setProgress, it
 * uses a maximum of 100 and the percentage in mProgress. Colours are applied by recolouring
 * GradientDrawables inside the bar's LayerDrawable.
 */
package cn.allenex.flowtime.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import cn.allenex.flowtime.R;

import app.util.AppUtils;


public class CustomProgressView extends RelativeLayout {
    public View self;
    public Context mContext;
    public int mForegroundColor;
    public int mBackgroundColor;
    /**
     * Percentage; while no custom progress is set it is derived from mValue and mMaxValue.
     */
    public int mProgress;
    public int mValue = 0;
    public int mMaxValue = 100;
    public boolean mIsShowText;
    public float mLabelSize;
    public int mLabelColor;
    public float mProgressHeight;

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflated without attaching, configured by initView, then added as the only child.
        self = LayoutInflater.from(context).inflate(R.layout.layout_common_progress, this, false);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable
                .CustomProgressView);
        // Indices are positions in R.styleable.CustomProgressView; colours fall back to the
        // uninitialised fields, which are 0.
        mForegroundColor = styledAttributes.getColor(1, mForegroundColor);
        mBackgroundColor = styledAttributes.getColor(0, mBackgroundColor);
        mValue = styledAttributes.getInt(7, mValue);
        mMaxValue = styledAttributes.getInt(5, mMaxValue);
        mIsShowText = styledAttributes.getBoolean(2, false);
        mLabelSize = styledAttributes.getDimension(4, AppUtils
                .dip2px(mContext,14F));
        mLabelColor = styledAttributes.getColor(3, Color.WHITE);
        mProgressHeight = styledAttributes.getDimension(6, AppUtils
                .dip2px(mContext,6F));
        styledAttributes.recycle();
        initView(self);
        addView(self);
    }

    private void initView(View view){

        if (!isSetProgressCustom){
            // Example: value 30, max 120 gives round(0.25*100)=25. With max 0 the float division
            // yields infinity or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
            mProgress = Math.round(mValue * 1.0f / mMaxValue * 100);
        }
        // The label is only ever made visible here, never hidden; it shows value/max even in
        // custom-progress mode.
        if (mIsShowText){
            view.findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_label)).setText(mValue+"/"+mMaxValue);
            ((TextView)view.findViewById(R.id.tv_label)).setTextColor(mLabelColor);
            ((TextView)view.findViewById(R.id.tv_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelSize);
        }

        // The bar's layout params must be LinearLayout.LayoutParams, otherwise the cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                view.findViewById(R.id.progress_bar).getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) mProgressHeight;
        view.findViewById(R.id.progress_bar).setLayoutParams(layoutParams);

        ((ProgressBar)view.findViewById(R.id.progress_bar)).setMax(isSetProgressCustom ? 100 : mMaxValue);
        ((ProgressBar)view.findViewById(R.id.progress_bar)).setProgress(isSetProgressCustom ? mProgress : mValue);
        setProgressForegroundColor(mForegroundColor);
        setProgressBackgroundColor(mBackgroundColor);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Set by setProgress and never cleared here, so later setValue or setMaxValue calls still
     * leave the bar showing mProgress out of 100.
     */
    public boolean isSetProgressCustom;
    public void setProgress(int progress) {
        this.isSetProgressCustom = true;
        mProgress = progress;
        if (self != null){
            initView(self);
        }
    }

    public void setValue(int value) {
        mValue = value;
        if (self != null){
            initView(self);
        }
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (self != null){
            initView(self);
        }
    }

    /**
     * The foreground layer is a ScaleDrawable wrapping a GradientDrawable; any other id must map
     * directly to a GradientDrawable, or the cast fails.
     */
    public void setProgressColor(@IdRes int layerId,int progressColor) {
        if (self == null){
            return;
        }
        LayerDrawable layerDrawable =
                (LayerDrawable) ((ProgressBar)self.findViewById(R.id.progress_bar)).getProgressDrawable();
        GradientDrawable layerDrawable1;
        if (layerId==R.id.layer_list_progress_foreground) {
            ScaleDrawable foreground =
                    (ScaleDrawable) layerDrawable.findDrawableByLayerId(layerId);
            layerDrawable1 =
                    (GradientDrawable) foreground.getDrawable();
        }else {
            GradientDrawable background =
                    (GradientDrawable) layerDrawable.findDrawableByLayerId(layerId);
            layerDrawable1 =
                    (GradientDrawable) background;

        }

        layerDrawable1.setColor(progressColor);
    }

    public void setProgressForegroundColor(int progressForegroundColor) {
        setProgressColor(R.id.layer_list_progress_foreground,progressForegroundColor);
    }

    public void setProgressBackgroundColor(int progressForegroundColor) {
        setProgressColor(R.id.layer_list_progress_background,progressForegroundColor);

    }
}
