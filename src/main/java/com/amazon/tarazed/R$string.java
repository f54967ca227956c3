/*
 * Holds an int id for each of 84 string names as non-final public static fields, alphabetical with
 * values increasing. Many texts come as sibling names, such as a base name plus _p2p, _capital or
 * _no_contact_name; each sibling is its own field with its own id, so picking a variant means
 * picking a different field, not transforming a value.
 */
package com.amazon.tarazed;

//CHECKSTYLE_JAVADOC_OFF Auto generated code
public abstract class R$string {
	/**
	 * accept is 2131427328 and accept_capital is 2131427329: adjacent, but unrelated as data, so
	 * never obtain one by adding 1 to the other.
	 */
	public static int accept = 2131427328;
	public static int accept_capital = 2131427329;
	public static int action_bar_bottom_announcement = 2131427331;
	public static int action_bar_top_announcement = 2131427332;
	public static int amazon_customer_service = 2131427333;
	/**
	 * The values jump by 10 here, from amazon_customer_service at 2131427333 to 2131427343; the 17
	 * fields from cancel to dialog_request_resume_p2p are then consecutive, ending at 2131427359.
	 */
	public static int cancel = 2131427343;
	public static int close_capital = 2131427344;
	public static int confirm_end_session = 2131427345;
	public static int csa_resume_customer_paused_session_message = 2131427346;
	public static int decline = 2131427347;
	public static int decline_capital = 2131427348;
	public static int dialog_ended_agent = 2131427349;
	/**
	 * dialog_ended_contact_p2p, dialog_ended_customer and dialog_ended_customer_p2p are three
	 * separate ids, 2131427350 to 2131427352.
	 */
	public static int dialog_ended_contact_p2p = 2131427350;
	public static int dialog_ended_customer = 2131427351;
	public static int dialog_ended_customer_p2p = 2131427352;
	public static int dialog_ended_error = 2131427353;
	public static int dialog_ended_inactivity = 2131427354;
	public static int dialog_more_help_p2p = 2131427355;
	public static int dialog_request_resume = 2131427356;
	public static int dialog_request_resume_accept = 2131427357;
	public static int dialog_request_resume_decline = 2131427358;
	public static int dialog_request_resume_p2p = 2131427359;
	public static int end_screen_share_p2p = 2131427361;
	public static int end_screen_sharing = 2131427362;
	/**
	 * hold_back_for_options has _post and _pre siblings at 2131427364 and 2131427365; the bare
	 * name is 2131427363.
	 */
	public static int hold_back_for_options = 2131427363;
	public static int hold_back_for_options_post = 2131427364;
	public static int hold_back_for_options_pre = 2131427365;
	public static int hotkey_focus_tip = 2131427366;
	public static int json_data_msg_key = 2131427367;
	public static int learn_more_mss = 2131427368;
	/**
	 * The longest unbroken run starts here: 34 fields, live_assist_session_ended_message through
	 * primer_subheader_p2p_no_contact_name, hold 2131427370 to 2131427403.
	 */
	public static int live_assist_session_ended_message = 2131427370;
	public static int live_assist_session_ended_message_p2p = 2131427371;
	public static int mayday_screen_sharing = 2131427372;
	public static int mayday_screen_sharing_menu = 2131427373;
	public static int menu_end = 2131427374;
	public static int message_agent_paused = 2131427375;
	public static int message_contact_paused_p2p = 2131427376;
	public static int move_bar_text = 2131427377;
	public static int move_menu_closed_announcement = 2131427378;
	public static int move_menu_opened_announcement = 2131427379;
	public static int notification_auto_ended = 2131427380;
	public static int overflow_menu = 2131427381;
	public static int p2p_notification_title = 2131427382;
	public static int pause_button = 2131427383;
	public static int pause_screen_sharing = 2131427384;
	public static int permission_request = 2131427385;
	public static int permission_request_3p_notification = 2131427386;
	public static int permission_request_p2p = 2131427387;
	public static int permission_request_p2p_share_notification = 2131427388;
	public static int permission_request_p2p_view_notification = 2131427389;
	/**
	 * This name adds _no_contact_name to permission_request_p2p_view_notification, whose id is
	 * 2131427389; the two stay one apart.
	 */
	public static int permission_request_p2p_view_notification_no_contact_name = 2131427390;
	public static int primer_cancel = 2131427391;
	public static int primer_continue = 2131427392;
	public static int primer_continue_alexa = 2131427393;
	public static int primer_header = 2131427394;
	public static int primer_header_classic = 2131427395;
	public static int primer_header_p2p = 2131427396;
	public static int primer_header_p2p_no_contact_name = 2131427397;
	public static int primer_list_header = 2131427398;
	public static int primer_subheader = 2131427399;
	public static int primer_subheader_1p = 2131427400;
	public static int primer_subheader_classic = 2131427401;
	public static int primer_subheader_p2p = 2131427402;
	public static int primer_subheader_p2p_no_contact_name = 2131427403;
	public static int resume_button = 2131427406;
	public static int resume_screen_sharing = 2131427407;
	public static int screen_sharing_active = 2131427408;
	public static int screen_sharing_connecting = 2131427409;
	public static int screen_sharing_ended = 2131427410;
	public static int screen_sharing_ended_p2p = 2131427411;
	public static int screen_sharing_paused = 2131427412;
	public static int screen_sharing_paused_header = 2131427413;
	public static int screen_sharing_paused_p2p = 2131427414;
	public static int screen_sharing_paused_within_app = 2131427415;
	public static int screen_sharing_request = 2131427416;
	public static int screen_sharing_resumed = 2131427417;
	public static int session_ended_inactivity_p2p = 2131427418;
	/**
	 * The five status_ fields are consecutive, 2131427420 to 2131427424, after a skip of 2 from
	 * session_ended_inactivity_p2p.
	 */
	public static int status_connected = 2131427420;
	public static int status_connecting = 2131427421;
	public static int status_ending = 2131427422;
	public static int status_header = 2131427423;
	public static int status_paused = 2131427424;
	/**
	 * toggle_action_bar_down and toggle_action_bar_up close the list at 2131427428 and 2131427429,
	 * the largest string ids.
	 */
	public static int toggle_action_bar_down = 2131427428;
	public static int toggle_action_bar_up = 2131427429;
}
//CHECKSTYLE_JAVADOC_ON
