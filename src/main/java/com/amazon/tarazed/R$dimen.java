/*
 * Holds an int id for each of 38 dimension names as non-final public static fields, listed
 * alphabetically with values rising in the same order.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$dimen {
	/**
	 * The 19 bar_ fields hold the consecutive values 2131099648 through 2131099666.
	 */
	public static int bar_button_margin_vertical = 2131099648;
	public static int bar_divider_height = 2131099649;
	public static int bar_divider_width = 2131099650;
	public static int bar_expanded_height = 2131099651;
	public static int bar_overflow_button_height = 2131099652;
	public static int bar_overflow_button_margin_end = 2131099653;
	public static int bar_overflow_button_width = 2131099654;
	public static int bar_pause_button_diameter = 2131099655;
	public static int bar_session_button_margin_start = 2131099656;
	public static int bar_space_bar_height = 2131099657;
	public static int bar_space_notification_bottom_height = 2131099658;
	public static int bar_space_overflow_bottom_height = 2131099659;
	public static int bar_starting_y_offset = 2131099660;
	public static int bar_text_size = 2131099661;
	public static int bar_text_size_large = 2131099662;
	public static int bar_title_height = 2131099663;
	public static int bar_title_width = 2131099664;
	public static int bar_width = 2131099665;
	public static int bar_width_large = 2131099666;
	/**
	 * The run breaks here: bar_width_large is 2131099666 and default_stroke_width is 2131099674, a
	 * step of 8, so ids cannot be computed from a neighbour's value.
	 */
	public static int default_stroke_width = 2131099674;
	public static int firetv_toast_margin = 2131099675;
	public static int menu_drawer_width_firetv = 2131099676;
	/**
	 * A second jump, of 16, from menu_drawer_width_firetv at 2131099676; the last 16 fields then
	 * hold 2131099692 through 2131099707 without gaps.
	 */
	public static int overflow_close_margin_start = 2131099692;
	public static int overflow_close_margin_top = 2131099693;
	public static int overflow_height = 2131099694;
	public static int overflow_open_margin_start = 2131099695;
	public static int overflow_open_margin_top = 2131099696;
	public static int screen_margin = 2131099697;
	public static int touchable_dialog_button_drawable_padding = 2131099698;
	public static int touchable_dialog_button_padding_horizontal = 2131099699;
	public static int touchable_dialog_button_padding_vertical = 2131099700;
	public static int touchable_dialog_minimum_width_major = 2131099701;
	public static int touchable_dialog_minimum_width_minor = 2131099702;
	public static int touchable_dialog_text_size_body = 2131099703;
	public static int touchable_dialog_text_size_title = 2131099704;
	public static int touchable_text_size_body = 2131099705;
	public static int touchable_text_size_subhead = 2131099706;
	/**
	 * At 2131099707 this is the largest dimension id, and it differs from every color id, since
	 * those stop at 2131034153.
	 */
	public static int touchable_toast_text_size_label = 2131099707;
}
//CHECKSTYLE_JAVADOC_ON
