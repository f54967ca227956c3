/*
 * Holds an int id for each of 47 drawable names as non-final public static fields, sorted by name
 * with values rising alongside.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$drawable {
	/**
	 * The first 27 fields, back_button through ic_bar_notification, hold consecutive values
	 * 2131165184 to 2131165210.
	 */
	public static int back_button = 2131165184;
	public static int bar_bottom_expanded = 2131165185;
	public static int bar_button_bg_disabled = 2131165186;
	public static int bar_button_bg_enabled = 2131165187;
	public static int bar_divider = 2131165188;
	public static int border = 2131165189;
	public static int btn_borderless_disabled_focused_dark = 2131165190;
	public static int btn_borderless_focused_dark = 2131165191;
	public static int btn_borderless_normal = 2131165192;
	public static int btn_default_pressed_dark = 2131165193;
	public static int button_focus_selector = 2131165194;
	public static int close = 2131165195;
	public static int control_bar = 2131165196;
	public static int control_bar_focused = 2131165197;
	public static int cs_icon = 2131165198;
	public static int dialog_background_full_dark = 2131165199;
	public static int dialog_btn_outline_text_dark = 2131165200;
	public static int end_session = 2131165201;
	public static int firetv_menu_border_selector = 2131165202;
	public static int firetv_menu_gradient = 2131165203;
	public static int firetv_menu_selector = 2131165204;
	public static int firetv_toast_background = 2131165205;
	public static int firetv_toast_icon = 2131165206;
	public static int focus_border_circle = 2131165207;
	public static int focus_border_text = 2131165208;
	public static int hidden_focus_button = 2131165209;
	public static int ic_bar_notification = 2131165210;
	/**
	 * Jumps by 7 from 2131165210; gaps of 15 before overflow_close_btn and 61 before resume
	 * follow, so no id may be worked out from another.
	 */
	public static int ic_end_btn = 2131165217;
	public static int ic_expand_close = 2131165218;
	public static int ic_expand_open = 2131165219;
	public static int ic_loading_spinner = 2131165220;
	public static int ic_move_btn = 2131165221;
	public static int ic_move_down = 2131165222;
	public static int ic_move_up = 2131165223;
	public static int ic_pause_btn = 2131165224;
	public static int ic_play_btn_disabled = 2131165225;
	public static int ic_play_btn_enabled = 2131165226;
	public static int overflow_close_btn = 2131165241;
	public static int overflow_open_btn = 2131165242;
	/**
	 * pause (2131165243) and pause_btn (2131165244) are distinct ids, one apart, and are not
	 * interchangeable.
	 */
	public static int pause = 2131165243;
	/**
	 * The same name can exist in other holders with other values: R$id.pause_btn is 2131230913
	 * while this drawable is 2131165244, so taking the field from the wrong holder gives an
	 * unrelated id.
	 */
	public static int pause_btn = 2131165244;
	public static int play_btn = 2131165245;
	public static int resume = 2131165306;
	public static int spinner_btn = 2131165307;
	public static int touchable_menu_selector = 2131165308;
	public static int touchable_toast_frame = 2131165309;
	public static int tv_ui_scrim = 2131165310;
}
//CHECKSTYLE_JAVADOC_ON
