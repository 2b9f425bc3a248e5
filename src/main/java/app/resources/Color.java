/*
 * Holds integer identifiers for named colors as public static fields of one abstract class with no
 * methods, so callers read a value such as Color.lb_grey by name. Every value shares the upper
 * half 0x7f06 and differs only in the lower 16 bits. The fields are listed in alphabetical order
 * of name, which here also gives strictly ascending values. No call order applies, but the fields
 * are not final, so a read sees whatever value was last assigned.
 */
package app.resources;

/**
 * Declared abstract, so it cannot be instantiated directly; its fields are read statically, for
 * example Color.tooltip_background_light.
 */
public abstract class Color
{
	/**
	 * These are plain int fields, not final, so they are not compile-time constants: they cannot
	 * serve as switch case labels, the compiler does not inline them into callers, and any code
	 * may overwrite them. 0x7f060000 is 2131099648 in decimal; the leading byte 0x7f is below
	 * 0x80, so every value here stays positive as a signed int.
	 */
	public static int abc_background_cache_hint_selector_material_dark = 0x7f060000;
	public static int abc_background_cache_hint_selector_material_light = 0x7f060001;
	public static int abc_btn_colored_borderless_text_material = 0x7f060002;
	public static int abc_btn_colored_text_material = 0x7f060003;
	public static int abc_color_highlight_material = 0x7f060004;
	/**
	 * Numbering skips 0x7f060005 and 0x7f060006, so a lookup by value for either finds no field
	 * here; such gaps recur, as with the missing 0x7f06001d and 0x7f06001e before
	 * background_floating_material_dark.
	 */
	public static int abc_hint_foreground_material_dark = 0x7f060007;
	public static int abc_hint_foreground_material_light = 0x7f060008;
	public static int abc_primary_text_disable_only_material_dark = 0x7f060009;
	public static int abc_primary_text_disable_only_material_light = 0x7f06000a;
	public static int abc_primary_text_material_dark = 0x7f06000b;
	public static int abc_primary_text_material_light = 0x7f06000c;
	public static int abc_search_url_text = 0x7f06000d;
	public static int abc_search_url_text_normal = 0x7f06000e;
	public static int abc_search_url_text_pressed = 0x7f06000f;
	public static int abc_search_url_text_selected = 0x7f060010;
	public static int abc_secondary_text_material_dark = 0x7f060011;
	public static int abc_secondary_text_material_light = 0x7f060012;
	public static int abc_tint_btn_checkable = 0x7f060013;
	public static int abc_tint_default = 0x7f060014;
	public static int abc_tint_edittext = 0x7f060015;
	public static int abc_tint_seek_thumb = 0x7f060016;
	public static int abc_tint_spinner = 0x7f060017;
	public static int abc_tint_switch_track = 0x7f060018;
	public static int accent_material_dark = 0x7f060019;
	public static int accent_material_light = 0x7f06001a;
	public static int androidx_core_ripple_material_light = 0x7f06001b;
	public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;
	public static int background_floating_material_dark = 0x7f06001f;
	public static int background_floating_material_light = 0x7f060020;
	public static int background_material_dark = 0x7f060021;
	public static int background_material_light = 0x7f060022;
	public static int bright_foreground_disabled_material_dark = 0x7f060029;
	public static int bright_foreground_disabled_material_light = 0x7f06002a;
	public static int bright_foreground_inverse_material_dark = 0x7f06002b;
	public static int bright_foreground_inverse_material_light = 0x7f06002c;
	public static int bright_foreground_material_dark = 0x7f06002d;
	public static int bright_foreground_material_light = 0x7f06002e;
	public static int button_material_dark = 0x7f060030;
	public static int button_material_light = 0x7f060031;
	public static int dim_foreground_disabled_material_dark = 0x7f060073;
	public static int dim_foreground_disabled_material_light = 0x7f060074;
	public static int dim_foreground_material_dark = 0x7f060075;
	public static int dim_foreground_material_light = 0x7f060076;
	public static int error_color_material_dark = 0x7f060079;
	public static int error_color_material_light = 0x7f06007a;
	public static int foreground_material_dark = 0x7f060083;
	public static int foreground_material_light = 0x7f060084;
	public static int highlighted_text_material_dark = 0x7f060087;
	public static int highlighted_text_material_light = 0x7f060088;
	/**
	 * The 52 lb_ fields run from 0x7f06008b to 0x7f0600bf with a single gap at 0x7f0600b4, between
	 * lb_playback_secondary_progress_color and lb_search_bar_hint.
	 */
	public static int lb_action_text_color = 0x7f06008b;
	public static int lb_background_protection = 0x7f06008c;
	public static int lb_basic_card_bg_color = 0x7f06008d;
	public static int lb_basic_card_content_text_color = 0x7f06008e;
	public static int lb_basic_card_info_bg_color = 0x7f06008f;
	public static int lb_basic_card_title_text_color = 0x7f060090;
	public static int lb_browse_header_color = 0x7f060091;
	public static int lb_browse_header_description_color = 0x7f060092;
	public static int lb_browse_title_color = 0x7f060093;
	public static int lb_control_button_color = 0x7f060094;
	public static int lb_control_button_text = 0x7f060095;
	public static int lb_default_brand_color = 0x7f060096;
	public static int lb_default_brand_color_dark = 0x7f060097;
	public static int lb_default_search_color = 0x7f060098;
	public static int lb_default_search_icon_color = 0x7f060099;
	public static int lb_details_description_body_color = 0x7f06009a;
	public static int lb_details_description_color = 0x7f06009b;
	public static int lb_details_overview_bg_color = 0x7f06009c;
	public static int lb_error_background_color_opaque = 0x7f06009d;
	public static int lb_error_background_color_translucent = 0x7f06009e;
	public static int lb_error_message = 0x7f06009f;
	public static int lb_grey = 0x7f0600a0;
	public static int lb_guidedactions_background = 0x7f0600a1;
	public static int lb_guidedactions_background_dark = 0x7f0600a2;
	public static int lb_guidedactions_item_unselected_text_color = 0x7f0600a3;
	public static int lb_list_item_unselected_text_color = 0x7f0600a4;
	public static int lb_media_background_color = 0x7f0600a5;
	public static int lb_page_indicator_arrow_background = 0x7f0600a6;
	public static int lb_page_indicator_arrow_shadow = 0x7f0600a7;
	public static int lb_page_indicator_dot = 0x7f0600a8;
	public static int lb_playback_background_progress_color = 0x7f0600a9;
	public static int lb_playback_controls_background_dark = 0x7f0600aa;
	public static int lb_playback_controls_background_light = 0x7f0600ab;
	public static int lb_playback_controls_time_text_color = 0x7f0600ac;
	public static int lb_playback_icon_highlight_no_theme = 0x7f0600ad;
	public static int lb_playback_media_row_highlight_color = 0x7f0600ae;
	public static int lb_playback_media_row_separator_highlight_color = 0x7f0600af;
	public static int lb_playback_now_playing_bar_color = 0x7f0600b0;
	public static int lb_playback_progress_color_no_theme = 0x7f0600b1;
	public static int lb_playback_progress_secondary_color_no_theme = 0x7f0600b2;
	public static int lb_playback_secondary_progress_color = 0x7f0600b3;
	public static int lb_search_bar_hint = 0x7f0600b5;
	public static int lb_search_bar_hint_speech_mode = 0x7f0600b6;
	public static int lb_search_bar_text = 0x7f0600b7;
	public static int lb_search_bar_text_speech_mode = 0x7f0600b8;
	public static int lb_search_plate_hint_text_color = 0x7f0600b9;
	public static int lb_speech_orb_not_recording = 0x7f0600ba;
	public static int lb_speech_orb_not_recording_icon = 0x7f0600bb;
	public static int lb_speech_orb_not_recording_pulsed = 0x7f0600bc;
	public static int lb_speech_orb_recording = 0x7f0600bd;
	public static int lb_tv_white = 0x7f0600be;
	public static int lb_view_dim_mask_color = 0x7f0600bf;

	/**
	 * Values jump here from 0x7f0600bf to 0x7f060274, leaving 0x1b4 (436) identifiers with no
	 * field in this class.
	 */
	public static int material_blue_grey_800 = 0x7f060274;
	public static int material_blue_grey_900 = 0x7f060275;
	public static int material_blue_grey_950 = 0x7f060276;
	public static int material_deep_teal_200 = 0x7f060278;
	public static int material_deep_teal_500 = 0x7f060279;
	/**
	 * Names sort as strings, not numbers: material_grey_50 (0x7f0602c6) follows material_grey_300
	 * (0x7f0602c5) because the character 5 comes after 3, so ascending values here do not mean
	 * ascending shade numbers.
	 */
	public static int material_grey_100 = 0x7f0602c4;
	public static int material_grey_300 = 0x7f0602c5;
	public static int material_grey_50 = 0x7f0602c6;
	public static int material_grey_600 = 0x7f0602c7;
	public static int material_grey_800 = 0x7f0602c8;
	public static int material_grey_850 = 0x7f0602c9;
	public static int material_grey_900 = 0x7f0602ca;
	/**
	 * Another jump, from 0x7f0602ca to 0x7f060350; code that walks a range of values should not
	 * assume that neighbouring values belong to fields of this class.
	 */
	public static int notification_action_color_filter = 0x7f060350;
	public static int notification_icon_bg_color = 0x7f060351;
	public static int notification_material_background_media_default_color = 0x7f060352;
	/**
	 * Many names come in _dark and _light pairs whose values differ by one, with dark first
	 * because _dark sorts before _light; for example primary_material_dark is 0x7f060356 and
	 * primary_material_light is 0x7f060357.
	 */
	public static int primary_dark_material_dark = 0x7f060354;
	public static int primary_dark_material_light = 0x7f060355;
	public static int primary_material_dark = 0x7f060356;
	public static int primary_material_light = 0x7f060357;
	public static int primary_text_default_material_dark = 0x7f060358;
	public static int primary_text_default_material_light = 0x7f060359;
	public static int primary_text_disabled_material_dark = 0x7f06035a;
	public static int primary_text_disabled_material_light = 0x7f06035b;
	public static int ripple_material_dark = 0x7f060360;
	public static int ripple_material_light = 0x7f060361;
	public static int secondary_text_default_material_dark = 0x7f060364;
	public static int secondary_text_default_material_light = 0x7f060365;
	public static int secondary_text_disabled_material_dark = 0x7f060366;
	public static int secondary_text_disabled_material_light = 0x7f060367;
	public static int switch_thumb_disabled_material_dark = 0x7f06036b;
	public static int switch_thumb_disabled_material_light = 0x7f06036c;
	public static int switch_thumb_material_dark = 0x7f06036d;
	public static int switch_thumb_material_light = 0x7f06036e;
	public static int switch_thumb_normal_material_dark = 0x7f06036f;
	public static int switch_thumb_normal_material_light = 0x7f060370;
	/**
	 * The last pair holds the largest values, 0x7f060374 and 0x7f060375; because values ascend in
	 * declaration order, a field added out of alphabetical place would break the match between
	 * name order and value order.
	 */
	public static int tooltip_background_dark = 0x7f060374;
	public static int tooltip_background_light = 0x7f060375;

}
