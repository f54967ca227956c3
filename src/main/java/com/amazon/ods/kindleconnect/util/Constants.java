/*
 * Holds constant values shared across the app: intent actions, extras and permissions, settings
 * keys, message and event names, gesture names, drawing limits, timer values and action codes. The
 * static final ints, floats and Strings are compile-time constants, so their values are copied
 * into every class that uses them, and a change here takes effect only once those classes are
 * recompiled. A few fields further down are not final; they stay ordinary static fields that can
 * be reassigned at runtime.
 */
package com.amazon.ods.kindleconnect.util;

public class Constants
{
  public static final int CAMERA_OVERLAY_TIMEOUT = 5000;
  public static final int COUNTDOWN_TIMER_START = 15;
  
  //KC launches connecting activity if this duration is greater than the EWT
  public static final String INTENT_EXTRA_WAIT_TIME = "com.amazon.ods.kindleconnect.activity.ConnectingActivity.waitTime";
  public static final String SESSION_END_REASONID = "com.amazon.kindleconnect.sessionEndReasonId";

  //KC broadcast intent action to signal CSA to destroy webview when service ends
  public static final String KINDLE_CONNECT_SERVICE_END = "KindleConnectService destroyed";
  
  /*KC settings table entry for camera video enable*/
  public static final String CAMERA_SETTING_NAME = "media.camera.enable";
  
  public static final String CHECK_MAYDAY_AVAILABLITY = "com.amazon.ods.kindleconnect.isAmazonAssistAvailable";
  
  public static final String QUICKSETTINGS_HELPER_DEFAULT_MARKETPLACE = "ATVPDKIKX0DER"; //US marketplace
  
  public static final int MAX_SOCKETCONNECT_ATTEMPT_RETRY = 3;
  
  /**
   * These lower-case status names are plain Strings, not values of the AudioStreamState enum, so
   * converting between the two has to be done by hand.
   */
  public static final String LOADED = "loaded";
  public static final String STARTED = "started";
  public static final String STOPPED = "stopped";
  public static final String CONNECTED = "connected";
  public static final String TERMINATED = "terminated";
  
  public static final String INTENT_EXTRA_UNAVAILABLE_MESSAGE = "com.amazon.kindleconnect.service.assistunavailable" ;

  //Interruption type when KC dialer disconnects call, supported by DCP
  public static final String TELEPHONY_DISCONNECT = "TelephonyDisconnect";
  //Interruption type when KC Mayday disconnects call, supported by DCP
  public static final String MAYDAY_END = "MAYDAY_END";
  /**
   * If this is used as a NotificationManager ID, any other notification the app posts with ID 1
   * replaces it.
   */
  public static final int MAYDAY_NOTIFICATION_ID = 1;
  
  public static final String END_REQUESTER = "DEVICE";
  
  public static final String DEVICE_TYPE = "CSAPP";
  
  /**
   * Action codes run from 0 to 6 with no gaps or repeats; a new code needs an unused value, or two
   * actions can no longer be told apart.
   */
  public static final int DO_NOTHING = 0;
  public static final int CONNECT_START = 1;
  public static final int DISCONNECT_START = 2;
  public static final int START_AGENT_INFO_DOWNLOAD = 3;
  public static final int START_VIDEO_ONLY_CALL = 4;
  public static final int DISABLE_CSA_VIDEO = 5;
  public static final int ENABLE_CSA_VIDEO = 6;
  
  //DCP device info action names
  public static final String ACTION_TO_CSAPP = "ACTION_BROADCAST_TO_CSAPP";
  public static final String CATEGORY_TO_CSAPP = "CATEGORY_FROM_KC_TO_CSAPP";
  public static final String PERMISSION_TO_CSAPP = "com.amazon.csapp.permission.BROADCAST_TO_CSAPP";
  public static final String CLOSE_CS_APP = "CLOSE_CS_APP";
  
  public static final int DEFAULT_HMD_THRESHOLD = 10;
  
  /**
   * The values "all" and "additional" are lower case while the DisableHMD constants are ALL and
   * ADDITIONAL, so DisableHMD.valueOf on these strings throws IllegalArgumentException without a
   * case conversion or an explicit mapping.
   */
  public static final String DEVICE_ACTIONS_DISABLE_HMD = "disableHmd";
  public static final String DEVICE_ACTIONS_ALL = "all";
  public static final String DEVICE_ACTIONS_HMD_THRESHOLD = "hmdThreshold";
  public static final String DEVICE_ACTIONS_ADDITIONAL = "additional";

  //HMD data names
  public static final String HMD_ISSUE_HANDLING_SCORE = "additionalHmd-issue_handling_score";
  /**
   * All four HMD data keys share the additionalHmd- prefix followed by a per-field suffix.
   */
  public static final String HMD_POLICY_SCORE = "additionalHmd-policy_score";
  public static final String HMD_CUSTOMER_EFFORT_SCORE = "additionalHmd-cust_effort_score";
  public static final String HMD_CUSTOMER_COMMENTS = "additionalHmd-cust_comments";
  
  public static final String PEEK_ENABLED = "peek_enabled";
  public static final String PERCEPTIVE_ENABLED = "perceptive_enabled";
  /**
   * String.equals is case-sensitive, so a gesture name such as "touch" does not match TOUCH.
   */
  public static final String TOUCH = "Touch";
  public static final String SWIPE = "Swipe";
  public static final String ZOOM = "Zoom";
  public static final String DRAW = "Draw";
  public static final String DRAGDROP = "DragDrop";
  
  public static final float MAX_PINCH_FACTOR = 0.6f;    // Maximum allowed ratio of distance between pinch center
                                                        // and finger detection rectangle needed to scale view.
  public static final float LARGEST_STROKE_WIDTH = 8.0f;
  /**
   * Stroke widths span 2.0 to 8.0 and rectangle scaling distances span 10.0 to 40.0; each minimum
   * must stay below its maximum for the range to be non-empty.
   */
  public static final float SMALLEST_STROKE_WIDTH = 2.0f;
  public static final float MAX_RECTANGLE_DISTANCE_TO_SCALE = 40.0f;
  public static final float MIN_RECTANGLE_DISTANCE_TO_SCALE = 10.0f;
  
  public static final String END_SESSION = "EndSession";
  
  //OM messages to KC
  public static final String SET_AGENT_INFO = "SetAgentInfo";
  public static final String QUEUE_POSITION = "QueuePosition";
  public static final String ESTIMATED_WAIT_TIME="EstimatedWaitTime";
  public static final String SNS_JOIN_SUCCESS="JoinSuccessFromSNS";
  public static final String SNS_EVENT_TYPE="EventType";
  public static final String SET_REAL_TIME_WAIT_TIME = "SetRealTimeWaitTime";
  
  public static final String EVENT_CLASS = "notification";
  public static final String EVENT_TYPE = "WEBVIEW_TERMINATED";
 
  /**
   * Neither timer names its unit; 60000 is sixty times 1000, so the ping interval is sixty times
   * the send wait whatever the unit.
   */
  public static final int TCOMM_PING_TIMER = 60000;
  public static final int TCOMM_MSG_SND_WAIT_TIME = 1000;

  //Keys for shared settings 
  public static final String PREV_AUDIO_MODE = "previousAudioMode";
  public static final String SECURE_SETTING = "SecureSetting";
  public static final String SYSTEM_SETTING = "SystemSetting";
  public static final String SECURE_PREFS_NAME = "SecurePrefs";
  public static final String SYSTEM_PREFS_NAME = "SystemPrefs";
  public static final String BROWSER_SCROLL_ENABLED = "browser_scroll_enabled";
  public static final String DISABLE3D = "disable3d";
  public static final String ENABLE3D = "enable3d";

  
  //Error Code to be sent to Analytics layer to be uploaded at KC backend
  public static final String ERROR_CODE = "com.amazon.kindleconnect.error";
  public static final String ERASE_ALL = "EraseAll";
  public static final String ERASE_PREV = "ErasePrevious";
  public static final String AUTOMATION_URL = "automationUrl";
  public static final String KILL_KCA = "killKCApp";
  //Action strings for DCP device actions
  public static final String START_CSA_VIDEO = "startVideo";
  public static final String END_CSA_VIDEO = "endVideo";
  public static final String AGENT_NAME = "AgentName";
  public static final String AGENT_PIC_URL = "AgentPictureURL";
  public static final String VIDEO_URL = "VideoUrl";
  public static final String PURPOSE = "purposeStr";
  public static final String PURPOSE_EXTRA = "purpose";
  public static final int    TIMEOUT_FOR_KCS_HMD_RESPONSE = 1000; //timeout for how long KCService will wait for response from HMD
  

  public static final int DISABLE_MESSAGES = 4095;

  // Constants used to require permissions to receive SecureSettings-related broadcasts
  public static final String SECURE_SETTINGS_CHANGED_ACTION = "com.amazon.ods.kindleconnect.settings.changed";
  public static final String SECURE_SETTINGS_CHANGED_PERMISSION = "com.amazon.ods.kindleconnect.permission.settings.changed";
  public static final String INTENT_EXTRA_SECURE_SETTINGS = "intentExtraSecureSettings";
  public static final String INTENT_EXTRA_SYSTEM_SETTINGS = "intentExtraSystemSettings";

  // Purpose string passed to csa app to signify underlying session id for
  // video training
  public static final String TRAINING_DEVICE = "trainingDevice";

  /**
   * X and Y are separate extras, so both must be put and read to carry one position.
   */
  public static final String INTENT_EXTRA_CSA_VIEW_X_COORDINATE = "com.amazon.ods.kindleconnect.activity.csaViewX";
  public static final String INTENT_EXTRA_CSA_VIEW_Y_COORDINATE = "com.amazon.ods.kindleconnect.activity.csaViewY";
  
  public static final String LOG_TAG = "KCAPP";
  public static final String HOME = "backToHome";

  // Supported Events
  public static final String SCRIPT_INIT = "scriptInit";
  public static final String SCRIPT_INIT_DONE = "scriptInitDone";
  public static final String SCRIPT_START = "scriptStart";
  public static final String SCRIPT_DONE = "scriptDone";
  public static final String VIDEO_INIT = "videoInit";
  public static final String VIDEO_INIT_DONE = "videoInitDone";
  public static final String VIDEO_START = "videoStart";
  public static final String VIDEO_DONE = "videoDone";

  // DCP devices type to KC service call type
  public static final Object INITIATE_SESSION = "initiateSession";
  public static final Object START_CALL = "startCall";
  public static final Object STOP_SESSION = "stopSession";

  public static final String MICROPHONE_ACCESS_FAIL = "microphone access failed";
  public static final String MICROPHONE_ACCESS_SUCCESS = "microphone access succeeded";

  /**
   * 4,000,000,000 is four seconds expressed in nanoseconds; the L suffix is required because the
   * value exceeds Integer.MAX_VALUE.
   */
  public static final long FOUR_SECONDS = 4000000000L;

  //CSA Video
  public static long IMAGE_SETTING_DELAY = 10000;
  public static int  VOLUME_PERCENT_THRESHOLD = 70;

  /**
   * Also non-final, so these keys can be reassigned at runtime, unlike the final String keys
   * around them.
   */
  public static String WAIT_SPINNER_START_TIME = "WAIT_SPINNER_START_TIME";
  public static String WAIT_SPINNER_END_TIME = "WAIT_SPINNER_END_TIME";
  public static final String DCP_DEVICE_TYPE_NOT_SUPPORTED = "KindleConnect_deviceTypeNotSupported_";

  public static final String EXCEPTION_OUT_OF_HOURS = "NotWithinHoursOfOperation";
  public static final String EXCEPTION_C2CID_NOT_ENABLED = "C2cIdNotEnabled";
  public static final String EXCEPTION_NO_AGENT_AVAILABLE = "NoAgentAvailable";
  /**
   * Three different mayday keys; a value stored under one key is not visible under the others.
   */
  public static final String SECURE_SETTINGS_MAYDAY_KEY_SYSTEMUI = "mayday_enabled";
  public static final String SECURE_SETTINGS_MAYDAY_KEY_CSAPP = "isMaydayAvailable_CSApp";
  public static final String SECURE_SETTINGS_MAYDAY_KEY_CSAPP_NEW = "mayday_enabled_CSApp";

}
