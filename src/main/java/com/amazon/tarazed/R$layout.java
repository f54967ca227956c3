/*
 * Holds int ids for six layout names, alphabetical, values rising but not contiguous: 2131361792,
 * then 2131361794.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$layout {
	public static int control_bar = 2131361792;
	public static int firetv_menu = 2131361794;
	public static int firetv_toast = 2131361795;
	public static int session_border = 2131361804;
	public static int touchable_toast = 2131361805;
	public static int tv_ui = 2131361806;
}
//CHECKSTYLE_JAVADOC_ON
