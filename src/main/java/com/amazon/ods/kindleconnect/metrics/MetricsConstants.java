/*
 * String names for use as metric keys with MetricsHelper. Each value becomes a key in its local
 * metric table and, when sent, the "name" field of a ServerMetric JSON object. MetricsHelper keys
 * both of its tables by the plain string, so two constants with the same value share one counter
 * or timer. None of these values contains "aaa_" or "aav_", so JSInterfaceMetrics.reportPacketData
 * discards any of them. CONNECT_VERSION alone is not final, and it holds "VERSION_ERROR" until
 * some code assigns it.
 */
package com.amazon.ods.kindleconnect.metrics;

/**
 * <p>Defines Constant Strings that will be used for recording metrics.</p>
 */
public class MetricsConstants {

    /**
     * Most values equal their field names, but this one and others such as WAIT_TIME, AUDIO_INIT
     * and the SIP_ERROR constants differ, so a search over reported data must use the value, not
     * the field name.
     */
    public static final String ON_START = "ON_START_METRIC";
    public static final String VIDEO_START = "VIDEO_START";
    public static final String SCRIPT_START = "SCRIPT_START";

    /**
     * Several of these values are repeated word for word in PerformanceConstants, and if both are
     * passed to MetricsHelper they address the same metric entry.
     */
    public static final String CONNECT_TO_SPINNER = "CONNECT_TO_SPINNER";
    public static final String SPINNER_TO_QUEUE = "SPINNER_TO_QUEUE";
    public static final String QUEUE_TO_AGENT_JOINING = "QUEUE_TO_AGENT_JOINING";
    public static final String AGENT_JOINING_TO_JOINED = "AGENT_JOINING_TO_JOINED";
    public static final String AGENT_JOINING_TO_IMAGE = "AGENT_JOINING_TO_IMAGE";
    public static final String BIND_TIME = "BIND_TIME";
    public static final String TOTAL_CONNECTION_TIME = "TOTAL_CONNECTION_TIME";
    public static final String CALL_LENGTH = "CALL_LENGTH";
    public static final String BIND_ATTEMPTED = "BIND_ATTEMPTED";
    public static final String BIND_SUCCESS = "BIND_SUCCESS";
    public static final String BIND_FAILURE = "BIND_FAILURE";
    public static final String BIND_SUCCESS_PERCENT = "BIND_SUCCESS_PERCENT";

    public static final String UNDEFINED_BIND_EXCEPTION = "UNDEFINED_BIND_EXCEPTION";
    public static final String WAIT_TIME_TOO_HIGH = "WAIT_TIME_TOO_HIGH";
    public static final String OUTSIDE_HOURS = "OUTSIDE_HOURS";
    public static final String BANDWIDTH_LOW = "BANDWIDTH_LOW";
    public static final String UNABLE_TO_CONNECT = "UNABLE_TO_CONNECT";
    public static final String SIP_FAILED = "SIP_FAILED";
    /**
     * The three SIP error values carry a _STATUS suffix that their field names lack.
     */
    public static final String SIP_ERROR_400 = "SIP_ERROR_400_STATUS";
    public static final String SIP_ERROR_500 = "SIP_ERROR_500_STATUS";
    public static final String SIP_ERROR_600 = "SIP_ERROR_600_STATUS";
    public static final String START_COUNT = "START_COUNT";
    public static final String CUSTOMER_CLICKED_CANCEL = "CUSTOMER_CLICKED_CANCEL";
    /**
     * WAIT_TIME is reported as EST_WAIT_TIME. That is close to FIRST_EST_WAIT_TIME below but is a
     * separate key.
     */
    public static final String WAIT_TIME =  "EST_WAIT_TIME";
    public static final String AGENT_NOT_AVAILABLE = "AGENT_NOT_AVAILABLE";

    public static final String CUSTOMER_SAW_PHOTO = "CUSTOMER_SAW_PHOTO";
    public static final String AGENT_PHOTO_DOWNLOAD = "AGENT_PHOTO_DOWNLOAD";
    public static final String AGENT_HOLD_ALL = "AGENT_HOLD_ALL";
    public static final String AGENT_ENDED_CALL = "AGENT_ENDED_CALL";
    public static final String AGENT_PHOTO_PERCENT = "AGENT_PHOTO_PERCENT";
    public static final String AGENT_PHOTO_DOWNLOAD_FAILURE = "AGENT_PHOTO_DOWNLOAD_FAILURE";
    public static final String AGENT_PHOTO_URL_INVALID = "AGENT_PHOTO_URL_INVALID";

    public static final String SEE_PHOTO_FIRST_PERCENT = "SEE_PHOTO_FIRST_PERCENT";
    public static final String CUSTOMER_ENDED_CALL = "CUSTOMER_ENDED_CALL";
    public static final String VIDEO_SWITCHED_TO_IMAGE_PERCENT = "VIDEO_SWITCHED_TO_IMAGE_PERCENT";
    public static final String VIDEO_LOAD_TIMEOUT_PERCENT = "VIDEO_LOAD_TIMEOUT_PERCENT";
    public static final String VIDEO_URL_EMPTY = "VIDEO_URL_EMPTY";
    public static final String EXPLORE_BY_TOUCH = "EXPLORE_BY_TOUCH";

    public static final String CALL_HELPFUL = "CALL_HELPFUL";
    public static final String CALL_UNHELPFUL = "CALL_UNHELPFUL";
    public static final String MUTE_EVENTS = "MUTE_EVENTS";
    public static final String DRAW_EVENTS = "DRAW_EVENTS";

    public static final String CSA_VIDEO_PAUSED = "CSA_VIDEO_PAUSED";
    public static final String SCREEN_SHARING_PAUSED = "SCREEN_SHARING_PAUSED";
    public static final String PRE_CONNECTING_TIME = "PRE_CONNECTING_TIME";
    public static final String CALL_DROPPED = "CALL_DROPPED";

    public static final String ALREADY_ON_CALL_PERCENT = "ALREADY_ON_CALL_PERCENT";
    public static final String FIRST_EST_WAIT_TIME = "FIRST_EST_WAIT_TIME";
    public static final String SAW_ESTIMATED_WAIT_TIME_PERCENT = "SAW_ESTIMATED_WAIT_TIME_PERCENT";
    public static final String NO_CONTACT_CONTEXT_TOKEN = "NO_CONTACT_CONTEXT_TOKEN";
    /**
     * APP_OPENED and TRIED_CALLING_DURING end in an underscore, so used as they are they form a
     * bare prefix. Each different suffix appended to them yields a different key in
     * MetricsHelper's tables.
     */
    public static final String APP_OPENED = "APP_";
    public static final String TRIED_CALLING_DURING = "TRIED_CALLING_DURING_";
    public static final String TRIED_CALLING_WHEN_DISABLED = "TRIED_CALLING_WHEN_DISABLED";
    public static final String HMD_DISMISSED = "HMD_DISMISSED";
	public static final String SAW_DEFAULT_NAME = "SAW_DEFAULT_NAME"; 

    public static final String VIDEO_INIT = "VIDEO_INIT";
    public static final String SCRIPT_INIT = "SCRIPT_INIT";
    public static final String CREATE_COMBINED_VIEW = "CREATE_COMBINED_VIEW";
    public static final String CREATE_RECOVER_SESSION = "CREATE_RECOVER_SESSION";

    /**
     * A String constant that will contain the version of Connect.
     */
    public static String CONNECT_VERSION = "VERSION_ERROR";

    public static final String CREATE_VIDEO_VIEW = "CREATE_VIDEO_VIEW";
    public static final String CREATE_AUDIO_VIEW = "CREATE_AUDIO_VIEW";
    public static final String AUDIO_LOAD_TIMEOUT_PERCENT = "AUDIO_LOAD_TIMEOUT_PERCENT";
    public static final String AUDIO_URL_EMPTY = "AUDIO_URL_EMPTY";
    public static final String LOAD_COMBINED_URL = "LOAD_COMBINED_URL";
    public static final String COMBINED_LOAD_TIMEOUT_PERCENT = "COMBINED_LOAD_TIMEOUT_PERCENT";
    public static final String COMBINED_URL_EMPTY = "COMBINED_URL_EMPTY";
    /**
     * AUDIO_INIT's value adds _TIME, unlike VIDEO_INIT and SCRIPT_INIT above.
     */
    public static final String AUDIO_INIT = "AUDIO_INIT_TIME";
    public static final String LOAD_AUDIO_URL = "LOAD_AUDIO_URL";
    public static final String LOAD_VIDEO_URL = "LOAD_VIDEO_URL";
    public static final String AUDIO_CRASH = "AUDIO_CRASH";
    public static final String NO_AUDIO_DATA = "NO_AUDIO_DATA";

    public static final String C2CID_NOT_ENABLED = "C2CID_NOT_ENABLED";
    public static final String CONNECT_FAILED = "CONNECT_FAILED";
    public static final String SCREEN_READER_ENABLED = "SCREEN_READER_ENABLED";
    public static final String WIFI_DROPPED = "WIFI_DROPPED";
    public static final String THRESHOLD_TIME = "THRESHOLD_TIME";
    public static final String CURRENT_VOLUME_LEVEL = "CURRENT_VOLUME_LEVEL";
    public static final String MAXIMUM_VOLUME_LEVEL = "MAXIMUM_VOLUME_LEVEL";

}
