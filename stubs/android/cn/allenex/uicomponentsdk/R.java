package cn.allenex.uicomponentsdk;

import java.util.Arrays;

/**
 * Stand-in for the R class of the headband maker's UI-component SDK (not available). Its ids and
 * strings are the app's own resources (res/values ids.xml, strings.xml), so they are the app's R
 * values. The SDK's layout view_chart_highlight_icon and styleable CustomVerticalTextView are not
 * in the app's res: they are looked up in cn.allenex.flowtime.R at class load, so they work once
 * res holds them; until then the layout id is 0 (inflating it throws) and the styleable falls back
 * to the framework attributes android:textSize, android:textColor, android:text.
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int tv_center_icon = cn.allenex.flowtime.R.id.tv_center_icon;
        public static final int tv_outer_icon = cn.allenex.flowtime.R.id.tv_outer_icon;
        public static final int tv_relaxation = cn.allenex.flowtime.R.id.tv_relaxation;
        public static final int bar_relaxation = cn.allenex.flowtime.R.id.bar_relaxation;
        public static final int tv_attention = cn.allenex.flowtime.R.id.tv_attention;
        public static final int bar_attention = cn.allenex.flowtime.R.id.bar_attention;
        public static final int tv_relaxation_level = cn.allenex.flowtime.R.id.tv_relaxation_level;
        public static final int tv_attention_level = cn.allenex.flowtime.R.id.tv_attention_level;
    }

    public static final class string {
        public static final int sdk_report_low = cn.allenex.flowtime.R.string.sdk_report_low;
        public static final int sdk_report_nor = cn.allenex.flowtime.R.string.sdk_report_nor;
        public static final int sdk_report_high = cn.allenex.flowtime.R.string.sdk_report_high;
    }

    public static final class layout {
        public static final int view_chart_highlight_icon = (Integer) appR("layout", "view_chart_highlight_icon", 0);
    }

    public static final class styleable {
        private static final int[] FALLBACK = sorted(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text);
        public static final int[] CustomVerticalTextView = (int[]) appR("styleable", "CustomVerticalTextView", FALLBACK);
        public static final int CustomVerticalTextView_cvtv_text = (Integer) appR("styleable", "CustomVerticalTextView_cvtv_text", Arrays.binarySearch(FALLBACK, android.R.attr.text));
        public static final int CustomVerticalTextView_cvtv_textColor = (Integer) appR("styleable", "CustomVerticalTextView_cvtv_textColor", Arrays.binarySearch(FALLBACK, android.R.attr.textColor));
        public static final int CustomVerticalTextView_cvtv_textSize = (Integer) appR("styleable", "CustomVerticalTextView_cvtv_textSize", Arrays.binarySearch(FALLBACK, android.R.attr.textSize));

        private static int[] sorted(int... attrs) {
            Arrays.sort(attrs);
            return attrs;
        }
    }

    /** A field of cn.allenex.flowtime.R.&lt;type&gt;, or the fallback when res has no such resource. */
    static Object appR(String type, String name, Object fallback) {
        try {
            return Class.forName("cn.allenex.flowtime.R$" + type).getField(name).get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return fallback;
        }
    }
}
