/*
 * Holds an int id for each of 43 view id names as non-final public static fields, alphabetical,
 * with values increasing along with the names.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$id {
	/**
	 * The nine bar fields take the consecutive values 2131230780 through 2131230788; after them
	 * the ids skip, e.g. to 2131230812 for control_btn_barrier_right.
	 */
	public static int bar = 2131230780;
	public static int bar_hotkey_hint_text = 2131230781;
	public static int bar_move_btn = 2131230782;
	public static int bar_notification_group = 2131230783;
	public static int bar_notification_icon = 2131230784;
	public static int bar_notification_message = 2131230785;
	public static int bar_status = 2131230786;
	public static int bar_title = 2131230787;
	public static int bar_vertical_divider = 2131230788;
	public static int control_btn_barrier_right = 2131230812;
	public static int height_barrier = 2131230849;
	public static int hold_for_options = 2131230851;
	public static int hotkey_hint_group = 2131230855;
	public static int hotkey_hint_top_barrier = 2131230856;
	/**
	 * The six menu_ fields run consecutively from 2131230876 to 2131230881.
	 */
	public static int menu_container = 2131230876;
	public static int menu_end_session = 2131230877;
	public static int menu_pause = 2131230878;
	public static int menu_resume = 2131230879;
	public static int menu_status = 2131230880;
	public static int menu_title = 2131230881;
	public static int move_bar_group = 2131230884;
	public static int move_down_btn = 2131230885;
	public static int notification_top_barrier = 2131230895;
	public static int overflow_btn_barrier = 2131230899;
	public static int overflow_contents = 2131230900;
	public static int overflow_end_btn = 2131230901;
	public static int overflow_end_text = 2131230902;
	public static int overflow_horizontal_divider_hotkeys = 2131230903;
	public static int overflow_horizontal_divider_notification = 2131230904;
	public static int overflow_horizontal_divider_top = 2131230905;
	/**
	 * overflow_open_btn is 2131230906 here but 2131165242 in R$drawable; each holder keeps its own
	 * value for a shared name.
	 */
	public static int overflow_open_btn = 2131230906;
	public static int pause_btn = 2131230913;
	public static int space_bar_bottom = 2131230930;
	public static int space_bar_top = 2131230931;
	public static int space_hotkey_hint_bottom = 2131230932;
	public static int space_notification_bottom = 2131230933;
	public static int space_overflow_bottom = 2131230934;
	/**
	 * spinner_btn likewise differs from R$drawable.spinner_btn, which is 2131165307.
	 */
	public static int spinner_btn = 2131230936;
	public static int system_toast_message = 2131230950;
	public static int tv_scrim = 2131230974;
	/**
	 * tv_ui here is 2131230975, while R$layout.tv_ui is 2131361806; the two are separate ids and
	 * must be taken from the holder that matches the lookup.
	 */
	public static int tv_ui = 2131230975;
	public static int virtual_remote_container = 2131230982;
	public static int virtual_remote_image = 2131230983;
}
//CHECKSTYLE_JAVADOC_ON
