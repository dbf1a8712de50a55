/*
 * Holds integer identifiers for text entries as public static final int fields, one per name, for
 * other code to reference instead of writing the number. Most fields are initialized inline, so
 * they are constants that javac copies into each caller at compile time. The rest are blank finals
 * filled in by the static block, so callers read them from this class at run time, and the first
 * such read runs the static block. Neither kind can change after class initialization, and the
 * class has no methods or other state.
 */
package app.resources2;

public final class StringIds {
    /**
     * The entries from here down to abc_toolbar_collapse_description take the 27 consecutive
     * values 2131820547 through 2131820573, one per line in declaration order, so no number in
     * that span is free for a new entry.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    public static final int abc_menu_alt_shortcut_label = 2131820555;
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;
    public static final int abc_menu_delete_shortcut_label = 2131820557;
    public static final int abc_menu_enter_shortcut_label = 2131820558;
    public static final int abc_menu_function_shortcut_label = 2131820559;
    public static final int abc_menu_meta_shortcut_label = 2131820560;
    public static final int abc_menu_shift_shortcut_label = 2131820561;
    public static final int abc_menu_space_shortcut_label = 2131820562;
    public static final int abc_menu_sym_shortcut_label = 2131820563;
    public static final int abc_prepend_shortcut_label = 2131820564;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search = 2131820568;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    /**
     * The values jump here, from 2131820573 on the line above to 2131820660. Throughout the class,
     * declaration order matches rising value, so sorting by name and sorting by number give the
     * same sequence.
     */
    public static final int chart_full_screen_tip = 2131820660;
    /**
     * As a blank final, last_7_time cannot be used as a switch case label or as an annotation
     * element value, since both need a constant expression; an inline field such as
     * chart_full_screen_tip can.
     */
    public static final int last_7_time;
    public static final int sdk_alpha_wave;
    public static final int sdk_arousal;
    public static final int sdk_attention;
    public static final int sdk_beta_wave;
    /**
     * Inline constants and blank finals alternate within the sdk_ names, yet together they fill
     * 2131821095 through 2131821143 without a gap. For example, sdk_beta_wave gets 2131821098 in
     * the static block and sdk_brainwave takes 2131821099 here. Changing an inline value needs
     * every caller recompiled, while a static-block value does not.
     */
    public static final int sdk_brainwave = 2131821099;
    public static final int sdk_brainwave_legend_right = 2131821100;
    public static final int sdk_brainwave_spectrum = 2131821101;
    public static final int sdk_brainwave_spectrum_chart_title = 2131821102;
    public static final int sdk_breath_coherence;
    public static final int sdk_brianwave_legend_left = 2131821104;
    public static final int sdk_chart_title = 2131821105;
    public static final int sdk_coherence;
    public static final int sdk_delta_wave;
    public static final int sdk_gamma_wave;
    public static final int sdk_heart_rate;
    public static final int sdk_heart_rate_unit_bpm = 2131821110;
    public static final int sdk_high;
    public static final int sdk_hour = 2131821112;
    public static final int sdk_hours = 2131821113;
    public static final int sdk_hr_chart_legend_high = 2131821114;
    public static final int sdk_hr_chart_legend_low = 2131821115;
    public static final int sdk_hr_chart_legend_neutral = 2131821116;
    public static final int sdk_hrv = 2131821117;
    public static final int sdk_hrv_simple;
    public static final int sdk_low;
    public static final int sdk_max;
    public static final int sdk_meditation_no_device_tip_1 = 2131821121;
    public static final int sdk_min;
    public static final int sdk_mins;
    public static final int sdk_normal;
    public static final int sdk_pleasure;
    public static final int sdk_pressure;
    public static final int sdk_pressure_legend_high = 2131821127;
    public static final int sdk_pressure_legend_low = 2131821128;
    public static final int sdk_relaxation;
    public static final int sdk_relaxation_and_attention;
    public static final int sdk_report_average;
    public static final int sdk_report_average_2;
    public static final int sdk_report_high;
    public static final int sdk_report_last_7_time_tip_foot_1;
    public static final int sdk_report_last_7_time_tip_foot_2;
    public static final int sdk_report_last_7_time_tip_foot_3;
    public static final int sdk_report_last_7_time_tip_head;
    public static final int sdk_report_low;
    public static final int sdk_report_nor;
    public static final int sdk_second;
    public static final int sdk_sleep_state;
    public static final int sdk_theta_wave;
    public static final int sdk_time_unit = 2131821143;
    public static final int search_menu_title = 2131821144;
    /**
     * The largest value in the class, 2131821165, is still below Integer.MAX_VALUE of 2147483647,
     * so every literal fits an int; a literal past that limit would not compile.
     */
    public static final int status_bar_notification_info_overflow = 2131821165;

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // Every blank final declared above must be assigned exactly once in this block. Leaving
        // one out, or assigning it twice, is a compile-time error, so a new blank-final field
        // needs a matching line here.
        last_7_time = 2131820928;
        sdk_alpha_wave = 2131821095;
        sdk_arousal = 2131821096;
        sdk_attention = 2131821097;
        sdk_beta_wave = 2131821098;
        sdk_breath_coherence = 2131821103;
        sdk_coherence = 2131821106;
        sdk_delta_wave = 2131821107;
        sdk_gamma_wave = 2131821108;
        sdk_heart_rate = 2131821109;
        sdk_high = 2131821111;
        sdk_hrv_simple = 2131821118;
        sdk_low = 2131821119;
        sdk_max = 2131821120;
        sdk_min = 2131821122;
        sdk_mins = 2131821123;
        sdk_normal = 2131821124;
        sdk_pleasure = 2131821125;
        sdk_pressure = 2131821126;
        sdk_relaxation = 2131821129;
        sdk_relaxation_and_attention = 2131821130;
        sdk_report_average = 2131821131;
        sdk_report_average_2 = 2131821132;
        sdk_report_high = 2131821133;
        sdk_report_last_7_time_tip_foot_1 = 2131821134;
        sdk_report_last_7_time_tip_foot_2 = 2131821135;
        sdk_report_last_7_time_tip_foot_3 = 2131821136;
        sdk_report_last_7_time_tip_head = 2131821137;
        sdk_report_low = 2131821138;
        sdk_report_nor = 2131821139;
        sdk_second = 2131821140;
        sdk_sleep_state = 2131821141;
        sdk_theta_wave = 2131821142;
    }
}
