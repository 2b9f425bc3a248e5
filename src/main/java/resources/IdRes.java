/*
 * Named int values, one public static field per name, in an abstract class used only for those
 * fields, read as IdRes.name. The values rise in the alphabetical order of the names, with gaps
 * between groups. The fields are not final, so they are not compile-time constants and cannot
 * serve as switch case labels.
 */
package resources;

public abstract class IdRes {

    /**
     * accessibility_action_clickable_span is 2131427348, the lowest value here. The custom action
     * fields follow directly from 2131427349.
     */
    public static int accessibility_action_clickable_span = 2131427348;
    /**
     * The 32 custom action fields, numbered 0 to 31, take consecutive values from 2131427349 to
     * 2131427380 in the string order of their names, not numeric order: 0, 1, 10 to 19, 2, 20 to
     * 29, 3, 30, 31, then 4 to 9. So a field's value cannot be found by adding its number to
     * accessibility_custom_action_0.
     */
    public static int accessibility_custom_action_0 = 2131427349;
    public static int accessibility_custom_action_1 = 2131427350;
    public static int accessibility_custom_action_10 = 2131427351;
    public static int accessibility_custom_action_11 = 2131427352;
    public static int accessibility_custom_action_12 = 2131427353;
    public static int accessibility_custom_action_13 = 2131427354;
    public static int accessibility_custom_action_14 = 2131427355;
    public static int accessibility_custom_action_15 = 2131427356;
    public static int accessibility_custom_action_16 = 2131427357;
    public static int accessibility_custom_action_17 = 2131427358;
    public static int accessibility_custom_action_18 = 2131427359;
    public static int accessibility_custom_action_19 = 2131427360;
    /**
     * For example, accessibility_custom_action_2 is 2131427361, twelve past action_0, because
     * action_1 and action_10 to action_19 sort before it.
     */
    public static int accessibility_custom_action_2 = 2131427361;
    public static int accessibility_custom_action_20 = 2131427362;
    public static int accessibility_custom_action_21 = 2131427363;
    public static int accessibility_custom_action_22 = 2131427364;
    public static int accessibility_custom_action_23 = 2131427365;
    public static int accessibility_custom_action_24 = 2131427366;
    public static int accessibility_custom_action_25 = 2131427367;
    public static int accessibility_custom_action_26 = 2131427368;
    public static int accessibility_custom_action_27 = 2131427369;
    public static int accessibility_custom_action_28 = 2131427370;
    public static int accessibility_custom_action_29 = 2131427371;
    public static int accessibility_custom_action_3 = 2131427372;
    public static int accessibility_custom_action_30 = 2131427373;
    public static int accessibility_custom_action_31 = 2131427374;
    public static int accessibility_custom_action_4 = 2131427375;
    public static int accessibility_custom_action_5 = 2131427376;
    public static int accessibility_custom_action_6 = 2131427377;
    public static int accessibility_custom_action_7 = 2131427378;
    public static int accessibility_custom_action_8 = 2131427379;
    public static int accessibility_custom_action_9 = 2131427380;
    /**
     * There is a gap here. action_container is 2131427393, thirteen past
     * accessibility_custom_action_9 at 2131427380.
     */
    public static int action_container = 2131427393;
    public static int action_divider = 2131427395;
    public static int action_image = 2131427399;
    public static int action_text = 2131427405;
    public static int actions = 2131427406;
    public static int async = 2131427424;
    public static int blocking = 2131427442;
    public static int chronometer = 2131427514;
    public static int dialog_button = 2131427582;
    public static int edit_text_id = 2131427607;
    public static int forever = 2131427696;
    public static int hide_ime_id = 2131427751;
    public static int icon = 2131427765;
    public static int icon_group = 2131427766;
    public static int info = 2131427811;
    public static int italic = 2131427821;
    /**
     * line1 and line3 hold adjacent values, 2131427866 and 2131427867. This class has no line2
     * field.
     */
    public static int line1 = 2131427866;
    public static int line3 = 2131427867;
    public static int normal = 2131428005;
    public static int notification_background = 2131428009;
    public static int notification_main_column = 2131428010;
    public static int notification_main_column_container = 2131428011;
    public static int right_icon = 2131428086;
    public static int right_side = 2131428088;
    /**
     * The thirteen tag_ fields run consecutively from 2131428206 to 2131428218, and text follows
     * at 2131428219.
     */
    public static int tag_accessibility_actions = 2131428206;
    public static int tag_accessibility_clickable_spans = 2131428207;
    public static int tag_accessibility_heading = 2131428208;
    public static int tag_accessibility_pane_title = 2131428209;
    public static int tag_on_apply_window_listener = 2131428210;
    public static int tag_on_receive_content_listener = 2131428211;
    public static int tag_on_receive_content_mime_types = 2131428212;
    public static int tag_screen_reader_focusable = 2131428213;
    public static int tag_state_description = 2131428214;
    public static int tag_transition_group = 2131428215;
    public static int tag_unhandled_key_event_manager = 2131428216;
    public static int tag_unhandled_key_listeners = 2131428217;
    public static int tag_window_insets_animation_callback = 2131428218;
    public static int text = 2131428219;
    public static int text2 = 2131428220;
    /**
     * time jumps to 2131428240, twenty past text2 at 2131428220. title, the last and highest
     * value, follows at 2131428241.
     */
    public static int time = 2131428240;
    public static int title = 2131428241;
}
