/*
 * Holds an int id for each of 16 style names as non-final public static fields; names with
 * underscores, such as TextAppearance_Amazon_FireTV_Toast_Detail, are separate entries, not nested
 * fields.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$style {
	public static int AppBaseTheme = 2131492864;
	public static int AppTheme = 2131492865;
	public static int FadeAnimation = 2131492866;
	public static int TarazedNoDisplay = 2131492867;
	public static int TextAppearance_Amazon = 2131492868;
	public static int TextAppearance_Amazon_FireTV = 2131492869;
	public static int TextAppearance_Amazon_FireTV_HoldForOptions = 2131492870;
	public static int TextAppearance_Amazon_FireTV_MenuDrawerHeading = 2131492871;
	public static int TextAppearance_Amazon_FireTV_MenuDrawerItem = 2131492872;
	public static int TextAppearance_Amazon_FireTV_Toast = 2131492873;
	public static int TextAppearance_Amazon_FireTV_Toast_Detail = 2131492874;
	public static int TextAppearance_Amazon_Tablet = 2131492875;
	public static int TextAppearance_Amazon_Tablet_Toast = 2131492876;
	/**
	 * The three TouchableDialog fields resume at 2131492882 after
	 * TextAppearance_Amazon_Tablet_Toast at 2131492876, a step of 6.
	 */
	public static int TouchableDialogBody = 2131492882;
	public static int TouchableDialogButton = 2131492883;
	public static int TouchableDialogDefault = 2131492884;
}
//CHECKSTYLE_JAVADOC_ON
