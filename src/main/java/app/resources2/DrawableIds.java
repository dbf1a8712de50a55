package app.resources2;

/**
 * As in the other id classes, ic_average_equal is read at run time and the rest are inlined.
 */
public final class DrawableIds {
    public static final int ic_average_equal;
    public static final int ic_premium_close = 2131623991;
    public static final int ic_pressure_bg_icon = 2131623993;
    public static final int ic_relaxation_bg_icon = 2131623996;
    public static final int pic_realtime_chart_bg = 2131624050;

    // Assigned here rather than inline, so this is not a compile-time constant
    static {
        ic_average_equal = 2131623944;
    }
}
