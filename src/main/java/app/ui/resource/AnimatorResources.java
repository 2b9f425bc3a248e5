/*
 * Holds integer identifiers for animator resources as public static fields. Callers read them by
 * name through the class, for example AnimatorResources.fragment_fade_enter, with no instance,
 * since the class is abstract. Values rise with the alphabetical order of the names but skip
 * ranges, so callers must read each field rather than derive one identifier from another.
 */
package app.ui.resource;

/**
 * Resource classification of {@code animator} category.
 */
public abstract class AnimatorResources
{

	/**
	 * The fields are not final, so they are not constant expressions. They cannot serve as switch
	 * case labels, and an assignment anywhere changes the value every later reader sees.
	 */
	public static int design_appbar_state_list_animator = 2130837504;
	public static int design_fab_hide_motion_spec = 2130837505;
	public static int design_fab_show_motion_spec = 2130837506;
	public static int fragment_close_enter = 2130837507;
	public static int fragment_close_exit = 2130837508;
	public static int fragment_fade_enter = 2130837509;
	public static int fragment_fade_exit = 2130837510;
	public static int fragment_open_enter = 2130837511;
	public static int fragment_open_exit = 2130837512;
	
	/**
	 * Values jump here from 2130837512 to 2130837534, a gap of 22, so adding an offset to
	 * fragment_open_exit would not reach this field or any of the m3_ and mtrl_ fields after it.
	 */
	public static int m3_appbar_state_list_animator = 2130837534;
	public static int m3_btn_elevated_btn_state_list_anim = 2130837535;
	public static int m3_btn_state_list_anim = 2130837536;
	public static int m3_card_elevated_state_list_anim = 2130837537;
	public static int m3_card_state_list_anim = 2130837538;
	
	public static int m3_chip_state_list_anim = 2130837539;
	public static int m3_elevated_chip_state_list_anim = 2130837540;
	public static int m3_extended_fab_change_size_collapse_motion_spec = 2130837541;
	public static int m3_extended_fab_change_size_expand_motion_spec = 2130837542;
	public static int m3_extended_fab_hide_motion_spec = 2130837543;
	
	public static int m3_extended_fab_show_motion_spec = 2130837544;
	public static int m3_extended_fab_state_list_animator = 2130837545;
	public static int mtrl_btn_state_list_anim = 2130837546;
	public static int mtrl_btn_unelevated_state_list_anim = 2130837547;
	public static int mtrl_card_state_list_anim = 2130837548;
	
	public static int mtrl_chip_state_list_anim = 2130837549;
	public static int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837550;
	public static int mtrl_extended_fab_change_size_expand_motion_spec = 2130837551;
	public static int mtrl_extended_fab_hide_motion_spec = 2130837552;
	
	public static int mtrl_extended_fab_show_motion_spec = 2130837553;
	public static int mtrl_extended_fab_state_list_animator = 2130837554;
	public static int mtrl_fab_hide_motion_spec = 2130837555;
	public static int mtrl_fab_show_motion_spec = 2130837556;
	public static int mtrl_fab_transformation_sheet_collapse_spec = 2130837557;
	public static int mtrl_fab_transformation_sheet_expand_spec = 2130837558;
	
}
