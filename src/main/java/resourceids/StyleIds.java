/*
 * Same pattern as the attribute holder, for style names: public static non-final ints read at run
 * time, so any assignment changes the value later readers get.
 */
package resourceids;

public abstract class StyleIds {
    public static int TextAppearance_Compat_Notification = 2132017642;
    public static int TextAppearance_Compat_Notification_Info = 2132017643;
    public static int TextAppearance_Compat_Notification_Line2 = 2132017645;
    public static int TextAppearance_Compat_Notification_Time = 2132017648;
    public static int TextAppearance_Compat_Notification_Title = 2132017650;
    public static int Widget_Compat_NotificationActionContainer = 2132018060;
    public static int Widget_Compat_NotificationActionText = 2132018061;
    public static int Widget_Support_CoordinatorLayout = 2132018450;
}
