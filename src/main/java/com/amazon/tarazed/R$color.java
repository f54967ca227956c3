/*
 * Holds an int id for each of 36 color names as public static fields of an abstract class, read by
 * qualified name such as R$color.amazon_smile; the names run alphabetically and the values rise in
 * that same order.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$color {
	/**
	 * The fields are static but not final, so they are not compile-time constants: each read takes
	 * the value held at run time, and no field can appear as a switch case label.
	 */
	public static int amazon_smile = 2131034112;
	public static int amazon_smile_translucent = 2131034113;
	public static int amazon_white = 2131034114;
	/**
	 * Values are not contiguous: amazon_white is 2131034114 and this field jumps by 3, so never
	 * derive an id by offsetting a neighbour.
	 */
	public static int bar_background_fill = 2131034117;
	public static int bar_border_gray = 2131034118;
	public static int bar_border_orange = 2131034119;
	public static int bar_button_background = 2131034120;
	public static int bar_text = 2131034121;
	public static int dialog_background_fill_classic = 2131034124;
	public static int dialog_button_dark = 2131034125;
	public static int disabled_primary_text_default_dark = 2131034126;
	public static int firetv_modal = 2131034127;
	public static int firetv_scrim = 2131034128;
	public static int firetv_text = 2131034129;
	public static int firetv_text_focused = 2131034130;
	public static int firetv_toast_background = 2131034131;
	public static int firetv_toast_border = 2131034132;
	public static int hotkey_border = 2131034133;
	public static int keyboard_focus_border_dialog = 2131034134;
	public static int keyboard_focus_border_fsb = 2131034135;
	public static int keyboard_focus_fill_fsb = 2131034136;
	/**
	 * Another jump of 3 from keyboard_focus_fill_fsb at 2131034136; the 15 remaining ids then run
	 * without gaps up to 2131034153.
	 */
	public static int orange_dark_500 = 2131034139;
	public static int primer_border = 2131034140;
	public static int primer_text_color = 2131034141;
	public static int primer_text_color_classic = 2131034142;
	public static int session_border_orange = 2131034143;
	public static int touchable_color_white = 2131034144;
	public static int touchable_item_background = 2131034145;
	public static int touchable_item_background_focused = 2131034146;
	public static int touchable_navigation_background_dark = 2131034147;
	public static int touchable_navigation_background_gray_300 = 2131034148;
	public static int touchable_navigation_background_gray_600 = 2131034149;
	public static int touchable_toast_background = 2131034150;
	public static int touchable_toast_disabled_primary_text_default_dark = 2131034151;
	public static int touchable_toast_primary_text_default_dark = 2131034152;
	public static int white_30_percent = 2131034153;
}
//CHECKSTYLE_JAVADOC_ON
