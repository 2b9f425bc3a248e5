/*
 * Named int values, one public static field per name, in an abstract class used only for those
 * fields. The values rise in name order. They are not final, so they cannot serve as switch case
 * labels.
 */
package resources;

public abstract class DimenRes {

    /**
     * The seven compat_ fields take consecutive values, 2131166030 to 2131166036, in name order.
     */
    public static int compat_button_inset_horizontal_material = 2131166030;
    public static int compat_button_inset_vertical_material = 2131166031;
    public static int compat_button_padding_horizontal_material = 2131166032;
    public static int compat_button_padding_vertical_material = 2131166033;
    public static int compat_control_corner_material = 2131166034;
    public static int compat_notification_large_icon_max_height = 2131166035;
    public static int compat_notification_large_icon_max_width = 2131166036;
    /**
     * The fifteen notification_ fields start at 2131166997, which is 961 above
     * compat_notification_large_icon_max_width. They run consecutively in name order to
     * notification_top_pad_large_text at 2131167011.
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
}
