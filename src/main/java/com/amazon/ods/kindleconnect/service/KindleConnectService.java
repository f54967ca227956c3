/*
 * Runs one support-call session as an Android started service, choosing its action from the
 * integer "purposeStr" extra of each start intent. Starting a session builds the ServiceUI and
 * then either binds to the server or connects directly. Bind results come back through pass or
 * fail and lead into onBindResponse and onBindSuccess. The connect response returns as a message
 * on mHandler and reaches onConnectSuccess, which ends the session or starts wait-time polling. UI
 * work is posted to mainLooperHandler, and a non-null serviceUI marks a live session. endSession
 * tears down receivers, UI and wake lock, and forces the process to exit if onDestroy has not run
 * within 3 seconds.
 */
package com.amazon.ods.kindleconnect.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.accessibility.AccessibilityManager;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.activity.CallEndedActivity;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.metrics.PerformanceHelper;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.tcomm.BindDeviceAPIcallback;
import com.amazon.ods.kindleconnect.tcomm.ConnectDeviceAPICallback;
import com.amazon.ods.kindleconnect.tcomm.InBoundMediaEventHandler;
import com.amazon.ods.kindleconnect.tcomm.KCSAPI;
import com.amazon.ods.kindleconnect.tcomm.KCSCommunicator;
import com.amazon.ods.kindleconnect.tcomm.KCSEndPoint;
import com.amazon.ods.kindleconnect.tcomm.KCSRequestCreator;
import com.amazon.ods.kindleconnect.tcomm.ServiceApiResponseHandler;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;
import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;
import com.amazon.ods.kindleconnect.tcomm.data.ConnectDeviceResponseData;
import com.amazon.ods.kindleconnect.util.AccessibilitySettingsManager;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service that runs a KindleConnect session. It acts on the purpose passed
 * in the start intent. For the start purpose, it creates the UI and sends
 * the connect request.
 */
public class KindleConnectService extends Service implements
		InBoundMediaEventHandler.MediaEventListener, AgentPhotoDownload,
		BindDeviceAPIcallback {
	private static final KCLogger kcLogger = new KCLogger(
			"KCAPP.KindleConnectService");
	/**
	 * Static, so it is shared by every instance of the service; onCreate, startSession and
	 * connectAPICall each reassign it from MetricsHelper.getHelperInstance() before using it.
	 */
	private static MetricsHelper metricsHelper;

	/**
	 * Released and cleared only in endSession, and only when it is non-null at that point.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Device-specific hooks from PlatformFactory. startSession hands it the new ServiceUI,
	 * endSession detaches it, and its showCallEndedDialog result decides whether the ended screen
	 * flow runs at all.
	 */
	private PlatformInterface platformObj;
	/**
	 * Non-null while a session UI is live. endSession clears it before destroying the UI, so a
	 * second call takes the already-ended branch; onDestroy checks it to detect that endSession
	 * was skipped.
	 */
	private ServiceUI serviceUI;

	// This handler is attached to main looper thread. All the main UI related
	// operations are done using this handler.
	private Handler mainLooperHandler;
	/**
	 * Set only in onDestroy; the delayed runnable in endSession reads it to decide whether to
	 * force the process to exit.
	 */
	private boolean isDestroyed;

	@Override
	public void onCreate() {
		super.onCreate();
		// This receiver is registered on the application context, not on the service, so
		// endSession never unregisters it.
		setUpBackGroundIntentReceiver();
		// Created here so it exists before any connect request can deliver its response to it.
		mHandler = initializeHandler();
		// The no-argument Handler binds to the current thread's looper; onCreate runs on the main
		// thread, so every post through this handler runs there.
		mainLooperHandler = new Handler();
		metricsHelper = MetricsHelper.getHelperInstance();
		kcLogger.info("onCreate", "Metricshelper instance is "
				+ metricsHelper);

		kcLogger.info("onCreate", "Registering the connection broadcast receiver");
		// The connectivity filter is kept in a field; the receiver registered with it is removed
		// in endSession.
		wfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, wfilter);
		final IntentFilter passwordFieldCreatedFilter = new IntentFilter(
				"android.intent.action.ACTION_PASSWORD_FIELD_CREATED");
		registerReceiver(passwordFieldCreatedReceiver,
				passwordFieldCreatedFilter);
		// Must be set here, before startSession calls onBindStart on it.
		platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
	}

	private IntentFilter wfilter;

	private UserSwitchReceiver userSwitchReceiver;

	private void setUpBackGroundIntentReceiver() {
		// Both user-background and user-foreground broadcasts reach this receiver.
		userSwitchReceiver = new UserSwitchReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
		intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);

		Context context = this.getApplicationContext();
		context.registerReceiver(userSwitchReceiver, intentFilter);

	}

	/**
	 * Ends the session on any user switch; the background flag is only logged and does not change
	 * the outcome.
	 */
	public class UserSwitchReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean background = intent.getAction().equals(
					Intent.ACTION_USER_BACKGROUND);
			kcLogger.debug("onReceive", "Switching between profile", "background",background);
			KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
			// The application is told the end was premature before endSession runs its cleanup.
			kcApp.prematureSessionEnd();

			endSession();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		// A missing extra defaults to 0, which matches no case, so the service does nothing and
		// returns START_NOT_STICKY. Codes 1 and 4 start a session, 2 ends it, 3 loads agent data,
		// and 5 and 6 toggle CSA video only while a UI exists.
		int purpose = intent.getIntExtra(Constants.PURPOSE, 0);
		switch (purpose) {
		case Constants.CONNECT_START:
		case Constants.START_VIDEO_ONLY_CALL:
			return startSession(intent, flags, startID);
		case Constants.DISCONNECT_START:
			return terminateSession(intent, flags, startID);

		case Constants.START_AGENT_INFO_DOWNLOAD:
			return loadAgentData(intent, flags, startID);

		case Constants.DISABLE_CSA_VIDEO:
			if (serviceUI != null) {
				serviceUI.disableCsaVideo();
			}
			break;
		
		case Constants.ENABLE_CSA_VIDEO:
			if (serviceUI != null) {
				serviceUI.enableCsaVideo();
			}
			break;
		}
		return START_NOT_STICKY;
	}

	private int startSession(Intent intent, int flags, int startID) {
		kcLogger.info("startSession", "KindleConnectService started");
		kcLogger.info("startSession", "Metricshelper instance is "
				+ metricsHelper);

		KindleConnectApplication application = ((KindleConnectApplication) getApplication());
		WebkitSetup.initWebKitFactory(this);

		//Initialize UI
		if (serviceUI == null) {
			serviceUI = new ServiceUI(this, mainLooperHandler);
			serviceUI.initUI();
			platformObj.onBindStart(serviceUI);

			// The first display of the UI closes the CONNECT_TO_SPINNER interval and opens the
			// queue and agent-joining intervals, both on the server timers and in
			// PerformanceHelper.
			metricsHelper.stopTimerAndPushToServer("CONNECT_TO_SPINNER");
			metricsHelper.startTimerForPushToServer("SPINNER_TO_QUEUE");
			PerformanceHelper.stop("CONNECT_TO_SPINNER");
			PerformanceHelper.start("SPINNER_TO_QUEUE");
			PerformanceHelper.start("SPINNER_TO_AGENT_JOINING");
		} else{
			kcLogger.info("startSession", "Creating new ServiceUI object.");
		}

		// Connecting starts before the foreground notification is posted; the request may go out
		// through bind or directly.
		connectCall();

		metricsHelper = MetricsHelper.getHelperInstance();
		metricsHelper.startTimerForPushToServer("PRE_CONNECTING_TIME");


		kcLogger.info("startSession", "Creating a Notification to be shown in the status bar");

		final Notification kcActiveSession = new Notification.Builder(this)
				.setSmallIcon(R.drawable.notification_mayday_icon)
				.setContentTitle(
						getResources().getString(R.string.notification_title))
				.setContentText(
						getResources().getString(R.string.notification_text))
				.build();
		// Promotes the service to the foreground under notification id 1; onDestroy removes it
		// with stopForeground(true).
		startForeground(Constants.MAYDAY_NOTIFICATION_ID, kcActiveSession);

		// Registers this service so inbound media events reach onMessage.
		KCSAPI.registerMediaEventListener(this);

		return START_NOT_STICKY;
	}

	private void recordStartMetrics() {
		// Runs on every connect attempt, through the bind path and through the direct path,
		// because both go through connectAPICall.
		metricsHelper.pushToServer("START_COUNT", 1);
		metricsHelper.startTimerForPushToServer("TOTAL_CONNECTION_TIME");

		if(AccessibilitySettingsManager.isScreenReaderEnabled()){
			metricsHelper.incrementAndRecord("SCREEN_READER_ENABLED");
		}

		if(AccessibilitySettingsManager.isTouchExplorationEnabled()){
			metricsHelper.incrementAndRecord("EXPLORE_BY_TOUCH");
		}

		recordPreviousApp();
	}

	private void recordPreviousApp() {
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Looks at no more than three of the most recent tasks.
		final List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(3);
		String app = null;
		// Takes the first top activity that differs from the named class. For example, tasks whose
		// tops are that class and then com.x.Reader give "APP_com.x.Reader".
		for (ActivityManager.RunningTaskInfo task: tasks) {
			app = task.topActivity.getClassName();
			if (!app.equals("com.amazon.csapp.CSActivity")) {
				break;
			}
			// Reset so that a list made up only of the named class, or an empty list, records
			// nothing.
			app = null;
		}
		if (app != null) {
			kcLogger.debug("recordPreviousApp", "Recording the previous app that was open before Mayday", "App", app);
			metricsHelper.incrementAndRecord("APP_" + app);
		}
	}

	/**
	 * Binding to this service is not supported.
	 * 
	 * @param intent
	 *            Unused
	 * @return always null
	 */
	@Override
	public IBinder onBind(Intent intent) {
        return null;
	}

	/**
	 * Displays message to the message area which keeps the user updated about
	 * the status of the call
	 * 
	 * @param message
	 *            the string that needs to be displayed to the user
	 */
	@Override
	public void onMessage(String message) {
		if (serviceUI != null) {
			serviceUI.onMessage(message);
		} else {
			kcLogger.error("onMessage", "ServiceUI is null");
		}
	}

	/**
	 * Entry point for call. Binds to the server first if there is no KCS id
	 * yet, otherwise sends the connect request directly.
	 */
	private void connectCall() {
		KindleConnectApplication kcApp = ((KindleConnectApplication) getApplication());
		final String kcsId = kcApp.getKcsId();
		// Without an id, the bind callback on this service (pass or fail) must finish first;
		// onBindSuccess then calls connectAPICall.
		if (kcsId == null) {
			kcApp.bindToServer(this,false);
		} else {
			connectAPICall();
		}
	}

	/**
	 * Records the start metrics and sends the connect device request.
	 */
	private void connectAPICall() {
		final Callable<Boolean> connectCallable;
		final Context context = getApplicationContext();
		final KindleConnectApplication application = (KindleConnectApplication) context;

		final PlatformInterface deviceSpecObj = PlatformFactory.getDeviceSpecObj(application);
		// The device object is initialized on every connect, before its capabilities are read
		// further down.
		deviceSpecObj.initialize();

		metricsHelper = MetricsHelper.getHelperInstance();

		// Start metrics are recorded here so both the bind path and the direct path count the
		// attempt.
		recordStartMetrics();

		application.connectingTheCall();
		Util.tcommPing(application.getKcsId(),
				getApplicationContext());
		boolean screenReader = false;

		boolean exploreByTouch = false;
		AccessibilityManager am = (AccessibilityManager) getSystemService(
				ACCESSIBILITY_SERVICE);
		// screenReader becomes true whenever any accessibility service is enabled; exploreByTouch
		// is read only in that case and stays false otherwise.
		if (am.isEnabled()) {
			screenReader = true;
			exploreByTouch = am.isTouchExplorationEnabled();
		}

		final int volumeLevel = Util.getVolumeLevel(context);
		metricsHelper.pushToServer("CURRENT_VOLUME_LEVEL", volumeLevel);
		final int maxVolumeLevel = Util.getMaximumVolumeLevel(context);
		metricsHelper.pushToServer("MAXIMUM_VOLUME_LEVEL", maxVolumeLevel);

		// Each parameter is sent as a string, for example a volume of 7 becomes "7" and a true
		// flag becomes "true".
		Util.registerReceivers(application);

		final HashMap<String, String> connectDeviceParameters = new HashMap<String, String>();
		connectDeviceParameters.put("screenReader",
				String.valueOf(screenReader));
		connectDeviceParameters.put("exploreByTouch",
				String.valueOf(exploreByTouch));
		connectDeviceParameters.put("volumeLevel", String.valueOf(volumeLevel));
		connectDeviceParameters.put("maxVolumeLevel",
				String.valueOf(maxVolumeLevel));
		connectDeviceParameters.put("capabilityList", deviceSpecObj.getCapabilities());
		// The response handler is given mHandler, so the connect response comes back as a message
		// that initializeHandler passes to onConnectSuccess.
		final ServiceApiResponseHandler serviceApiResponseHandler = new ServiceApiResponseHandler(
				getApplicationContext(), new ConnectDeviceAPICallback(),
				mHandler);

		//generate connect request based on the parameters passed from the service
		final String kcsId = application.getKcsId();
		connectCallable = KCSCommunicator.getServiceApiCaller(
				getApplicationContext(),
				KCSRequestCreator.createConnectDeviceRequest(
						getApplicationContext(), screenReader,
						exploreByTouch, kcsId, connectDeviceParameters),
				KCSEndPoint.getDefaultEndPoint(getApplicationContext()),
				serviceApiResponseHandler);
		// The callable is handed to TaskExecutor and its result is not awaited here; the outcome
		// comes back only through the handler.
		TaskExecutor.execute(connectCallable);
	}

	public void onConnectSuccess(ConnectDeviceResponseData connectResponse) {
		Context context = getApplicationContext();
		final KindleConnectApplication kcApp = ( KindleConnectApplication ) context;
		// setContactInfo can change the session status, so it must run before the
		// TERMINATED_NO_CONTACT_SETUP check below.
		kcApp.setContactInfo(connectResponse);
		if (kcApp.getSessionStatus() == SessionStatus.TERMINATED_NO_CONTACT_SETUP) {
			kcLogger.warn("onConnectSuccess", "No contactContextToken "
					+ "present in the response");
			metricsHelper.pushToServer("NO_CONTACT_CONTEXT_TOKEN", 1);
			Util.showAssistUnavailable(kcApp);
			endSession();
		} else {
			//Compare the wait time in seconds with the threshold time
			float waitTime = Float.parseFloat(connectResponse
					.getEstimatedWaitTime()) / 1000.0f;

			kcLogger.info("onConnectSuccess", "WaitTime returned to the user",
					"waitTime", String.valueOf(waitTime));
			metricsHelper.incrementAndRecord("EST_WAIT_TIME", (int) waitTime);
			final SettingsCache sCache = SettingsCache.getInstance();
			// The threshold is 900 seconds unless the application reports a positive max wait. A
			// "maxWaitTime" entry in SettingsCache overrides both, and the default passed to it is
			// truncated to an int, so 600.7 becomes 600.
			float maxWait = 900f; // default value if no max wait time is known
			if(kcApp.getMaxWaitTime() > 0f) {
				maxWait = kcApp.getMaxWaitTime();
			}
			// The comparison is strict. With a threshold of 600, a wait of 700 ends the session
			// and shows assist-unavailable, while a wait of exactly 600 starts polling.
			if (waitTime > sCache.getIntValue("maxWaitTime", (int) maxWait)) {
				kcLogger.info("onConnectSuccess",
						"WaitTime extracted is more than 15 minutes. Go to click-to-call activity");
				Util.showAssistUnavailable(kcApp);
				endSession();
			} else { //Wait time is within the threshold,
				// start polling for the wait time
				setCsaWindow();
			}
		}
	}

	/**
	 * Shared final step for bind failure, bind error mapping and the fail callback: it shows the
	 * unavailable screen and ends the session.
	 */
	public void onConnectError() {
		kcLogger.error("onConnectError",
				"Bind Request being done after Bind Timeout has thrown an error");
		Util.showAssistUnavailable(getApplication());
		endSession();
	}

	/**
	 * Public and created in onCreate on the main looper; showCallEndedDialog sends it the 4095
	 * message code.
	 */
	public Handler mHandler;

	/**
	 * Message code 4095 sets a latch for good on this handler. After that every message is logged
	 * and dropped, including a connect response that arrives late. Messages whose obj is not a
	 * ConnectDeviceResponseData are ignored without logging, and exceptions thrown by
	 * onConnectSuccess are caught and logged.
	 */
	private Handler initializeHandler() {
		return new Handler() {

			AtomicBoolean disableMessages = new AtomicBoolean(false);

			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == Constants.DISABLE_MESSAGES) {
						disableMessages.set(true);
					} else if (disableMessages.get()) {
						kcLogger
								.info("handleMessage",
										" Cant handle any messages, mHandler disabled");
					} else if (msg.obj instanceof ConnectDeviceResponseData) {
						ConnectDeviceResponseData connectDeviceResponseData = (ConnectDeviceResponseData) msg.obj;
						onConnectSuccess(connectDeviceResponseData);
					}
				} catch (Exception e) {
					kcLogger.error("handleMessage",
							"Not expecting the response that we got", "message",
							msg, "Exception", e);
				}
			}
		};
	}

	/**
	 * Loads the agent name and photo into the UI
	 * @param intent Unused
	 * @return returns the status of the service, which is not restarted
	 * 			if it is killed
	 */
	private int loadAgentData(Intent intent, int flags, int startID) {
		// Defaults are set first so the UI shows something even when no agent name or photo
		// arrives; a real name then replaces the default one.
		setDefaultImage();
		setDefaultName();
		KindleConnectApplication kcApp = ((KindleConnectApplication) getApplication());
		kcLogger.info("loadAgentData", "Session status:", kcApp.getSessionStatus().toString());
		final String agentName = kcApp.getAgentName();
		if (agentName != null) {
			if (serviceUI != null) {
				serviceUI.saveCsaName(agentName);
				final String agentURL = kcApp.getAgentPhotoURL();
				if (Util.isStringEmpty(agentURL)) {
					kcLogger.warn(" loadAgentData",
							"No agent URL received through SNS. Showing default image");
					setDefaultImage();
				} else {
					kcLogger.debug("loadAgentData", "Agent details", "agentName",
							agentName, "agentURL", agentURL);
					// The download finishes in onDownloadComplete, which falls back to the default
					// image when the result is null.
					new DownloadAgentPhotoTask().download(this, agentURL);
				}
			} else {
				kcLogger.error("loadAgentData", "ServiceUI is null");
			}
		}

		// Agent info that arrived before the session reached CONNECTED marks the agent as joined
		// here and starts the CALL_LENGTH timer.
		if (kcApp.getSessionStatus() != SessionStatus.CONNECTED && kcApp.getSnsAgentInfoReceived()) {
			kcApp.agentPickedupCall();
			kcLogger.info("loadAgentData",
					"SNS agent info received while the session status is not connected.");

			if (serviceUI != null) {
				serviceUI.setVideoCallEstablished(true);
				serviceUI.agentJoined(Constants.IMAGE_SETTING_DELAY);
			} else {
				kcLogger.error("loadAgentData", "ServiceUI is null");
			}
			metricsHelper.startTimerForPushToServer("CALL_LENGTH");
		}

		return START_NOT_STICKY;
	}

	/**
	 * This method is called when service is not able to get the appropriate
	 * image for agent to be displayed. This will show the default icon in the UI
	 * for this session
	 */
	private void setDefaultImage() {
		// Decodes the bundled headphone drawable and routes it through saveCsaImage so it is set
		// on the main thread.
		Bitmap default_image = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_headphone);
		saveCsaImage(default_image);
		kcLogger.warn("setDefaultImage", "Setting default image inside the ImageView");
	}

	/**
	 * This method is called when the service is not able to get the name of the
	 * agent connected to the user
	 */
	private void setDefaultName() {
		// Only the name is set here, and only while a UI exists; otherwise nothing is saved.
		if (serviceUI != null) {
			serviceUI.saveCsaName(getResources().getString(
					R.string.test_csa_name));
			kcLogger.warn("setDefaultName", "Setting default name");
		}
	}

	@Override
	public void onDownloadComplete(Bitmap bitmap) {
		kcLogger.info("onDownloadComplete", "Agent image download complete");
		// A null bitmap, whether it means failure or no image, is replaced by the same headphone
		// drawable that setDefaultImage uses.
		if (bitmap == null) {
			kcLogger.info("onDownloadComplete",
					"Agent image downloaded is null or an error occured while downloading");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_headphone);
		}
		saveCsaImage(bitmap);
	}

	/**
	 * This method is called to start polling for the wait time
	 */
	public void setCsaWindow() {
		// The UI check is done inside the runnable because the session can end between posting and
		// running.
		mainLooperHandler.post(new Runnable() {

			@Override
			public void run() {
				if (serviceUI != null) {
					kcLogger.info("setCSAWindow.run", "Start wait time poll task");
					serviceUI.startWaitTimePollTask();
				} else {
					kcLogger.error("setCSAWindow.run", "ServiceUI is null");
				}
			}
		});
	}

	/**
	 * This method is called to set the image in the ImageView after agent
	 * picks up
	 * @param bitmap The image to be set inside the ImageView
	 */
	public void saveCsaImage(final Bitmap bitmap) {
		// The bitmap is captured by the runnable and applied on the main thread only if a UI still
		// exists when it runs.
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				if (serviceUI != null) {
					serviceUI.saveCsaImage(bitmap);
				} else {
					kcLogger.error("setCsaImage.run", "ServiceUI is null");
				}
			}
		});
	}

	/**
	 * This method is called when Agent terminates the call.
	 * It shows the call ended dialog or ends the session.
	 * @param intent Unused
	 * @param flags Unused
	 * @param startID Unused
	 * @return Returns the status of the service
	 */

	private int terminateSession(Intent intent, int flags, int startID) {
		// Counted before the post, so it is recorded even if the posted work never runs.
		metricsHelper.incrementAndRecord("AGENT_ENDED_CALL");

		try {
			mainLooperHandler.post(new Runnable() {
				// The application is fetched when the runnable is built, not when it runs.
				KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
				@Override
				public void run() {
					// A true cleanup result leads to the ended dialog, which also calls
					// endSession; a false result calls endSession directly.
					if (kcApp.doServiceCleanUp()) {
						showCallEndedDialog();
					} else {
						kcLogger.info("terminateSession.run",
								"Service has been destroyed and trying to start service again. Destroying service.");
						endSession();
					}
				}
			});
		} catch (Throwable t) {
			kcLogger.error("terminateSession", "error ", t);
		}
		return START_NOT_STICKY;
	}

	public void showCallEndedDialog() {
		kcLogger.info("endCall", "entering");
		// Must run on the UI thread; terminateSession reaches this method through a post on
		// mainLooperHandler.
		Util.checkUIThread();
		Util.broadcastSessionEndMessage(this, "endCall");
		//Set the end flag used in the incoming messages
		mHandler.sendEmptyMessage(Constants.DISABLE_MESSAGES);
		KindleConnectApplication kcApp = ((KindleConnectApplication) getApplication());

		// Metrics are submitted before any cleanup, on every path through this method.
		metricsHelper.submitServerMetrics();
		// A false result skips both the activity launch and prematureSessionEnd, but endSession
		// still runs.
		if (platformObj.showCallEndedDialog())
        {
            //proceed if platform specific flow returns true
            if (kcApp.doShowHMDOnce()) {
                kcApp.cleanUp();
                final Intent intent = new Intent(getBaseContext(), CallEndedActivity.class);
                // A new-task flag is added because the activity is started from a service context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else {
                kcApp.prematureSessionEnd();
            }
		}
		endSession();
	}
	
	/**
	 * Ends the session if it is still running and notifies the CS app that
	 * the service was destroyed.
	 */
	@Override
	public void onDestroy() {
		kcLogger.info("onDestroy", "started onDestroy()");
		// Force End the session
		if (serviceUI != null) {
			kcLogger.error("onDestroy",
					"endSession is not called properly");
			endSession();
		}
        stopForeground(true);
		// Set before that check can run, so a delayed runnable posted during this onDestroy finds
		// it true and does not exit the process.
		isDestroyed = true;
		Util.broadcastToCSApp(this, "MAYDAY_END", "KindleConnectService destroyed");
		if (userSwitchReceiver != null) {
			getApplicationContext().unregisterReceiver(userSwitchReceiver);
			userSwitchReceiver = null;
		}
		super.onDestroy();
		kcLogger.info("onDestroy", "finished onDestroy()");
	}

	/**
	 * This method is used to just stop the service and not kill the entire process
	 */
	public void stopService() {
		// Calls stopSelf, which leads the system to run onDestroy for this service.
		stopSelf();
	}
	
	public void endSession() {
		kcLogger.info("endSession", "entering");
		// Must run on the UI thread, like showCallEndedDialog and launchCallDroppedActivity.
		Util.checkUIThread();
		final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
		// The cleanup result is ignored here, unlike in terminateSession.
		kcApp.doServiceCleanUp();
		// endSession can run more than once, for example through a user switch after the session
		// has already ended. Unregistering a receiver that is not registered throws
		// IllegalArgumentException, so each call is guarded.
		try {
			unregisterReceiver(connectionReceiver);
		} catch (Exception e) {
			kcLogger.error("endSession", "unregister connection receiver error", e);
		}
		try {
			unregisterReceiver(passwordFieldCreatedReceiver);
		} catch (Exception e) {
			kcLogger.error("endSession", "passwordFieldCreatedReceiver unregister failed", e);
		}
        platformObj.setServiceUI(null);
		// The null branch only stops the service; the teardown below runs once per live UI.
		if (serviceUI == null) {
			kcLogger.warn("endSession", "The app has already ended. Trying to end the app again");
			stopService();
		} else {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}

			final ServiceUI s = serviceUI;
			// Cleared before destroyUI so that calls made during teardown see the session as
			// already ended.
			serviceUI = null;
			if (s != null) {
				s.destroyUI();
			}
			Util.unmute(this);

			//Force the process to exit if the service has not been
			//destroyed within 3 seconds
			mainLooperHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed) {
						kcLogger.error("endSession",
								"the service.stopSelf is not called, force exit");
						System.exit(0);
					}
				}
			}, 3000);
		}
	}

	public void launchCallDroppedActivity() {
		// Called from connectionReceiver; a receiver registered without a handler runs onReceive
		// on the main thread, so this check holds on that path.
		Util.checkUIThread();
		KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
		Util.broadcastSessionEndMessage(this, "callDropped");

		metricsHelper.incrementAndRecord("WIFI_DROPPED");
		// The application is told the call dropped before the dropped screen is shown and the
		// session is torn down.
		kcApp.dropCall();

		Util.showCallDroppedActivity(kcApp);
		endSession();
	}

	@Override
	public boolean stopService(Intent name) {
		// Delegates to the framework unchanged; the override only adds a log line.
		boolean result = super.stopService(name);
		kcLogger.info("stopService", "Stopping the KindleConnect Service");
		return result;
	}

	@Override
	public void pass(Context context, BindDeviceResponseData t, Handler handler) {
		metricsHelper.stopTimerAndPushToServer("BIND_TIME");
		PerformanceHelper.stop("BIND_TIME");
		final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
		if(t != null){
			kcApp.bindComplete(t);
		}
		onBindResponse(t);
	}

	@Override
	public void fail() {
		kcLogger.error("fail",
				"Failed to bind in KindleService");
		metricsHelper.incrementAndRecord("CONNECT_FAILED");
		onConnectError();
	}

	@Override
	public Class<BindDeviceResponseData> getType() {
		return BindDeviceResponseData.class;
	}


	/**
	 * Compares the wait time with the threshold set and throws error to
	 * CS App accordingly.
	 */
	public void onBindSuccess() {
		final Context context = getApplicationContext();
		final KindleConnectApplication kcApp = (KindleConnectApplication) context;
		// Both values come from the application as set by the bind. For a wait of 1200 and a max
		// of 900, bindError is called and the connect step is skipped. A max of 0 always leads to
		// the connect call.
		final float waitTime = kcApp.getWaitTime();
		final float maxWaitTime = kcApp.getMaxWaitTime();

		//Valid condition so that WAIT_TIME_TOO_HIGH does not get pushed with garbage maxWaitTime
		if (waitTime > maxWaitTime && (maxWaitTime != 0)) {
			//maxWaitTime != 0 i.e. a valid value has been returned by the
			// service so this logic applies
			//Throw error to CS app that wait time is too high
			kcLogger.info("onBindSuccess", "Wait time returned is more than the "
					+ "threshold wait time and so an error will be thrown to CS App");
			metricsHelper.pushToServer("WAIT_TIME_TOO_HIGH", 1);
			kcApp.bindError();
		} else {  //Go to connect api call as bind has been successful
			kcLogger.info("onBindSuccess", "bind was successful");
			metricsHelper.pushToServer("BIND_SUCCESS", 1);
			metricsHelper.pushToServer("BIND_SUCCESS_PERCENT", 100);
			connectAPICall();
		}
	}

	/**
	 * This method takes action based on the result returned by the bind
	 * request
	 *
	 * @param bindDeviceResponse The bind response, may be null
	 */
	public void onBindResponse(final BindDeviceResponseData bindDeviceResponse) {
		final Context context = getApplicationContext();
		final KindleConnectApplication kcApp = (KindleConnectApplication) context;
		// The first estimate is truncated while the threshold is rounded, so 899.6 is recorded as
		// 899 and as 900 respectively.
		metricsHelper.incrementAndRecord("FIRST_EST_WAIT_TIME", (int)kcApp.getWaitTime());
		metricsHelper.incrementAndRecord("THRESHOLD_TIME", Math.round(kcApp.getMaxWaitTime()));
		// Any status other than BOUND counts as failure, whatever the response contains.
		if (kcApp.getSessionStatus() != SessionStatus.BOUND) {
			kcLogger.error("onBindResponse", "bind was not successful");
			metricsHelper.pushToServer("BIND_SUCCESS_PERCENT", 0);
			handleBindErrors(bindDeviceResponse);
		} else {
			kcLogger
					.info("onBindResponse", "Proper Bind response received. Now, check "
							+ "needs to be done for wait time");
			onBindSuccess();
		}

	}


	private void handleBindErrors(final BindDeviceResponseData response) {
		// The exception string is matched case-insensitively to pick one metric. A null response
		// and a null exception both record BIND_FAILURE, and every path ends in onConnectError.
		if (response != null) {
			String exception = response.getException();
			if (exception == null) {
				kcLogger.info("handleBindErrors", "Send broadcast message since bind failed"
						+ " with a null exception");
				metricsHelper.pushToServer("BIND_FAILURE", 1);
			} else if (exception.equalsIgnoreCase("NotWithinHoursOfOperation")) {
				// During outside hours operation
				recordOutsideHoursMetric();
				kcLogger.info("handleBindErrors", "Customer tried to access the app outside operating hours");
			} else if (exception.equalsIgnoreCase("NoAgentAvailable")) {
				// Agents are not available
				kcLogger.info("handleBindErrors", "No agent is presently available for this c2cId");
				metricsHelper.pushToServer("AGENT_NOT_AVAILABLE", 1);
			} else if (exception.equalsIgnoreCase("C2cIdNotEnabled")) {
				// c2cId is not enabled
				kcLogger.info("handleBindErrors", "c2cId is not enabled");
				metricsHelper.pushToServer("C2CID_NOT_ENABLED", 1);
			} else{
				kcLogger.info("handleBindErrors", "Undefined Bind exception thrown by server");
				metricsHelper.pushToServer("UNDEFINED_BIND_EXCEPTION", 1);
			}
		} else{
			kcLogger.info("handleBindErrors", "Null Bind response received by device");
			metricsHelper.pushToServer("BIND_FAILURE", 1);
		}
		onConnectError();

	}
	/**
	 * This method is used to record the specific error code which denotes calling
	 * outside of customer service hours
	 */
	public void recordOutsideHoursMetric() {
		metricsHelper.pushToServer("OUTSIDE_HOURS", 1);
		// Hour of day from 0 to 23 in the Los Angeles time zone, read through the ICU Calendar;
		// 21:15 there records "TRIED_CALLING_DURING_21".
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
		metricsHelper.incrementAndRecord("TRIED_CALLING_DURING_" + cal.get(Calendar.HOUR_OF_DAY));
	}
	
	/**
	 * Updates the locale of the service UI
	 */
	public void updateLocale() {
		Util.checkUIThread();
			// Any Throwable from the update is logged and not propagated, including when no UI
			// exists.
			try {
				serviceUI.updateLocale();
			} catch (Throwable t) {
				kcLogger.error("updateLocale", "error", t);
			}
	}

	/**
	 * Watches connectivity changes for the life of the session. The state and nwInfo fields are
	 * overwritten by every broadcast, and broadcasts without extras are only logged.
	 */
	private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		private String state = null;
		private NetworkInfo nwInfo;
		@Override
		public void onReceive(Context context, Intent intent) {
			kcLogger.debug("onReceive", "NetworkReceiver called from intent action: "
					+ intent.getAction());
			final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				nwInfo = (NetworkInfo)extras.get("networkInfo");
				state = nwInfo.getState().toString();
				kcLogger.info("onReceive", "The network triggering the broadcast is "+nwInfo.getTypeName());
				// A CONNECTED mobile_hipri network is recorded only when the session already runs
				// over a mobile network.
				if (state.equals("CONNECTED")) {
					if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
						if (kcApp.isNetworkTypeMobile())
						{
							kcApp.setNetworkType("mobile_hipri");
							kcLogger.info("onReceive", "Session now connected to mobile_hipri network");
						}
					}
				}
				else if (state.equals("DISCONNECTED")) {
					// A disconnect drops the call only when the session is not on mobile and the
					// lost network's type name matches the stored one, ignoring case. For example,
					// a stored "WIFI" and a disconnected "wifi" lead to launchCallDroppedActivity.
					if (!kcApp.isNetworkTypeMobile() && (nwInfo.getTypeName().equalsIgnoreCase(kcApp.getNetworkType()))) {
						//The network this session runs over has disconnected
						kcLogger.info("onReceive", "Current network state suggests that "+
								nwInfo.getTypeName() +" is disconnected.");
						kcLogger.info("onReceive", "Launching the call-dropped activity to end the session");
						launchCallDroppedActivity();

					} else {
						kcLogger.info("onReceive", "The network which Mayday call is made over has not disconnected");
					}
				}
			} else {
				kcLogger.debug("onReceive", "no extras");
			}
		}
	};



	/**
	 * This broadcast receiver stops screen sharing when a password field is
	 * created
	 */
	private BroadcastReceiver passwordFieldCreatedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			kcLogger.info("onReceive", "received password field created broadcast");
			mainLooperHandler.post(new Runnable() {
				@Override
				public void run() {
					kcLogger.info("onReceive", "trying to stop screen sharing");
					if (serviceUI != null) {
						serviceUI.disableScreenSharing();
					} else {
						kcLogger.error("onReceive", "seriveUI is null");
					}
				}
			});
		}
	};

}
