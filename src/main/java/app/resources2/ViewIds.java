/*
 * Holds integer identifiers for views and named options as public static final int fields, one per
 * name, for other code to look up by field name. Fields with an inline literal are compile-time
 * constants copied into callers when those callers compile. The blank finals get their values only
 * when the static block runs, so callers read them through this class at run time. Both kinds are
 * mixed throughout, even within one name group, and the class has no methods or mutable state.
 */
package app.resources2;

public final class ViewIds {
    /**
     * These two entries sit out of name order. scroll_view is 2131297187, one above scrollView at
     * 2131297186 further down, and tv_user_id at 2131297525 falls in value between tv_unit at
     * 2131297521 and tv_value at 2131297528. Everything from Arousal onward is listed in ascending
     * value.
     */
    public static final int scroll_view = 2131297187;
    public static final int tv_user_id = 2131297525;
    /**
     * Capitalized names come first because they sort before lowercase ones. Their values,
     * 2131296257 up to 2131296280, are the smallest in the class, below
     * accessibility_action_clickable_span at 2131296288.
     */
    public static final int Arousal = 2131296257;
    public static final int Attention = 2131296258;
    public static final int Coherence = 2131296267;
    public static final int Pleasure = 2131296273;
    public static final int Pressure = 2131296274;
    public static final int Relaxation = 2131296276;
    public static final int Sleep = 2131296280;
    public static final int accessibility_action_clickable_span = 2131296288;
    /**
     * The accessibility_custom_action_ entries follow the text order of their suffix, not numeric
     * order, and take consecutive values. For example, _19 is 2131296300, then _2 is 2131296301
     * and _20 is 2131296302, ending at _9 with 2131296320. A reader looking for _2 finds it after
     * _19, not after _1.
     */
    public static final int accessibility_custom_action_0 = 2131296289;
    public static final int accessibility_custom_action_1 = 2131296290;
    public static final int accessibility_custom_action_10 = 2131296291;
    public static final int accessibility_custom_action_11 = 2131296292;
    public static final int accessibility_custom_action_12 = 2131296293;
    public static final int accessibility_custom_action_13 = 2131296294;
    public static final int accessibility_custom_action_14 = 2131296295;
    public static final int accessibility_custom_action_15 = 2131296296;
    public static final int accessibility_custom_action_16 = 2131296297;
    public static final int accessibility_custom_action_17 = 2131296298;
    public static final int accessibility_custom_action_18 = 2131296299;
    public static final int accessibility_custom_action_19 = 2131296300;
    public static final int accessibility_custom_action_2 = 2131296301;
    public static final int accessibility_custom_action_20 = 2131296302;
    public static final int accessibility_custom_action_21 = 2131296303;
    public static final int accessibility_custom_action_22 = 2131296304;
    public static final int accessibility_custom_action_23 = 2131296305;
    public static final int accessibility_custom_action_24 = 2131296306;
    public static final int accessibility_custom_action_25 = 2131296307;
    public static final int accessibility_custom_action_26 = 2131296308;
    public static final int accessibility_custom_action_27 = 2131296309;
    public static final int accessibility_custom_action_28 = 2131296310;
    public static final int accessibility_custom_action_29 = 2131296311;
    public static final int accessibility_custom_action_3 = 2131296312;
    public static final int accessibility_custom_action_30 = 2131296313;
    public static final int accessibility_custom_action_31 = 2131296314;
    public static final int accessibility_custom_action_4 = 2131296315;
    public static final int accessibility_custom_action_5 = 2131296316;
    public static final int accessibility_custom_action_6 = 2131296317;
    public static final int accessibility_custom_action_7 = 2131296318;
    public static final int accessibility_custom_action_8 = 2131296319;
    public static final int accessibility_custom_action_9 = 2131296320;
    public static final int action_bar = 2131296322;
    public static final int action_bar_activity_content = 2131296323;
    public static final int action_bar_container = 2131296324;
    public static final int action_bar_root = 2131296325;
    public static final int action_bar_spinner = 2131296326;
    public static final int action_bar_subtitle = 2131296327;
    public static final int action_bar_title = 2131296328;
    public static final int action_container = 2131296329;
    public static final int action_context_bar = 2131296330;
    public static final int action_divider = 2131296331;
    public static final int action_image = 2131296332;
    public static final int action_menu_divider = 2131296333;
    public static final int action_menu_presenter = 2131296334;
    public static final int action_mode_bar = 2131296335;
    public static final int action_mode_bar_stub = 2131296336;
    public static final int action_mode_close_button = 2131296337;
    public static final int action_text = 2131296338;
    public static final int actions = 2131296339;
    public static final int activity_chooser_view_content = 2131296340;
    public static final int add = 2131296356;
    public static final int alertTitle = 2131296359;
    public static final int async = 2131296368;
    public static final int automatic = 2131296375;
    /**
     * This is the first blank final in the class. Because its value comes from the static block,
     * it cannot serve as a switch case label or an annotation value, both of which need a constant
     * expression; an inline neighbour such as automatic can.
     */
    public static final int average_bar_chart;
    public static final int bar_attention;
    public static final int bar_pressure;
    public static final int bar_relaxation;
    public static final int blocking = 2131296392;
    public static final int bottom = 2131296398;
    public static final int brainwave_chart;
    public static final int bsv_brainwave_left;
    public static final int bsv_brainwave_right;
    public static final int buttonPanel = 2131296447;
    public static final int chart;
    public static final int chart_pressure;
    /**
     * chart_relaxation is inline, while chart and chart_pressure just above are blank finals. A
     * caller compiled against this class keeps its own copy of 2131296495 but looks up
     * chart_pressure's 2131296494 at run time. Changing the inline value without recompiling
     * callers leaves them holding the old number.
     */
    public static final int chart_relaxation = 2131296495;
    public static final int checkbox = 2131296500;
    public static final int checked = 2131296501;
    public static final int chronometer = 2131296502;
    public static final int content = 2131296537;
    public static final int contentPanel = 2131296538;
    public static final int custom = 2131296544;
    public static final int customPanel = 2131296545;
    public static final int decor_content_parent = 2131296553;
    public static final int default_activity_button = 2131296554;
    public static final int dialog_button = 2131296574;
    public static final int edit_query = 2131296583;
    public static final int eiv_hr;
    public static final int eiv_hrv;
    public static final int end = 2131296590;
    public static final int expand_activities_button = 2131296604;
    public static final int expanded_menu = 2131296605;
    public static final int forever = 2131296620;
    public static final int gone = 2131296636;
    public static final int group_divider = 2131296637;
    public static final int hardware = 2131296645;
    public static final int home = 2131296652;
    public static final int icon = 2131296661;
    public static final int icon_group = 2131296662;
    /**
     * icon_loading, 2131296663, is set in the static block, while icon_loading_1 beside it is an
     * inline constant with the next value, 2131296664. The two kinds of field are not kept apart
     * by name group.
     */
    public static final int icon_loading;
    public static final int icon_loading_1 = 2131296664;
    public static final int image = 2131296669;
    public static final int info = 2131296675;
    public static final int invisible = 2131296681;
    public static final int italic = 2131296682;
    public static final int item_touch_helper_previous_elevation = 2131296696;
    public static final int iv_arrow;
    public static final int iv_brain_real_time_info;
    public static final int iv_corner_icon_bg;
    /**
     * iv_fullscreen is the only inline constant among the iv_ entries. The other iv_ fields get
     * their values in the static block, from iv_arrow at 2131296699 up to
     * iv_spectrum_real_time_info at 2131296788.
     */
    public static final int iv_fullscreen = 2131296746;
    public static final int iv_heart_real_time_info;
    public static final int iv_icon;
    public static final int iv_info;
    public static final int iv_menu;
    public static final int iv_menu_icon;
    public static final int iv_spectrum_real_time_info;
    public static final int left = 2131296809;
    /**
     * The seven legend_ entries take consecutive values 2131296810 through 2131296816 in the
     * static block, directly after left at 2131296809.
     */
    public static final int legend_alpha;
    public static final int legend_attention;
    public static final int legend_beta;
    public static final int legend_delta;
    public static final int legend_gamma;
    public static final int legend_relaxation;
    public static final int legend_theta;
    public static final int line1 = 2131296819;
    public static final int line3 = 2131296820;
    public static final int line_affective_chart;
    public static final int line_chart;
    public static final int listMode = 2131296823;
    public static final int list_item = 2131296824;
    public static final int ll_avg = 2131296835;
    public static final int ll_bg;
    public static final int ll_legend;
    public static final int ll_legend_parent;
    /**
     * ll_mark_1 through ll_mark_5 hold consecutive values 2131296864 to 2131296868, so each step
     * in the suffix adds one to the value. ll_max at 2131296870 resumes the inline constants after
     * them.
     */
    public static final int ll_mark_1;
    public static final int ll_mark_2;
    public static final int ll_mark_3;
    public static final int ll_mark_4;
    public static final int ll_mark_5;
    public static final int ll_max = 2131296870;
    public static final int ll_min = 2131296872;
    public static final int ll_tip_bg;
    public static final int ll_title;
    public static final int ll_value_tip_1;
    public static final int ll_value_tip_2;
    public static final int lottie_layer_name = 2131296914;
    public static final int message = 2131296926;
    public static final int multiply = 2131296943;
    public static final int none = 2131296947;
    public static final int normal = 2131296948;
    public static final int notification_background = 2131296949;
    public static final int notification_main_column = 2131296950;
    public static final int notification_main_column_container = 2131296951;
    public static final int off = 2131296954;
    public static final int on = 2131296955;
    public static final int packed = 2131296966;
    public static final int parent = 2131296970;
    public static final int parentPanel = 2131296971;
    public static final int percent = 2131296974;
    public static final int pie_chart;
    /**
     * The ppb_ names are in text order (five, four, one, three, two), and their values rise in
     * that same order: 2131296979, 2131296980, 2131296981, 2131296985, 2131296986. So value order
     * does not follow the number word in each name.
     */
    public static final int ppb_five;
    public static final int ppb_four;
    public static final int ppb_one;
    public static final int ppb_three;
    public static final int ppb_two;
    public static final int progress_circular = 2131296989;
    public static final int progress_horizontal = 2131296990;
    public static final int radio = 2131296992;
    public static final int realtime_chart;
    /**
     * restart jumps to 2131297077 from realtime_chart at 2131296996, a gap of 81, and later
     * entries continue upward from that point.
     */
    public static final int restart = 2131297077;
    public static final int reverse = 2131297078;
    public static final int right = 2131297079;
    public static final int right_icon = 2131297080;
    public static final int right_side = 2131297081;
    public static final int rl_bg;
    public static final int rl_corner_icon_bg;
    public static final int rl_extra_view = 2131297108;
    /**
     * rl_loading_cover is set in the static block, while rl_loading_cover_1 and _2 are inline;
     * they hold 2131297120, 2131297121 and 2131297122. As with icon_loading, the unsuffixed name
     * is the blank final.
     */
    public static final int rl_loading_cover;
    public static final int rl_loading_cover_1 = 2131297121;
    public static final int rl_loading_cover_2 = 2131297122;
    public static final int rl_no_data_cover = 2131297128;
    public static final int screen = 2131297181;
    public static final int scrollIndicatorDown = 2131297183;
    public static final int scrollIndicatorUp = 2131297184;
    public static final int scrollView = 2131297186;
    public static final int search_badge = 2131297190;
    public static final int search_bar = 2131297191;
    public static final int search_button = 2131297192;
    public static final int search_close_btn = 2131297193;
    public static final int search_edit_frame = 2131297194;
    public static final int search_go_btn = 2131297195;
    public static final int search_mag_icon = 2131297196;
    public static final int search_plate = 2131297197;
    public static final int search_src_text = 2131297198;
    public static final int search_voice_btn = 2131297199;
    public static final int select_dialog_listview = 2131297204;
    public static final int sf_hrv;
    public static final int shortcut = 2131297208;
    public static final int software = 2131297224;
    public static final int spacer = 2131297228;
    public static final int split_action_bar = 2131297229;
    public static final int spread = 2131297230;
    public static final int spread_inside = 2131297231;
    public static final int src_atop = 2131297232;
    public static final int src_in = 2131297233;
    public static final int src_over = 2131297234;
    public static final int start = 2131297240;
    public static final int submenuarrow = 2131297243;
    public static final int submit_area = 2131297244;
    public static final int tabMode = 2131297253;
    public static final int tag_accessibility_actions = 2131297254;
    public static final int tag_accessibility_clickable_spans = 2131297255;
    public static final int tag_accessibility_heading = 2131297256;
    public static final int tag_accessibility_pane_title = 2131297257;
    public static final int tag_screen_reader_focusable = 2131297258;
    public static final int tag_transition_group = 2131297260;
    public static final int tag_unhandled_key_event_manager = 2131297261;
    public static final int tag_unhandled_key_listeners = 2131297262;
    public static final int text = 2131297263;
    public static final int text2 = 2131297264;
    public static final int textSpacerNoButtons = 2131297265;
    public static final int textSpacerNoTitle = 2131297266;
    public static final int time = 2131297273;
    public static final int title = 2131297281;
    public static final int titleDividerNoCustom = 2131297282;
    public static final int title_template = 2131297283;
    public static final int top = 2131297287;
    public static final int topPanel = 2131297288;
    /**
     * From tv_attention to tv_value_5, most tv_ entries are blank finals. The inline exceptions in
     * that span are tv_avg, tv_disconnect_text_2, tv_max and tv_min.
     */
    public static final int tv_attention;
    public static final int tv_attention_level;
    public static final int tv_avg = 2131297305;
    public static final int tv_center_icon;
    public static final int tv_coh_time_title;
    public static final int tv_coh_time_value;
    public static final int tv_coh_time_value_2;
    public static final int tv_color;
    public static final int tv_color_1;
    public static final int tv_color_2;
    public static final int tv_color_3;
    public static final int tv_color_4;
    public static final int tv_color_5;
    /**
     * tv_disconnect_text and tv_disconnect_text_1 are blank finals, but tv_disconnect_text_2,
     * value 2131297353, is inline. Only the last of the three is copied into callers at compile
     * time.
     */
    public static final int tv_disconnect_text;
    public static final int tv_disconnect_text_1;
    public static final int tv_disconnect_text_2 = 2131297353;
    public static final int tv_heart_rate;
    public static final int tv_hr;
    public static final int tv_hr_level;
    public static final int tv_hrv;
    public static final int tv_icon;
    public static final int tv_legend_bg;
    public static final int tv_legend_icon;
    public static final int tv_legend_left;
    public static final int tv_legend_right;
    public static final int tv_legend_text;
    public static final int tv_level;
    public static final int tv_level_2;
    /**
     * tv_max at 2131297423 is inline while tv_max_heart at 2131297424 is not, and the same split
     * holds for tv_min at 2131297431 and tv_min_heart at 2131297432.
     */
    public static final int tv_max = 2131297423;
    public static final int tv_max_heart;
    public static final int tv_min = 2131297431;
    public static final int tv_min_heart;
    public static final int tv_outer_icon;
    public static final int tv_pressure_level;
    public static final int tv_relaxation;
    public static final int tv_relaxation_level;
    public static final int tv_small_title;
    public static final int tv_text;
    public static final int tv_time_unit;
    public static final int tv_time_unit_des;
    public static final int tv_tip;
    public static final int tv_title;
    public static final int tv_title_1;
    public static final int tv_title_2;
    public static final int tv_title_3;
    public static final int tv_title_4;
    public static final int tv_title_5;
    public static final int tv_unit;
    public static final int tv_value;
    public static final int tv_value_1;
    public static final int tv_value_2;
    public static final int tv_value_3;
    public static final int tv_value_4;
    public static final int tv_value_5;
    public static final int tv_vertical = 2131297535;
    public static final int unchecked = 2131297573;
    public static final int uniform = 2131297574;
    public static final int up = 2131297577;
    /**
     * The four web_ entries after view_divide_line hold 2131297600 through 2131297603 and are set
     * in the static block; wrap and wrap_content then follow with inline values.
     */
    public static final int view_divide_line;
    public static final int web_nonetwork;
    public static final int web_progress;
    public static final int web_title;
    public static final int web_webview;
    public static final int wrap = 2131297609;
    /**
     * wrap_content's 2131297610 is the largest value declared here. Any int literal added must
     * stay at or below 2147483647 to compile.
     */
    public static final int wrap_content = 2131297610;

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // Each blank final declared above gets exactly one assignment here, in the same order as
        // the declarations. Java rejects the class at compile time if one is left unassigned or
        // assigned twice, so adding a blank-final field needs a line here too. These assignments
        // run once, on the first access that initializes the class.
        average_bar_chart = 2131296376;
        bar_attention = 2131296379;
        bar_pressure = 2131296380;
        bar_relaxation = 2131296381;
        brainwave_chart = 2131296403;
        bsv_brainwave_left = 2131296409;
        bsv_brainwave_right = 2131296410;
        chart = 2131296489;
        chart_pressure = 2131296494;
        eiv_hr = 2131296585;
        eiv_hrv = 2131296586;
        icon_loading = 2131296663;
        iv_arrow = 2131296699;
        iv_brain_real_time_info = 2131296714;
        iv_corner_icon_bg = 2131296730;
        iv_heart_real_time_info = 2131296752;
        iv_icon = 2131296753;
        iv_info = 2131296755;
        iv_menu = 2131296776;
        iv_menu_icon = 2131296777;
        iv_spectrum_real_time_info = 2131296788;
        legend_alpha = 2131296810;
        legend_attention = 2131296811;
        legend_beta = 2131296812;
        legend_delta = 2131296813;
        legend_gamma = 2131296814;
        legend_relaxation = 2131296815;
        legend_theta = 2131296816;
        line_affective_chart = 2131296821;
        line_chart = 2131296822;
        ll_bg = 2131296836;
        ll_legend = 2131296862;
        ll_legend_parent = 2131296863;
        ll_mark_1 = 2131296864;
        ll_mark_2 = 2131296865;
        ll_mark_3 = 2131296866;
        ll_mark_4 = 2131296867;
        ll_mark_5 = 2131296868;
        ll_tip_bg = 2131296887;
        ll_title = 2131296890;
        ll_value_tip_1 = 2131296893;
        ll_value_tip_2 = 2131296894;
        pie_chart = 2131296977;
        ppb_five = 2131296979;
        ppb_four = 2131296980;
        ppb_one = 2131296981;
        ppb_three = 2131296985;
        ppb_two = 2131296986;
        realtime_chart = 2131296996;
        rl_bg = 2131297082;
        rl_corner_icon_bg = 2131297091;
        rl_loading_cover = 2131297120;
        sf_hrv = 2131297207;
        tv_attention = 2131297297;
        tv_attention_level = 2131297298;
        tv_center_icon = 2131297311;
        tv_coh_time_title = 2131297316;
        tv_coh_time_value = 2131297318;
        tv_coh_time_value_2 = 2131297319;
        tv_color = 2131297326;
        // tv_color_1 through tv_color_5 get 2131297327 to 2131297331, each one above the previous,
        // starting one above tv_color's 2131297326.
        tv_color_1 = 2131297327;
        tv_color_2 = 2131297328;
        tv_color_3 = 2131297329;
        tv_color_4 = 2131297330;
        tv_color_5 = 2131297331;
        tv_disconnect_text = 2131297351;
        tv_disconnect_text_1 = 2131297352;
        tv_heart_rate = 2131297392;
        tv_hr = 2131297395;
        tv_hr_level = 2131297396;
        tv_hrv = 2131297397;
        tv_icon = 2131297398;
        tv_legend_bg = 2131297408;
        tv_legend_icon = 2131297409;
        tv_legend_left = 2131297410;
        tv_legend_right = 2131297411;
        tv_legend_text = 2131297412;
        tv_level = 2131297417;
        tv_level_2 = 2131297418;
        tv_max_heart = 2131297424;
        tv_min_heart = 2131297432;
        tv_outer_icon = 2131297443;
        tv_pressure_level = 2131297448;
        tv_relaxation = 2131297455;
        tv_relaxation_level = 2131297456;
        tv_small_title = 2131297473;
        tv_text = 2131297498;
        tv_time_unit = 2131297503;
        tv_time_unit_des = 2131297504;
        tv_tip = 2131297505;
        tv_title = 2131297508;
        // tv_title_1 through tv_title_5 get 2131297509 to 2131297513, following tv_title at
        // 2131297508 with no gap.
        tv_title_1 = 2131297509;
        tv_title_2 = 2131297510;
        tv_title_3 = 2131297511;
        tv_title_4 = 2131297512;
        tv_title_5 = 2131297513;
        tv_unit = 2131297521;
        tv_value = 2131297528;
        // tv_value_1 through tv_value_5 get 2131297529 to 2131297533, following tv_value at
        // 2131297528 with no gap.
        tv_value_1 = 2131297529;
        tv_value_2 = 2131297530;
        tv_value_3 = 2131297531;
        tv_value_4 = 2131297532;
        tv_value_5 = 2131297533;
        view_divide_line = 2131297590;
        web_nonetwork = 2131297600;
        web_progress = 2131297601;
        web_title = 2131297602;
        web_webview = 2131297603;
    }
}
