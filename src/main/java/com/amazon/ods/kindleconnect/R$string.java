package com.amazon.ods.kindleconnect;

/**
 * Resource ids for string entries. Code should reference these fields rather than copy the
 * numbers, since the values are assigned when resources are built.
 */
public abstract class R$string {
    public static int accessibility_description = 2131427330;
    public static int app_name = 2131427335;
    public static int live_assist_session_connected_warning = 2131427369;
    public static int pause_screen_sharing = 2131427384;
    public static int restart_device = 2131427404;
    public static int restart_device_message = 2131427405;
    public static int tarazed_cancel = 2131427425;
    public static int tarazed_ok = 2131427426;
    public static int tarazed_yes_button = 2131427427;
    public static int voice_view_disable_dialog_message = 2131427430;
    public static int voice_view_is_off = 2131427431;
    public static int voice_view_is_on = 2131427432;
    public static int voice_view_permission_dialog_title = 2131427433;
}
