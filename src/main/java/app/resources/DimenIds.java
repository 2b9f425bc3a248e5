/*
 * Maps names to fixed int values through public static fields and has no methods, so callers read
 * a value directly as DimenIds.name. The fields are declared in ascending name order, and their
 * values rise in the same order, mostly by one per field, with a few jumps between name groups.
 * Nothing is computed: each value is a literal assigned during class initialization, which the JVM
 * runs the first time any of these fields is read or written. Because no field is final, each read
 * fetches the current value at run time instead of a copy folded into the caller's bytecode.
 */
package app.resources;

/**
 * The class is declared abstract although it has no abstract members, so new DimenIds() does not
 * compile and the fields are reached only statically. A subclass would share these same static
 * fields rather than get its own copies. Because the fields are not final, they are not constant
 * expressions, so they cannot serve as switch case labels or annotation element values. Compare
 * them with if or look them up in a map instead.
 */
public abstract class DimenIds {
  /**
   * This is the lowest value in the class, 2131165944. Values rise by one per line from here
   * through 2131165991, so the first 48 fields occupy 48 consecutive integers (2131165991 -
   * 2131165944 + 1 = 48). Code that steps through these values, or keys a table by them, must
   * allow for the jumps further down rather than assume one unbroken range.
   */
  public static int abc_action_bar_content_inset_material = 2131165944;
  public static int abc_action_bar_content_inset_with_nav = 2131165945;
  public static int abc_action_bar_default_height_material = 2131165946;
  public static int abc_action_bar_default_padding_end_material = 2131165947;
  public static int abc_action_bar_default_padding_start_material = 2131165948;
  public static int abc_action_bar_elevation_material = 2131165949;
  public static int abc_action_bar_icon_vertical_padding_material = 2131165950;
  public static int abc_action_bar_overflow_padding_end_material = 2131165951;
  public static int abc_action_bar_overflow_padding_start_material = 2131165952;
  public static int abc_action_bar_stacked_max_height = 2131165953;
  public static int abc_action_bar_stacked_tab_max_width = 2131165954;
  public static int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
  public static int abc_action_bar_subtitle_top_margin_material = 2131165956;
  public static int abc_action_button_min_height_material = 2131165957;
  public static int abc_action_button_min_width_material = 2131165958;
  public static int abc_action_button_min_width_overflow_material = 2131165959;
  public static int abc_alert_dialog_button_bar_height = 2131165960;
  public static int abc_alert_dialog_button_dimen = 2131165961;
  public static int abc_button_inset_horizontal_material = 2131165962;
  public static int abc_button_inset_vertical_material = 2131165963;
  public static int abc_button_padding_horizontal_material = 2131165964;
  public static int abc_button_padding_vertical_material = 2131165965;
  public static int abc_cascading_menus_min_smallest_width = 2131165966;
  /**
   * Callers bind to this name, written in mixed case unlike its neighbours, and not to its number.
   * Renaming it breaks every reference to it. Changing its value, by contrast, reaches
   * already-compiled callers without recompiling them, because a non-final static field is read at
   * run time and not inlined.
   */
  public static int abc_config_prefDialogWidth = 2131165967;
  public static int abc_control_corner_material = 2131165968;
  public static int abc_control_inset_material = 2131165969;
  public static int abc_control_padding_material = 2131165970;
  public static int abc_dialog_corner_radius_material = 2131165971;
  public static int abc_dialog_fixed_height_major = 2131165972;
  public static int abc_dialog_fixed_height_minor = 2131165973;
  public static int abc_dialog_fixed_width_major = 2131165974;
  public static int abc_dialog_fixed_width_minor = 2131165975;
  public static int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
  public static int abc_dialog_list_padding_top_no_title = 2131165977;
  public static int abc_dialog_min_width_major = 2131165978;
  public static int abc_dialog_min_width_minor = 2131165979;
  public static int abc_dialog_padding_material = 2131165980;
  public static int abc_dialog_padding_top_material = 2131165981;
  public static int abc_dialog_title_divider_material = 2131165982;
  public static int abc_disabled_alpha_material_dark = 2131165983;
  public static int abc_disabled_alpha_material_light = 2131165984;
  public static int abc_dropdownitem_icon_width = 2131165985;
  public static int abc_dropdownitem_text_padding_left = 2131165986;
  public static int abc_dropdownitem_text_padding_right = 2131165987;
  public static int abc_edit_text_inset_bottom_material = 2131165988;
  public static int abc_edit_text_inset_horizontal_material = 2131165989;
  public static int abc_edit_text_inset_top_material = 2131165990;
  public static int abc_floating_window_z = 2131165991;
  /**
   * The value jumps from 2131165991 to 2131165995, so no field here holds 2131165992, 2131165993
   * or 2131165994. A reverse lookup that expects every integer in the range to have a name will
   * find nothing for those three.
   */
  public static int abc_list_item_padding_horizontal_material = 2131165995;
  public static int abc_panel_menu_list_width = 2131165996;
  public static int abc_progress_bar_height_material = 2131165997;
  public static int abc_search_view_preferred_height = 2131165998;
  public static int abc_search_view_preferred_width = 2131165999;
  public static int abc_seekbar_track_background_height_material = 2131166000;
  public static int abc_seekbar_track_progress_height_material = 2131166001;
  public static int abc_select_dialog_padding_start_material = 2131166002;
  /**
   * This is the second jump in the leading name group, from 2131166002 straight to 2131166006,
   * again skipping three values. With both jumps, the 75 fields sharing this prefix span 81
   * integers, 2131165944 through 2131166024 inclusive, and six of those integers are unassigned.
   */
  public static int abc_switch_padding = 2131166006;
  public static int abc_text_size_body_1_material = 2131166007;
  public static int abc_text_size_body_2_material = 2131166008;
  public static int abc_text_size_button_material = 2131166009;
  public static int abc_text_size_caption_material = 2131166010;
  public static int abc_text_size_display_1_material = 2131166011;
  public static int abc_text_size_display_2_material = 2131166012;
  public static int abc_text_size_display_3_material = 2131166013;
  public static int abc_text_size_display_4_material = 2131166014;
  public static int abc_text_size_headline_material = 2131166015;
  public static int abc_text_size_large_material = 2131166016;
  public static int abc_text_size_medium_material = 2131166017;
  public static int abc_text_size_menu_header_material = 2131166018;
  public static int abc_text_size_menu_material = 2131166019;
  public static int abc_text_size_small_material = 2131166020;
  public static int abc_text_size_subhead_material = 2131166021;
  public static int abc_text_size_subtitle_material_toolbar = 2131166022;
  public static int abc_text_size_title_material = 2131166023;
  public static int abc_text_size_title_material_toolbar = 2131166024;
  /**
   * After 2131166024 the next value is 2131166030, which skips five integers. The seven fields
   * from here run without a break to 2131166036, and a later name still always carries a larger
   * value.
   */
  public static int compat_button_inset_horizontal_material = 2131166030;
  public static int compat_button_inset_vertical_material = 2131166031;
  public static int compat_button_padding_horizontal_material = 2131166032;
  public static int compat_button_padding_vertical_material = 2131166033;
  public static int compat_control_corner_material = 2131166034;
  public static int compat_notification_large_icon_max_height = 2131166035;
  public static int compat_notification_large_icon_max_width = 2131166036;
  /**
   * This is the largest jump before the final group: going from 2131166036 to 2131166086 leaves 49
   * integers without a name. The two fields here take the consecutive values 2131166086 and
   * 2131166087.
   */
  public static int disabled_alpha_material_dark = 2131166086;
  public static int disabled_alpha_material_light = 2131166087;
  /**
   * The value jumps from 2131166087 to 2131166123, skipping 35 integers. From here the values run
   * without a break for 251 fields, ending at 2131166373 with the last field of the long prefixed
   * group below (2131166373 - 2131166123 + 1 = 251).
   */
  public static int fastscroll_default_thickness = 2131166123;
  public static int fastscroll_margin = 2131166124;
  public static int fastscroll_minimum_range = 2131166125;
  public static int highlight_alpha_material_colored = 2131166126;
  public static int highlight_alpha_material_dark = 2131166127;
  public static int highlight_alpha_material_light = 2131166128;
  public static int hint_alpha_material_dark = 2131166129;
  public static int hint_alpha_material_light = 2131166130;
  public static int hint_pressed_alpha_material_dark = 2131166131;
  public static int hint_pressed_alpha_material_light = 2131166132;
  /**
   * These three fields run straight into the group that follows, because 2131166135 is followed
   * directly by 2131166136. A field inserted between them with a value in this run would collide
   * with an existing value unless every later value moved up by one.
   */
  public static int item_touch_helper_max_drag_scroll_per_frame = 2131166133;
  public static int item_touch_helper_swipe_escape_max_velocity = 2131166134;
  public static int item_touch_helper_swipe_escape_velocity = 2131166135;
  /**
   * This starts the largest name group: 238 fields from 2131166136 to 2131166373 with no holes.
   * Since 2131166373 - 2131166136 + 1 = 238 equals the field count, each integer in that range has
   * exactly one name here. Values strictly increase throughout the class, so no two fields share a
   * value, and that is what lets a value map back to a single name.
   */
  public static int lb_action_1_line_height = 2131166136;
  public static int lb_action_2_lines_height = 2131166137;
  public static int lb_action_button_corner_radius = 2131166138;
  public static int lb_action_icon_margin = 2131166139;
  public static int lb_action_padding_horizontal = 2131166140;
  public static int lb_action_text_size = 2131166141;
  public static int lb_action_with_icon_padding_end = 2131166142;
  public static int lb_action_with_icon_padding_start = 2131166143;
  public static int lb_basic_card_content_text_size = 2131166144;
  public static int lb_basic_card_info_badge_margin = 2131166145;
  public static int lb_basic_card_info_badge_size = 2131166146;
  public static int lb_basic_card_info_height = 2131166147;
  public static int lb_basic_card_info_height_no_content = 2131166148;
  public static int lb_basic_card_info_padding_bottom = 2131166149;
  public static int lb_basic_card_info_padding_horizontal = 2131166150;
  public static int lb_basic_card_info_padding_top = 2131166151;
  public static int lb_basic_card_info_text_margin = 2131166152;
  public static int lb_basic_card_main_height = 2131166153;
  public static int lb_basic_card_main_width = 2131166154;
  public static int lb_basic_card_title_text_size = 2131166155;
  public static int lb_browse_expanded_row_no_hovercard_bottom_padding = 2131166156;
  public static int lb_browse_expanded_selected_row_top_padding = 2131166157;
  public static int lb_browse_header_description_text_size = 2131166158;
  public static int lb_browse_header_fading_length = 2131166159;
  public static int lb_browse_header_height = 2131166160;
  public static int lb_browse_header_padding_end = 2131166161;
  public static int lb_browse_header_select_duration = 2131166162;
  public static int lb_browse_header_select_scale = 2131166163;
  public static int lb_browse_header_text_size = 2131166164;
  public static int lb_browse_headers_vertical_spacing = 2131166165;
  public static int lb_browse_headers_width = 2131166166;
  public static int lb_browse_headers_z = 2131166167;
  public static int lb_browse_item_horizontal_spacing = 2131166168;
  public static int lb_browse_item_vertical_spacing = 2131166169;
  public static int lb_browse_padding_bottom = 2131166170;
  public static int lb_browse_padding_end = 2131166171;
  public static int lb_browse_padding_start = 2131166172;
  public static int lb_browse_padding_top = 2131166173;
  public static int lb_browse_row_hovercard_description_font_size = 2131166174;
  public static int lb_browse_row_hovercard_max_width = 2131166175;
  public static int lb_browse_row_hovercard_title_font_size = 2131166176;
  public static int lb_browse_rows_fading_edge = 2131166177;
  public static int lb_browse_rows_margin_start = 2131166178;
  public static int lb_browse_rows_margin_top = 2131166179;
  public static int lb_browse_section_header_text_size = 2131166180;
  public static int lb_browse_selected_row_top_padding = 2131166181;
  public static int lb_browse_title_height = 2131166182;
  public static int lb_browse_title_icon_height = 2131166183;
  public static int lb_browse_title_icon_max_width = 2131166184;
  public static int lb_browse_title_text_size = 2131166185;
  /**
   * This field checks the one-step rule mid-group. Its value, 2131166186, minus the group start
   * 2131166136, plus 1, gives 51, and it is indeed the 51st field of the group. Position and value
   * move together only because this run has no holes.
   */
  public static int lb_control_button_diameter = 2131166186;
  public static int lb_control_button_height = 2131166187;
  public static int lb_control_button_secondary_diameter = 2131166188;
  public static int lb_control_button_secondary_height = 2131166189;
  public static int lb_control_button_text_size = 2131166190;
  public static int lb_control_icon_height = 2131166191;
  public static int lb_control_icon_width = 2131166192;
  public static int lb_details_cover_drawable_parallax_movement = 2131166193;
  public static int lb_details_description_body_line_spacing = 2131166194;
  public static int lb_details_description_body_text_size = 2131166195;
  public static int lb_details_description_subtitle_text_size = 2131166196;
  public static int lb_details_description_title_baseline = 2131166197;
  public static int lb_details_description_title_line_spacing = 2131166198;
  public static int lb_details_description_title_padding_adjust_bottom = 2131166199;
  public static int lb_details_description_title_padding_adjust_top = 2131166200;
  public static int lb_details_description_title_resized_text_size = 2131166201;
  public static int lb_details_description_title_text_size = 2131166202;
  public static int lb_details_description_under_subtitle_baseline_margin = 2131166203;
  public static int lb_details_description_under_title_baseline_margin = 2131166204;
  public static int lb_details_overview_action_items_spacing = 2131166205;
  public static int lb_details_overview_action_select_duration = 2131166206;
  public static int lb_details_overview_actions_fade_size = 2131166207;
  public static int lb_details_overview_actions_height = 2131166208;
  public static int lb_details_overview_actions_padding_end = 2131166209;
  public static int lb_details_overview_actions_padding_start = 2131166210;
  public static int lb_details_overview_description_margin_bottom = 2131166211;
  public static int lb_details_overview_description_margin_end = 2131166212;
  public static int lb_details_overview_description_margin_start = 2131166213;
  public static int lb_details_overview_description_margin_top = 2131166214;
  public static int lb_details_overview_height_large = 2131166215;
  public static int lb_details_overview_height_small = 2131166216;
  public static int lb_details_overview_image_margin_horizontal = 2131166217;
  public static int lb_details_overview_image_margin_vertical = 2131166218;
  public static int lb_details_overview_margin_bottom = 2131166219;
  public static int lb_details_overview_margin_end = 2131166220;
  public static int lb_details_overview_margin_start = 2131166221;
  public static int lb_details_overview_z = 2131166222;
  public static int lb_details_rows_align_top = 2131166223;
  public static int lb_details_v2_actions_height = 2131166224;
  public static int lb_details_v2_align_pos_for_actions = 2131166225;
  public static int lb_details_v2_align_pos_for_description = 2131166226;
  public static int lb_details_v2_blank_height = 2131166227;
  public static int lb_details_v2_card_height = 2131166228;
  public static int lb_details_v2_description_margin_end = 2131166229;
  public static int lb_details_v2_description_margin_start = 2131166230;
  public static int lb_details_v2_description_margin_top = 2131166231;
  public static int lb_details_v2_left = 2131166232;
  public static int lb_details_v2_logo_margin_start = 2131166233;
  public static int lb_details_v2_logo_max_height = 2131166234;
  public static int lb_details_v2_logo_max_width = 2131166235;
  public static int lb_error_image_max_height = 2131166236;
  public static int lb_error_message_max_width = 2131166237;
  public static int lb_error_message_text_size = 2131166238;
  public static int lb_error_under_image_baseline_margin = 2131166239;
  public static int lb_error_under_message_baseline_margin = 2131166240;
  public static int lb_guidedactions_elevation = 2131166241;
  public static int lb_guidedactions_item_bottom_padding = 2131166242;
  public static int lb_guidedactions_item_checkmark_diameter = 2131166243;
  public static int lb_guidedactions_item_delimiter_padding = 2131166244;
  public static int lb_guidedactions_item_description_font_size = 2131166245;
  public static int lb_guidedactions_item_disabled_chevron_alpha = 2131166246;
  public static int lb_guidedactions_item_disabled_description_text_alpha = 2131166247;
  public static int lb_guidedactions_item_disabled_text_alpha = 2131166248;
  public static int lb_guidedactions_item_enabled_chevron_alpha = 2131166249;
  public static int lb_guidedactions_item_end_padding = 2131166250;
  public static int lb_guidedactions_item_icon_height = 2131166251;
  public static int lb_guidedactions_item_icon_width = 2131166252;
  public static int lb_guidedactions_item_space_between_title_and_description = 2131166253;
  public static int lb_guidedactions_item_start_padding = 2131166254;
  public static int lb_guidedactions_item_text_width = 2131166255;
  public static int lb_guidedactions_item_text_width_no_icon = 2131166256;
  public static int lb_guidedactions_item_title_font_size = 2131166257;
  public static int lb_guidedactions_item_top_padding = 2131166258;
  public static int lb_guidedactions_item_unselected_description_text_alpha = 2131166259;
  public static int lb_guidedactions_item_unselected_text_alpha = 2131166260;
  public static int lb_guidedactions_list_padding_end = 2131166261;
  public static int lb_guidedactions_list_padding_start = 2131166262;
  public static int lb_guidedactions_list_vertical_spacing = 2131166263;
  public static int lb_guidedactions_section_shadow_width = 2131166264;
  public static int lb_guidedactions_sublist_bottom_margin = 2131166265;
  public static int lb_guidedactions_sublist_padding_bottom = 2131166266;
  public static int lb_guidedactions_sublist_padding_top = 2131166267;
  public static int lb_guidedactions_vertical_padding = 2131166268;
  public static int lb_guidedactions_width_weight = 2131166269;
  public static int lb_guidedactions_width_weight_two_panels = 2131166270;
  public static int lb_guidedbuttonactions_width_weight = 2131166271;
  public static int lb_guidedstep_height_weight = 2131166272;
  public static int lb_guidedstep_height_weight_translucent = 2131166273;
  public static int lb_guidedstep_keyline = 2131166274;
  public static int lb_guidedstep_slide_ime_distance = 2131166275;
  public static int lb_list_row_height = 2131166276;
  public static int lb_material_shadow_details_z = 2131166277;
  public static int lb_material_shadow_focused_z = 2131166278;
  public static int lb_material_shadow_normal_z = 2131166279;
  public static int lb_onboarding_content_margin_bottom = 2131166280;
  public static int lb_onboarding_content_margin_top = 2131166281;
  public static int lb_onboarding_content_width = 2131166282;
  public static int lb_onboarding_header_height = 2131166283;
  public static int lb_onboarding_header_margin_top = 2131166284;
  public static int lb_onboarding_navigation_height = 2131166285;
  public static int lb_onboarding_start_button_height = 2131166286;
  public static int lb_onboarding_start_button_margin_bottom = 2131166287;
  public static int lb_onboarding_start_button_translation_offset = 2131166288;
  public static int lb_page_indicator_arrow_gap = 2131166289;
  public static int lb_page_indicator_arrow_radius = 2131166290;
  public static int lb_page_indicator_arrow_shadow_offset = 2131166291;
  public static int lb_page_indicator_arrow_shadow_radius = 2131166292;
  public static int lb_page_indicator_dot_gap = 2131166293;
  public static int lb_page_indicator_dot_radius = 2131166294;
  /**
   * A field's value can be traced from its position in the class. This is the 257th field, and 95
   * integers were skipped before it (3 + 3 + 5 + 49 + 35). The offset from the first value is
   * therefore (257 - 1) + 95 = 351, and 2131165944 + 351 = 2131166295, the value on this line.
   */
  public static int lb_playback_controls_card_height = 2131166295;
  public static int lb_playback_controls_child_margin_bigger = 2131166296;
  public static int lb_playback_controls_child_margin_biggest = 2131166297;
  public static int lb_playback_controls_child_margin_default = 2131166298;
  public static int lb_playback_controls_margin_bottom = 2131166299;
  /**
   * To find the name for a value, work backwards the same way. For 2131166300, the offset from the
   * group start is 2131166300 - 2131166136 = 164, so the name is the 165th field of the group,
   * which is this one.
   */
  public static int lb_playback_controls_margin_end = 2131166300;
  public static int lb_playback_controls_margin_start = 2131166301;
  public static int lb_playback_controls_padding_bottom = 2131166302;
  public static int lb_playback_controls_time_text_size = 2131166303;
  public static int lb_playback_controls_z = 2131166304;
  public static int lb_playback_current_time_margin_start = 2131166305;
  public static int lb_playback_description_margin_end = 2131166306;
  public static int lb_playback_description_margin_start = 2131166307;
  public static int lb_playback_description_margin_top = 2131166308;
  public static int lb_playback_major_fade_translate_y = 2131166309;
  public static int lb_playback_media_item_radio_icon_size = 2131166310;
  public static int lb_playback_media_radio_width_with_padding = 2131166311;
  public static int lb_playback_media_row_details_selector_width = 2131166312;
  public static int lb_playback_media_row_horizontal_padding = 2131166313;
  public static int lb_playback_media_row_radio_selector_width = 2131166314;
  public static int lb_playback_media_row_selector_round_rect_radius = 2131166315;
  public static int lb_playback_media_row_separator_height = 2131166316;
  public static int lb_playback_minor_fade_translate_y = 2131166317;
  public static int lb_playback_now_playing_bar_height = 2131166318;
  public static int lb_playback_now_playing_bar_left_margin = 2131166319;
  public static int lb_playback_now_playing_bar_margin = 2131166320;
  public static int lb_playback_now_playing_bar_top_margin = 2131166321;
  public static int lb_playback_now_playing_bar_width = 2131166322;
  public static int lb_playback_now_playing_view_size = 2131166323;
  public static int lb_playback_other_rows_center_to_bottom = 2131166324;
  public static int lb_playback_play_icon_size = 2131166325;
  public static int lb_playback_time_padding_top = 2131166326;
  public static int lb_playback_total_time_margin_end = 2131166327;
  public static int lb_playback_transport_control_info_margin_bottom = 2131166328;
  public static int lb_playback_transport_control_row_padding_bottom = 2131166329;
  public static int lb_playback_transport_controlbar_margin_start = 2131166330;
  public static int lb_playback_transport_hero_thumbs_height = 2131166331;
  public static int lb_playback_transport_hero_thumbs_width = 2131166332;
  public static int lb_playback_transport_image_height = 2131166333;
  public static int lb_playback_transport_image_margin_end = 2131166334;
  public static int lb_playback_transport_progressbar_active_bar_height = 2131166335;
  public static int lb_playback_transport_progressbar_active_radius = 2131166336;
  public static int lb_playback_transport_progressbar_bar_height = 2131166337;
  public static int lb_playback_transport_progressbar_height = 2131166338;
  public static int lb_playback_transport_thumbs_bottom_margin = 2131166339;
  public static int lb_playback_transport_thumbs_height = 2131166340;
  public static int lb_playback_transport_thumbs_margin = 2131166341;
  public static int lb_playback_transport_thumbs_width = 2131166342;
  public static int lb_playback_transport_time_margin = 2131166343;
  public static int lb_playback_transport_time_margin_top = 2131166344;
  /**
   * The spot check still holds near the group's end: 2131166345 - 2131166136 + 1 = 210, and this
   * is the group's 210th field.
   */
  public static int lb_rounded_rect_corner_radius = 2131166345;
  public static int lb_search_bar_edit_text_margin_start = 2131166346;
  public static int lb_search_bar_height = 2131166347;
  public static int lb_search_bar_hint_margin_start = 2131166348;
  public static int lb_search_bar_icon_height = 2131166349;
  public static int lb_search_bar_icon_margin_start = 2131166350;
  public static int lb_search_bar_icon_width = 2131166351;
  public static int lb_search_bar_inner_margin_bottom = 2131166352;
  public static int lb_search_bar_inner_margin_top = 2131166353;
  public static int lb_search_bar_items_height = 2131166354;
  public static int lb_search_bar_items_layout_margin_top = 2131166355;
  public static int lb_search_bar_items_margin_start = 2131166356;
  public static int lb_search_bar_items_width = 2131166357;
  public static int lb_search_bar_padding_start = 2131166358;
  public static int lb_search_bar_padding_top = 2131166359;
  public static int lb_search_bar_speech_orb_margin_start = 2131166360;
  public static int lb_search_bar_speech_orb_size = 2131166361;
  public static int lb_search_bar_text_size = 2131166362;
  public static int lb_search_bar_unfocused_text_size = 2131166363;
  public static int lb_search_browse_row_padding_start = 2131166364;
  public static int lb_search_browse_rows_align_top = 2131166365;
  public static int lb_search_orb_focused_z = 2131166366;
  public static int lb_search_orb_margin_bottom = 2131166367;
  public static int lb_search_orb_margin_end = 2131166368;
  public static int lb_search_orb_margin_start = 2131166369;
  public static int lb_search_orb_margin_top = 2131166370;
  public static int lb_search_orb_size = 2131166371;
  public static int lb_search_orb_unfocused_z = 2131166372;
  /**
   * This is the last field of the group, 2131166373, and the end of the unbroken run that began at
   * 2131166123.
   */
  public static int lb_vertical_grid_padding_bottom = 2131166373;
  /**
   * This is the biggest jump in the class: going from 2131166373 to 2131166997 leaves 623 integers
   * without a name. From here to the end the values are contiguous again, with 28 fields covering
   * 2131166997 through 2131167024 (2131167024 - 2131166997 + 1 = 28).
   */
  public static int notification_action_icon_size = 2131166997;
  public static int notification_action_text_size = 2131166998;
  public static int notification_big_circle_margin = 2131166999;
  public static int notification_content_margin_start = 2131167000;
  public static int notification_large_icon_height = 2131167001;
  public static int notification_large_icon_width = 2131167002;
  public static int notification_main_column_padding_top = 2131167003;
  public static int notification_media_narrow_margin = 2131167004;
  public static int notification_right_icon_size = 2131167005;
  public static int notification_right_side_padding_top = 2131167006;
  public static int notification_small_icon_background_padding = 2131167007;
  public static int notification_small_icon_size_as_large = 2131167008;
  public static int notification_subtext_size = 2131167009;
  public static int notification_top_pad = 2131167010;
  public static int notification_top_pad_large_text = 2131167011;
  /**
   * The run continues directly from 2131167011 to 2131167012. The name prefix changes here but the
   * numbering does not jump, so name groups and value gaps do not always line up.
   */
  public static int picker_column_horizontal_padding = 2131167012;
  public static int picker_item_height = 2131167013;
  public static int picker_item_spacing = 2131167014;
  public static int picker_separator_horizontal_padding = 2131167015;
  public static int pinpicker_text_size = 2131167016;
  /**
   * The last eight fields hold 2131167017 through 2131167024 in name order. A field added after
   * them would need a value above 2131167024 to keep values rising with names.
   */
  public static int tooltip_corner_radius = 2131167017;
  public static int tooltip_horizontal_padding = 2131167018;
  public static int tooltip_margin = 2131167019;
  public static int tooltip_precise_anchor_extra_offset = 2131167020;
  public static int tooltip_precise_anchor_threshold = 2131167021;
  public static int tooltip_vertical_padding = 2131167022;
  public static int tooltip_y_offset_non_touch = 2131167023;
  /**
   * This is the highest value in the class, 2131167024. The class spans 1081 integers (2131167024
   * - 2131165944 + 1) and holds 363 fields, so 718 integers in that span have no name, matching
   * the jumps 3 + 3 + 5 + 49 + 35 + 623. Every value stays 16316623 below Integer.MAX_VALUE
   * (2147483647), so each fits an int as a positive number.
   */
  public static int tooltip_y_offset_touch = 2131167024;
}
