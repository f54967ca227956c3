package com.amazon.ods.kindleconnect.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.hardware.input.AmazonInputManager;
import com.amazon.android.hardware.input.TouchManager;
import com.amazon.android.view.AmazonWindowManager;
import com.amazon.android.webkit.AmazonConsoleMessage;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.control.ActionEventManager;
import com.amazon.ods.kindleconnect.control.DrawEventManager;
import com.amazon.ods.kindleconnect.dcp.DCPSettingsReader;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.metrics.PerformanceHelper;
import com.amazon.ods.kindleconnect.tcomm.KCSAPI;
import com.amazon.ods.kindleconnect.tcomm.data.BrowserMessageData;
import com.amazon.ods.kindleconnect.util.AccessibilitySettingsManager;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.HoldState;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.amazon.ods.kindleconnect.util.VideoStreamState;
import com.amazon.ods.kindleconnect.views.CustomFrameLayout;
import com.amazon.ods.kindleconnect.views.MyWebView;
import com.amazon.ods.kindleconnect.views.OverlayView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;

public class ServiceUI {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.ServiceUI");

    private static final String AUDIO_VIEW_TAG = "audio_view";
    private static final String VIDEO_VIEW_TAG = "video_view";
    private static final String COMBINED_VIEW_TAG = "combined_view";
    private final MetricsHelper metricsHelper;
    private KindleConnectService service;

    private final WindowManager windowManager;
    private final LayoutInflater layoutInflater;
    private WindowManager.LayoutParams layoutParams;
    private CustomFrameLayout mKCSWindowView;
    private LinearLayout mCSAWindow;
    private MyWebView audioWebView;
    private MyWebView videoWebView;
    private MyWebView combinedWebView;
    private String combinedUrl;
    private String audioUrl;
    private String videoUrl;
    private OverlayView mOverlayView;
    private TextToSpeech mTts;

    private Bitmap csaImage;
    private String finalAgentName;
    private final Handler mainLooperHandler;

    private ConfigChangeReceiver configChangeReceiver;

    private WaitTimePollTask waitTimerPoll;
    private Timer waitTimer;
    private CountDownTimer countdownTimer;
    private String s3Bucket;

    private Timer audioTimer;
    private VideoUrlLoadTimerTask videoTimerTask;

    private Timer videoTimer;
    private AudioUrlLoadTimerTask audioTimerTask;

    private Timer combinedTimer;
    private CombinedUrlLoadTimerTask combinedTimerTask;

    private boolean isVideoCallEstablished = false;
    private boolean isMonitorServiceStarted;

    private boolean firstEstimatedAnnouncement = false;

    private boolean isVolumeBelowThreshold = false;
    private Timer volumeTimer;
    private VolumeOverlayTimerTask volumeTimerTask;

    private boolean status_visible = false;
    private String initial_color;

    private FileObserver observer = null;
    private Timer cameraTimer;
    private CameraOverlayTimerTask cameraTimerTask;
    private boolean firstVideoTimeOut = true;
    private Bitmap call_status_green_id;
    private Bitmap call_status_yellow_id;
    private Bitmap call_status_red_id;

    private HoldState holdState = HoldState.NOHOLD;
    private boolean estimateWaitTimeVisible = false;


    public ServiceUI(KindleConnectService service, Handler mainLooperHandler) {
        kcLogger.info("ServiceUI", "Creating instance of ServiceUI. Inside serviceui constructor");
        metricsHelper = MetricsHelper.getHelperInstance();
        this.service = service;
        this.mainLooperHandler = mainLooperHandler;

        windowManager = (WindowManager) service.getSystemService(
                Context.WINDOW_SERVICE);
        layoutInflater = LayoutInflater.from(service);
    }

    private void removeViewFromWindowManager(View v) {
        try {
            windowManager.removeView(v);
        } catch (Throwable t) {
            kcLogger.error("removeViewFromWindowManager", "Unable to remove view from WindowManager",
                    t);
        }
    }

    private void addViewToWindowManager(View v, WindowManager.LayoutParams layoutParams) {
        try {
            windowManager.addView(v, layoutParams);
        } catch (Throwable t) {
            kcLogger.error("addViewToWindowManager", "Unable to add view to Windowmanager", t);
        }
    }

    public void initUI() {
        kcLogger.info("initUI",
                "Initialize service UI inside initUI() function");
        Util.checkUIThread();
        AmazonInputManager aim = (AmazonInputManager) service
                .getSystemService("amazon_input");

        TouchManager tm = (TouchManager) aim.getTouchManager();
        tm.detectOrientation(true);
        tm.ignoreOrientation(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                2107,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        if (DrawEventManager.getOverlayViewInstance() != null) {
            kcLogger.info("initUI", "Getting an already existing overlayView instance");
            mOverlayView = DrawEventManager.getOverlayViewInstance();
            mOverlayView.clearList();
        } else {
            kcLogger.info("initUI", "Creating a new overlayView instance");
            mOverlayView = new OverlayView(service);
        }
        addViewToWindowManager(mOverlayView, params);

        configChangeReceiver = new ConfigChangeReceiver(service, windowManager);
        configChangeReceiver.registerSelf();
        createSpinnerView();

        registerFileObserver();

        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        ActionEventManager.setScreenResolution(screenWidth, screenHeight);
        configChangeReceiver.setRotation(windowManager.getDefaultDisplay().getRotation());

        s3Bucket = DCPSettingsReader.getKey("s3Bucket", null).replaceAll("\\s+","");
        if (!s3Bucket.isEmpty()) {
            kcLogger.info("initUI", "s3Bucket override bucket=" + s3Bucket);
        }
    }

    public void saveCsaImage(Bitmap image) {
        csaImage = image;
    }

    public void saveCsaName(String agentName) {
        kcLogger.info("saveCsaName", "name is: " + agentName);
        finalAgentName = agentName;
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());
        // added this in case we lose the connection
        if (kcApp != null && kcApp.isCallConnected()) {
            showCSANameView();
        }
    }

    private void holdAllForTermination() {
        if (service != null) {
            KindleConnectApplication kcApp =
                    (KindleConnectApplication) (service.getApplicationContext());

            if (kcApp.isCombinedWebView()) {
                if (combinedWebView != null) {
                    combinedWebView.evaluateJavascript("UI.holdAllForTermination()",
                            new AmazonValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    kcLogger.info("holdAll", "UI.holdAllForTermination() return: " + s);
                                }
                            }
                    );
                }
            } else {
                if (audioWebView != null) {
                    audioWebView.evaluateJavascript("UI.holdCallForTermination()",
                            new AmazonValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    kcLogger.info("holdAll", "UI.holdCallForTermination() return: " + s);
                                }
                            }
                    );
                }

                if (videoWebView != null) {
                    videoWebView.evaluateJavascript("KindleConnect.Video.pauseVideoStreamForTermination()",
                            new AmazonValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    kcLogger.info("holdAll", "KindleConnect.Video.pauseVideoStreamForTermination() return: " + s);
                                }
                            }
                    );
                }
            }
        }
    }

    private void hideViews() {
        Util.checkUIThread();
        kcLogger.info("hideViews", "hide mayday window and drawing overlay");
        if (mKCSWindowView != null) {
            kcLogger.info("destroyUI", "Removing mCSAConnectingView from Windowmanager");
            removeViewFromWindowManager(mKCSWindowView);
            mKCSWindowView = null;
        }
        if (mOverlayView != null) {
            kcLogger.info("destroyUI", "Removing OverlayView from Windowmanager");
            removeViewFromWindowManager(mOverlayView);
            mOverlayView = null;
        }
    }

    public void destroyUI() {
        kcLogger.info("destroyUI",
                "Inside destroyUI(). All cleanup to be done here");
        Util.checkUIThread();
        stopTimer();
        stopCountDown();
        configChangeReceiver.unregisterSelf();
        metricsHelper.stopTimerAndPushToServer("CALL_LENGTH");
        metricsHelper.recordAllMetrics();

        KindleConnectApplication kindleConnectApplication =
                (KindleConnectApplication) service.getApplicationContext();

        kindleConnectApplication.getEventDispatcherInstance().setIsEnabledInstance(false);
        kindleConnectApplication.setEventDispatcherInstance(null);

        AmazonInputManager aim = (AmazonInputManager) service
                .getSystemService("amazon_input");

        TouchManager tm = (TouchManager) aim.getTouchManager();
        tm.detectOrientation(false);
        tm.ignoreOrientation(false);

        if (observer != null) {
            observer.stopWatching();
        }

        disableShowTouches();
        hideViews();

        Intent intent = new Intent(service, MonitorService.class);
        intent.putExtra("action", "stop");
        service.startService(intent);
        isMonitorServiceStarted = false;

        if (audioWebView != null) {
            kcLogger.info("destroyUI", "Loading the hangUp script in audioWebview");
            audioWebView.evaluateJavascript("UI.hangUpCall()", new AmazonValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    kcLogger.info("destroyUI", "UI.hangUpCall() return: " + s);
                }
            });
        }

        if (videoWebView == null && combinedWebView == null) {
            kcLogger.info("destroyUI", "webview not initialized, stop directly");
            service.stopService();
        }

        if (videoWebView != null) {
            kcLogger.info("destroyUI", "Loading the script to stop all videos in videWebview %b",
                isVideoCallEstablished);
            if (isVideoCallEstablished()) {
                kcLogger.info("destroyUI", "Calling cleanup() function for video");
                videoWebView.evaluateJavascript("KindleConnect.Video.cleanup()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("destroyUI", "KindleConnect.Video.cleanup() return: " + s);
                            }
                        }
                );
            } else {
                kcLogger.info("destroyUI",
                        "Video call is not established. Calling destroy for video webview");
                destroyVideoWebView();
                service.stopService();
            }
        }

        if (combinedWebView != null) {
            kcLogger.info("destroyUI", "Loading the hangUp script in combinedWebview");
            combinedWebView.evaluateJavascript("UI.hangUpCall()", new AmazonValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    kcLogger.info("destroyUI", "UI.hangUpCall() return: " + s);
                }
            });
        }

        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }

        if (csaImage != null) {
            if (mKCSWindowView != null) {
                ImageView csaImageView = mKCSWindowView
                        .findViewById(R.id.csa_image);
                csaImageView.setImageBitmap(null);
            }
            csaImage.recycle();
            csaImage = null;
        }

        service = null;
    }

    public void createSpinnerView() {
        kcLogger.info("createSpinnerView",
                "Inside createSpinnerView() function");
        Util.checkUIThread();
        int xpos;
        int ypos;

        Resources res = service.getResources();
        final WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int margin = res.getDimensionPixelSize(R.dimen.csa_view_initial_margin);
        boolean wifi_usg = Util.getNetworkType(service.getApplicationContext()).equalsIgnoreCase("WIFI");

        int width = res.getDimensionPixelSize(R.dimen.csa_view_wdith);
        int height = res.getDimensionPixelSize(R.dimen.csa_view_height);

        xpos = size.x - margin;
        ypos = size.y - margin;

        kcLogger.info("createSpinnerView", "kcs window size: " + width + ", " + height);
        kcLogger.info("createSpinnerView", "kcs window position: " + xpos + ", " + ypos);

        layoutParams = new WindowManager.LayoutParams(
                width, height,
                xpos,
                ypos,
                2107,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

       layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
       layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

       mKCSWindowView = (CustomFrameLayout) layoutInflater
                .inflate(R.layout.kc_window_view, null);
       mKCSWindowView.setContentDescription("\u0000");
       mCSAWindow = mKCSWindowView.findViewById(R.id.csa_window);

       isVolumeBelowThreshold = Util.isVolumePercentLow(service.getApplicationContext());

       if (!wifi_usg) {
        /*
         * If the device is on data, display data usage message. No further
         * processing needed.
         */
          TextView mCSAConnectingText = mKCSWindowView
                .findViewById(R.id.csa_connecting_text);
          mCSAConnectingText.setText(service.getResources().getString(R.string.data_usage));
          mCSAConnectingText.setContentDescription(service.getResources().getString(R.string.data_usage));
       } else if (isVolumeBelowThreshold) {
            TextView mCSAConnectingText = mKCSWindowView
                    .findViewById(R.id.csa_connecting_text);
            mCSAConnectingText.setText(service.getResources().getString(R.string.low_volume_message));
            mCSAConnectingText.setContentDescription(service.getResources().getString(R.string.low_volume_message));
        }

        RelativeLayout cancelView = (RelativeLayout) mKCSWindowView.findViewById(R.id.csa_connecting_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kcLogger.info("createSpinnerView.click", "Cancel button clicked");

                if (service != null) {
                    // confirm that the connecting view is visible
                    RelativeLayout csaConnectingView = (RelativeLayout)
                            mKCSWindowView.findViewById(R.id.csa_connecting_view);
                    if (csaConnectingView.getVisibility() == View.GONE) {
                        kcLogger.info("Cancel button", "The connecting view is invisible cancel button is irrelavent");
                    } else {
                        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
                        kcApp.cancelCall();

                        metricsHelper.pushToServer("CUSTOMER_CLICKED_CANCEL", 1);
                        ImageView cancelImage = mKCSWindowView.findViewById(R.id.csa_connecting_cancel_image);
                        cancelImage.setImageResource(R.drawable.icon_x_tap);
                        TextView cancelText = mKCSWindowView.findViewById(R.id.csa_connecting_cancel_text);
                        cancelText.setTextAppearance(service.getApplicationContext(),
                                R.style.text_end_call);

                        if (kcApp.isCombinedWebView()) {
                            cancelCombinedTimer();
                        } else {
                            cancelAudioTimer();
                            cancelVideoTimer();
                        }
                        service.showCallEndedDialog();
                    }
                }
            }
        });

        String accessDesc;

        if (!wifi_usg) {
            accessDesc = service.getResources().getString(R.string.data_usage);
        } else if (isVolumeBelowThreshold) {
            accessDesc = service.getResources().getString(R.string.low_volume_message);
        } else {
            accessDesc = service.getResources().getString(R.string.text_connecting);
        }

        announceForAccessibility(accessDesc, false);

        View touchPanel = mKCSWindowView.findViewById(R.id.touchPanel);
        touchPanel.setOnTouchListener(csaTouchListener);

        addViewToWindowManager(mKCSWindowView, layoutParams);
    }

    public void createCSAWindow() {
        Util.checkUIThread();
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());

        if (mKCSWindowView == null || mCSAWindow == null) {
            kcLogger.error("createCSAWindow",
                    "Either mCSAConnectingView or mCSAWindow is null");
            return;
        }

        if (kcApp.isCombinedWebView()) {
            combinedUrl = ((KindleConnectApplication) service
                    .getApplicationContext()).getCombinedUrl();

            kcLogger.debug("createCSAWindow", "CombinedURL received URL received from server", "CombinedURL", combinedUrl);

            if (Util.isStringEmpty(combinedUrl)) {
                kcLogger.error("createCSAWindow", "combinedUrl comes back as empty");

                metricsHelper.pushToServer("COMBINED_URL_EMPTY", 1);
                Util.showAssistUnavailable(kcApp);
                service.endSession();
            } else {
                createCombinedWebView();
            }
        } else {
            audioUrl = ((KindleConnectApplication) service
                    .getApplicationContext()).getAudioURL();

            kcLogger.debug("createCSAWindow", "AudioURL received URL received from server", "AudioURL", audioUrl);

            if (Util.isStringEmpty(audioUrl)) {
                kcLogger.error("createCSAWindow", "audioUrl comes back as empty");

                metricsHelper.pushToServer("AUDIO_URL_EMPTY", 1);
                Util.showAssistUnavailable(kcApp);
                service.endSession();
            } else {

                if (!s3Bucket.isEmpty()) {
                    String[] oldBucket = audioUrl.split("/");
                    audioUrl = audioUrl.replace(oldBucket[3],s3Bucket);
                    kcLogger.info("createCSAWindow", "New audioUrl=" + audioUrl);
                }

                createAudioWebView();

                // create video web view
                createVideoWebView();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createAudioWebView() {
        metricsHelper.startTiming("CREATE_AUDIO_VIEW");

        // create audio web view
        if (audioWebView != null) {
            Util.showError(service, "createAudioWebView", "audioWebView is not null");
        }

        audioWebView = new MyWebView(service, null);
        audioWebView.setWebChromeClient(new AmazonWebChromeClient() {
            @Override
            public void onMediaDevicePermissionsShowPrompt(String origin,
                    AmazonMediaDeviceSettings.Callback callback) {
                callback.invoke(true, false);
                kcLogger.info("createCSAWindow", "AmazonWebView - On RequestMediaDevice Permission");
            }

            @Override
            public void onWebViewTerminated(AmazonWebView view, int errorCode) {
                kcLogger.info("onWebViewTerminated", "AmazonWebView - Audio WebView has terminated");

                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplicationContext();
                kcApp.setShowHMD(false);
                kcApp.audioWebviewCrashed();
                metricsHelper.pushToServer("AUDIO_CRASH", 1);
                Util.showCallDroppedActivity(kcApp);
                service.endSession();
            }

            @Override
            public void onWebViewUnresponsive(AmazonWebView view) {
                kcLogger.info("onWebViewUnresponsive", "AmazonWebView - Audio WebView has become unresponsive");
            }

            @Override
            public void onWebViewResponsive(AmazonWebView view) {
                kcLogger.info("onWebViewResponsive", "AmazonWebView - Audio WebView is responsive");
            }

            @Override
            public boolean onConsoleMessage(AmazonConsoleMessage cm) {
                kcLogger.info("onConsoleMessage", "chromium AmazonWebView audio - ",cm.message());
                return true;
            }
        });

        audioWebView.getSettings().setJavaScriptEnabled(true);

        audioWebView.clearCache(false);
        audioWebView.getSettings().setCacheMode(-1);

        audioWebView.addJavascriptInterface(new JSAudioInterface(service, this,
                mainLooperHandler), "JSInterface");
        metricsHelper.startTimerForPushToServer("LOAD_AUDIO_URL");
        audioWebView.loadUrl(audioUrl);

        kcLogger.info("createCSAWindow","Setting a audio url load timer");
        audioTimer = new Timer();
        audioTimerTask = new AudioUrlLoadTimerTask();
        audioTimer.schedule(audioTimerTask, 10000);
        audioWebView.setTag(AUDIO_VIEW_TAG);
        audioWebView.setVisibility(View.GONE);
        audioWebView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        audioWebView.setFocusable(false);

        kcLogger.info("createCSAWindow", "Adding audioWebview to CSAWindow");

        mCSAWindow.addView(audioWebView, 0);

        metricsHelper.stopTiming("CREATE_AUDIO_VIEW");

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createVideoWebView() {
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());

        kcLogger.info("createVideoWebView", "creating video webview");
        Util.checkUIThread();
        if (mCSAWindow == null) {
            kcLogger.error("createVideoWebView", "mCSAWindow is null");
            return;
        }

        videoUrl = ((KindleConnectApplication) service.getApplicationContext())
                .getVideoUrl();

        if (Util.isStringEmpty(videoUrl)) {
            metricsHelper.pushToServer("VIDEO_URL_EMPTY", 1);
            kcLogger.error("createVideoWebView", "VideoURL is null");
        } else {
            if (!s3Bucket.isEmpty()) {
                String[] oldBucket = videoUrl.split("/");
                videoUrl = videoUrl.replace(oldBucket[3], s3Bucket);
            }

            kcLogger.debug("createVideoWebView", "VideoURL received URL received from server %s",videoUrl);

            metricsHelper.startTiming("CREATE_VIDEO_VIEW");
            if (videoWebView != null) {
                Util.showError(service, "createVideoWebView", "videoWebView is not null");
            }

            videoWebView = new MyWebView(service, null);
            videoWebView.setWebChromeClient(new AmazonWebChromeClient() {
                @Override
                public void onMediaDevicePermissionsShowPrompt(String origin,
                                                               AmazonMediaDeviceSettings.Callback callback) {
                    callback.invoke(true, false);
                    kcLogger.info("setWebChromeClient.onMediaDevicePermissionsShowPrompt",
                                  "AmazonWebView - On RequestMediaDevice Permission");
                }

                @Override
                public void onWebViewTerminated(AmazonWebView view, int errorCode) {
                    kcLogger.info("onWebViewTerminated", "AmazonWebView - Video WebView has terminated", "errorCode", errorCode);
                    sendToBrowser();
                    KindleConnectApplication kcApp = (KindleConnectApplication) (service.getApplicationContext());
                    kcApp.videoWebviewCrashed();
                }

                @Override
                public void onWebViewUnresponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewUnresponsive", "AmazonWebView - Video WebView has become unresponsive");
                }

                @Override
                public void onWebViewResponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewResponsive", "AmazonWebView - Video WebView is responsive");
                }

                @Override
                public boolean onConsoleMessage(AmazonConsoleMessage cm) {
                    kcLogger.info("onConsoleMessage", "chromium AmazonWebView video - ", cm.message());
                    return true;
                }
            });

            videoWebView.getSettings().setJavaScriptEnabled(true);

            videoWebView.clearCache(false);
            videoWebView.getSettings().setCacheMode(-1);

            videoWebView.addJavascriptInterface(new JSVideoInterface(service, this,
                    mainLooperHandler), "JSInterface");

            //disable scroll bars
            videoWebView.setVerticalScrollBarEnabled(false);
            videoWebView.setHorizontalScrollBarEnabled(false);
            // disable Zoom control
            videoWebView.getSettings().setBuiltInZoomControls(false);
            videoWebView.getSettings().setSupportZoom(false);
            videoWebView.getSettings().setUseWideViewPort(true);
            videoWebView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            videoWebView.setFocusable(false);
            videoWebView.setClickable(false);
            videoWebView.setInitialScale(100);

            metricsHelper.startTimerForPushToServer("LOAD_VIDEO_URL");
            videoWebView.loadUrl(videoUrl);

            kcLogger.info("createVideoWebView","Setting a video url load timer");
            videoTimer = new Timer();
            videoTimerTask = new VideoUrlLoadTimerTask();
            videoTimer.schedule(videoTimerTask, 10000);

            videoWebView.setTag(VIDEO_VIEW_TAG);

            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            videoWebView.setLayoutParams(param);

            videoWebView.setVisibility(View.GONE);

            kcLogger.info("createVideoWebView", "Adding videoWebView to mCSAWindow");
            mCSAWindow.addView(videoWebView, 0);

            configChangeReceiver.setwebView(videoWebView, false);
            metricsHelper.stopTiming("CREATE_VIDEO_VIEW");

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createCombinedWebView() {
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());

        kcLogger.info("createCombinedWebView", "creating combined webview");
        Util.checkUIThread();
        if (mCSAWindow == null) {
            kcLogger.error("createCombinedWebView", "mCSAWindow is null");
            return;
        }

        combinedUrl = ((KindleConnectApplication) service.getApplicationContext())
                .getCombinedUrl();

        if (Util.isStringEmpty(combinedUrl)) {
            metricsHelper.pushToServer("COMBINED_URL_EMPTY", 1);
            kcLogger.error("createCombinedWebView", "combinedURL is null");
        } else {
            if (!s3Bucket.isEmpty()) {
                String[] oldBucket = combinedUrl.split("/");
                combinedUrl = combinedUrl.replace(oldBucket[3], s3Bucket);
            }

            kcLogger.debug("createCombinedWebView", "combinedURL received URL received from server %s",combinedUrl);

            metricsHelper.startTiming("CREATE_COMBINED_VIEW");
            if (combinedWebView != null) {
                Util.showError(service, "createCombinedWebView",
                        "combinedWebView is not null");
            }

            combinedWebView = new MyWebView(service, null);
            combinedWebView.setWebChromeClient(new AmazonWebChromeClient() {
                @Override
                public void onMediaDevicePermissionsShowPrompt(String origin,
                                                               AmazonMediaDeviceSettings.Callback callback) {
                    callback.invoke(true, false);
                    kcLogger.info("createCSAWindow", "AmazonWebView - On RequestMediaDevice Permission");
                }

                @Override
                public void onWebViewTerminated(AmazonWebView view, int errorCode) {
                    kcLogger.info("onWebViewTerminated", "AmazonWebView - Combined WebView has terminated");
                    KindleConnectApplication kcApp =
                            (KindleConnectApplication)service.getApplicationContext();
                    kcApp.setShowHMD(false);
                    kcApp.combinedWebviewCrashed();
                    metricsHelper.pushToServer("AUDIO_CRASH", 1);
                    Util.showCallDroppedActivity(kcApp);
                    service.endSession();
                }

                @Override
                public void onWebViewUnresponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewUnresponsive", "AmazonWebView - Combined WebView has become unresponsive");
                }

                @Override
                public void onWebViewResponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewResponsive", "AmazonWebView - Combined WebView is responsive");
                }

                @Override
                public boolean onConsoleMessage(AmazonConsoleMessage cm) {
                    kcLogger.info("onConsoleMessage", "chromium AmazonWebView combined - ", cm.message());
                    return true;
                }
            });

            combinedWebView.getSettings().setJavaScriptEnabled(true);

            combinedWebView.clearCache(false);
            combinedWebView.getSettings().setCacheMode(-1);

            combinedWebView.addJavascriptInterface(new JSCombinedInterface(service, this,
                    mainLooperHandler), "JSInterface");

            //disable scroll bars
            combinedWebView.setVerticalScrollBarEnabled(false);
            combinedWebView.setHorizontalScrollBarEnabled(false);
            // disable Zoom control
            combinedWebView.getSettings().setBuiltInZoomControls(false);
            combinedWebView.getSettings().setSupportZoom(false);
            combinedWebView.getSettings().setUseWideViewPort(true);
            combinedWebView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            combinedWebView.setFocusable(false);
            combinedWebView.setClickable(false);
            combinedWebView.setInitialScale(100);

            metricsHelper.startTimerForPushToServer("LOAD_COMBINED_URL");
            combinedWebView.loadUrl(combinedUrl);

            kcLogger.info("createCSAWindow","Setting a combined url load timer");
            combinedTimer = new Timer();
            combinedTimerTask = new CombinedUrlLoadTimerTask();
            combinedTimer.schedule(combinedTimerTask, 10000);

            combinedWebView.setTag(COMBINED_VIEW_TAG);

            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            combinedWebView.setLayoutParams(param);

            combinedWebView.setVisibility(View.GONE);

            kcLogger.info("createCombinedWebView", "Adding combinedWebView to CSAWindow");
            mCSAWindow.addView(combinedWebView, 0);

            configChangeReceiver.setwebView(combinedWebView, true);
            metricsHelper.stopTiming("CREATE_COMBINED_VIEW");
        }
    }

    public void setCsaImage() {
        Util.checkUIThread();

        if (mKCSWindowView == null || csaImage == null) {
            kcLogger.error("setCsaImage",
                    "Either mCSAConnectingView or image is null");
            return;
        }

        ImageView csaImageView = (ImageView) mKCSWindowView.findViewById(R.id.csa_image);
        csaImageView.setImageBitmap(csaImage);
        csaImageView.setContentDescription(finalAgentName);

        RelativeLayout imgContainer = (RelativeLayout) mKCSWindowView.findViewById(R.id.csa_container_view);
        imgContainer.setContentDescription(finalAgentName);
    }

    public void showCSANameView() {
        kcLogger.info("showCSANameView", "Show CSANmeView and hide the agent joining message");
        Util.checkUIThread();
        if (finalAgentName != null && mKCSWindowView != null) {
            TextView csa_joining_msg = mKCSWindowView. findViewById(R.id.csa_joining_msg);
            csa_joining_msg.setVisibility(View.GONE);
            String temp;
            TextView csaName = mKCSWindowView.findViewById(R.id.csa_name);
            if (csaName != null) {
                csaName.setVisibility(View.VISIBLE);

                // first 20 chars of name
                if (finalAgentName.length() > 20){
                    temp = finalAgentName.substring(0, 20) + "..." ;
                    csaName.setText(temp);
                } else {
                    temp = finalAgentName;
                    csaName.setText(temp);
                }
            }

            final View touchView = mKCSWindowView.findViewById(R.id.touchView);
            touchView.setVisibility(View.VISIBLE);
            touchView.setContentDescription(finalAgentName);

            status_visible = true;
            call_quality(initial_color);
        }
    }

    void call_quality(String color) {

        kcLogger.info("call_quality", " called from serviceUI");
        if (mKCSWindowView != null) {
            initial_color = color;
            if ( color != null ) {
                ImageView call_quality = mKCSWindowView.findViewById(R.id.call_status_id);
                call_quality.setVisibility(View.GONE);

                if ( color.equals("green")) {
                    kcLogger.info("call_quality", "green image");
                    call_quality.setImageResource(R.drawable.green_sig);
                } else if ( color.equals("yellow")) {
                    call_quality.setImageResource(R.drawable.yellow_sig);
                } else if ( color.equals("red")) {
                    kcLogger.info("call_quality", "red image");
                    call_quality.setImageResource(R.drawable.red_sig);
                }
                kcLogger.info("call_quality", "status_visible flag " + status_visible);

                if (status_visible) {
                    kcLogger.info("call_quality", "status_visible flag is TRUE");
                    call_quality.setVisibility(View.VISIBLE);
                    kcLogger.info("call_quality", "setting call_quality image visibility to VISIBLE");
                }
            }
        }
    }

    public void showCSAImageView() {
        kcLogger.info("showCSAImageView", "Show CSAImageView and hide the video view");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            ImageView csaImage = mKCSWindowView.findViewById(R.id.csa_image);
            if (csaImage != null) {
                csaImage.setContentDescription(finalAgentName);
                csaImage.setVisibility(View.VISIBLE);
            }
            MyWebView videoView = (MyWebView)mKCSWindowView.findViewWithTag(VIDEO_VIEW_TAG);
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            MyWebView combinedView = (MyWebView)mKCSWindowView.findViewWithTag(COMBINED_VIEW_TAG);
            if (combinedView != null) {
                combinedView.setVisibility(View.GONE);
            }
        }
    }

    public void showCSAVideoView() {
        kcLogger.info("showCSAVideoView", "Show VideoWebview and hide the image view");
        KindleConnectApplication kcApp = (KindleConnectApplication) (service.getApplicationContext());
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            if (VideoStreamState.PAUSED == kcApp.getVideoStatus()) {
                return;
            }
            ImageView csaImage = mKCSWindowView.findViewById(R.id.csa_image);
            csaImage.setVisibility(View.GONE);
            MyWebView videoView;

            if (kcApp.isCombinedWebView()) {
                videoView = (MyWebView) mKCSWindowView.findViewWithTag(COMBINED_VIEW_TAG);
            } else {
                videoView = (MyWebView) mKCSWindowView.findViewWithTag(VIDEO_VIEW_TAG);
            }

            if (videoView != null) {
                kcLogger.info("showCSAVideoView", "Going to make the video view visible");
                videoView.setVisibility(View.VISIBLE);
                kcApp.resumedAgentVideo();
                kcApp.setShowHMD(true);
                metricsHelper.stopTimerAndPushToServer("AGENT_JOINING_TO_IMAGE");
                PerformanceHelper.stop("AGENT_JOINING_TO_IMAGE");
            }
        }
    }

    public boolean isVideoViewVisible() {
        MyWebView videoView;
        if (((KindleConnectApplication) (service.getApplicationContext())).isCombinedWebView()) {
            videoView = (MyWebView) mKCSWindowView.findViewWithTag(COMBINED_VIEW_TAG);
        } else {
            videoView = (MyWebView) mKCSWindowView.findViewWithTag(VIDEO_VIEW_TAG);
        }
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCsaImageViewVisible() {
        if (mKCSWindowView != null) {
            final ImageView csaImage = mKCSWindowView.findViewById(R.id.csa_image);
            if (csaImage != null && csaImage.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void destroyAudioWebView() {
        kcLogger.info("destroyAudioWebView", "Inside function");
        Util.checkUIThread();

        if (audioWebView != null) {
            kcLogger.info("destroyAudioWebView", "Destroying the audio webview");

            ViewGroup parent = (ViewGroup) audioWebView.getParent();
            if (parent != null){
                parent.removeView(audioWebView);
            }
            audioWebView.stopLoading();
            audioWebView.freeMemory();
            audioWebView.destroy();
            audioWebView = null;
        } else {
            kcLogger.info("destroyAudioWebView", "Audio webview is null");
        }
    }

    public void destroyVideoWebView() {
        kcLogger.info("destroyVideoWebView", "Video Inside function");
        Util.checkUIThread();

        if (videoWebView != null) {
            kcLogger.info("destroyVideoWebView", "Destroying the video webview");

            ViewGroup parent = (ViewGroup) videoWebView.getParent();
            if (parent != null){
                parent.removeView(videoWebView);
            }

            videoWebView.stopLoading();
            videoWebView.freeMemory();
            videoWebView.destroy();
            videoWebView = null;
            setVideoCallEstablished(false);
        } else {
            kcLogger.info("destroyVideoWebView", "Video webview is null");
        }
    }

    public void destroyCombinedWebView() {
        kcLogger.info("destroyCombinedWebView", "Combined Web View Inside function");
        Util.checkUIThread();

        if (combinedWebView != null) {
            kcLogger.info("destroyCombinedWebView", "Destroying the combined webview");

            ViewGroup parent = (ViewGroup) combinedWebView.getParent();
            if (parent != null){
                parent.removeView(combinedWebView);
            }

            combinedWebView.stopLoading();
            combinedWebView.freeMemory();
            combinedWebView.destroy();
            combinedWebView = null;
            setVideoCallEstablished(false);
        } else {
            kcLogger.info("destroyCombinedWebView", "Combined webview is null");
        }
    }

    public void onMessage(final String message) {
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kcApp.isCombinedWebView()) {
                    if (combinedWebView != null) {
                        kcLogger.debug("onMessage.run", "Received by device and being passed to JS: ",message);
                        combinedWebView.evaluateJavascript("UI.onMessage('" +
                                StringEscapeUtils.escapeEcmaScript(message) + "')",
                                new AmazonValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        kcLogger.info("onMessage", "UI.onMessage() return: " + s);
                                    }
                                }
                        );
                    }
                } else {
                    if (videoWebView != null) {
                        kcLogger.debug("onMessage.run", "Received by device and being passed to JS: ",message);
                        videoWebView.evaluateJavascript("KindleConnect.Video.onMessage('" +
                                        StringEscapeUtils.escapeEcmaScript(message) + "')",
                                new AmazonValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        kcLogger.info("onMessage", "KindleConnect.Video.onMessage() return: " + s);
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    private void handleScreenShare() {
        enableShowTouches();
        if (!isMonitorServiceStarted && service != null) {
            KindleConnectApplication kcApp =
                    (KindleConnectApplication) (service.getApplicationContext());

            Intent intent = new Intent(service, MonitorService.class);
            intent.putExtra("action", "start");
            intent.putExtra("intentExtraSecureSettings",kcApp.getInitialSecureSettingsPref());
            intent.putExtra("intentExtraSystemSettings",kcApp.getInitialSystemSettingsPref());

            service.startService(intent);
            isMonitorServiceStarted = true;
        }
    }

    public void onUpstreamVideoStart() {
        kcLogger.info("onUpstreamVideoStart", "entered");
        handleScreenShare();
    }

    public void onUpstreamVideoPaused() {
        kcLogger.info("onUpstreamVideoPaused", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            if (holdState != HoldState.NOHOLD) {
                clearHold();
            }

            RelativeLayout csaSSPausedOverlay = mKCSWindowView
                    .findViewById(R.id.csa_screen_share_paused_overlay);
            csaSSPausedOverlay.setVisibility(View.VISIBLE);
            holdState = HoldState.HOLDSCREENSHARE;

            View touchview = mKCSWindowView.findViewById(R.id.touchView);
            touchview.setContentDescription(service.getString(R.string.screen_share_pause));
            announceForAccessibility(service.getResources().getString(R.string.screen_sharing_paused_desc), false);
            metricsHelper.incrementMetric("SCREEN_SHARING_PAUSED");
        }
    }

    public void onUpstreamVideoResumed(boolean announceForAccessibility) {
        kcLogger.info("onUpstreamVideoResumed", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            RelativeLayout csaSSPausedOverlay = mKCSWindowView
                    .findViewById(R.id.csa_screen_share_paused_overlay);
            csaSSPausedOverlay.setVisibility(View.GONE);
            holdState = HoldState.NOHOLD;
            View touchView = mKCSWindowView.findViewById(R.id.touchView);
            touchView.setContentDescription(finalAgentName);
            if (announceForAccessibility) {
                announceForAccessibility(service.getResources().getString(R.string.screen_sharing_resumed_desc), false);
            }
            handleScreenShare();
        }
    }

    public void onUpstreamVideoStop() {
        kcLogger.info("onUpstreamVideoStop", "entering");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            RelativeLayout csaWindowOverlay = mKCSWindowView
                    .findViewById(R.id.csa_window_overlay);
            if (csaWindowOverlay.getVisibility() != View.GONE) {
                csaWindowOverlay.setVisibility(View.GONE);
            }
        }
    }

    public void removeCsaHoldImage() {
        kcLogger.info("removeCsaHoldImage", "entering");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            RelativeLayout csaWindowOverlay = mKCSWindowView
                    .findViewById(R.id.csa_window_overlay);
            if (csaWindowOverlay.getVisibility() != View.GONE) {
                csaWindowOverlay.setVisibility(View.GONE);
            }
        }
    }

    public void onCsaVideoStopped() {
        saveCsaImage(BitmapFactory.decodeResource
                (service.getResources(), R.drawable.icon_headphone));
        setCsaImage();
        showCSAImageView();
        saveCsaName(service.getResources().getString(R.string.test_csa_name));
        showCSANameView();
        disableShowTouches();
    }

    public void onHoldAll(boolean muteMicrophone) {
        kcLogger.info("onHoldAll", "entered");
        Util.checkUIThread();
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());

        if (mKCSWindowView != null) {
            if (holdState != HoldState.NOHOLD) {
                clearHold();
            }

            onRemoveLowVolumeOverlay();

            kcLogger.info("onHoldAll", "Current videoStatus - " + kcApp.getVideoStatus().toString());
            if (VideoStreamState.STARTED == kcApp.getVideoStatus()) {
                kcApp.pausedAgentVideo();
                showCSAImageView();
            }

            RelativeLayout csaWindowOverlay = mKCSWindowView.findViewById(R.id.csa_window_overlay);
            csaWindowOverlay.setVisibility(View.VISIBLE);
            if (muteMicrophone) {
                muteDevice(true);
            }
            holdState = HoldState.HOLDALL;
            if (kcApp.isCombinedWebView()) {
                if (combinedWebView.getChildCount() > 1) {
                    combinedWebView.getChildAt(1).setContentDescription(service.getResources().getString(R.string.resume_all_desc));
                }
            } else {
                if (videoWebView != null && videoWebView.getChildCount() > 1) {
                    videoWebView.getChildAt(1).setContentDescription(service.getResources().getString(R.string.resume_all_desc));
                }
            }
            String accessDesc = service.getResources().getString(R.string.hold_all_desc);
            View touchview = mKCSWindowView.findViewById(R.id.touchView);
            touchview.setContentDescription(accessDesc);
            ImageView csaImage = mKCSWindowView.findViewById(R.id.csa_image);
            csaImage.setContentDescription(accessDesc);
            announceForAccessibility(accessDesc, false);

            RelativeLayout imgContainer = (RelativeLayout) mKCSWindowView.findViewById(R.id.csa_container_view);
            imgContainer.setContentDescription(finalAgentName);

            metricsHelper.incrementMetric("AGENT_HOLD_ALL");
        }
    }

    public void onResumeAll(boolean announceForAccessibility) {
        kcLogger.info("onResumeAll", "entered");
        Util.checkUIThread();
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplicationContext());

        if (mKCSWindowView != null) {
            kcLogger.info("onResumeAll", "Current videoStatus - " + kcApp.getVideoStatus().toString());
            if (VideoStreamState.PAUSED == kcApp.getVideoStatus()) {
                kcApp.resumeAfterHold();
                if (kcApp.isCsaVideoDisabled()) {
                    disableCsaVideo();
                } else if (kcApp.isCsaVideoDisabledPermanently()) {
                    kcLogger.info("onResumeAll", "csa video is disabled permanently");
                } else {
                    showCSAVideoView();
                }
            }

            RelativeLayout csaWindowOverlay = mKCSWindowView
                    .findViewById(R.id.csa_window_overlay);
            csaWindowOverlay.setVisibility(View.GONE);

            unmuteDevice(true);

            holdState = HoldState.NOHOLD;

            if (announceForAccessibility) {
                View touchview = mKCSWindowView.findViewById(R.id.touchView);
                touchview.setContentDescription(finalAgentName);
                announceForAccessibility(service.getResources().getString(R.string.resume_all_desc), false);
            }
            handleScreenShare();
        }
    }

    private void clearHold() {
        if (holdState == HoldState.HOLDALL) {
            onResumeAll(false);
        } else if (holdState == HoldState.HOLDSCREENSHARE) {
            onUpstreamVideoResumed(false);
        }
    }

    public void onCsaVideoResumed() {
        kcLogger.info("onCsaVideoResumed", "entered");
        if (holdState == HoldState.HOLDALL) {
            clearHold();
            onUpstreamVideoPaused();
        }
    }

    public void audioMsgToVideo(String msg) {
        kcLogger.info("audioMsgToVideo", "entered");
        if (videoWebView != null) {
            videoWebView.evaluateJavascript("KindleConnect.Video.audioMsgToVideo('" +
                            StringEscapeUtils.escapeEcmaScript(msg) + "')",
                    new AmazonValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            kcLogger.info("audioMsgToVideo", "KindleConnect.Video.audioMsgToVideo() return: " + s);
                        }
                    }
            );
        }
    }

    public void videoMsgToAudio(String msg) {
        kcLogger.info("videoMsgToAudio", "entered");
        if (audioWebView != null) {
            audioWebView.evaluateJavascript("UI.videoMsgToAudio('" +
                            StringEscapeUtils.escapeEcmaScript(msg) + "')",
                    new AmazonValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            kcLogger.info("videoMsgToAudio", "KindleConnect.Video.videoMsgToAudio() return: " + s);
                        }
                    }
            );
        }
    }

    private void enableShowTouches() {
        kcLogger.info("enableShowTouches", "Enable show touches");
        try {
            if (service != null) {
                Settings.System.putInt(service.getContentResolver(), "show_touches", 1);
            }
        }catch (Throwable t) {
            kcLogger.error("enableShowTouches", "ERROR: enable show touches error", t);
        }
    }

    private void disableShowTouches() {
        kcLogger.info("disableShowTouches", "entering");
        try {
            if (service != null) {
                Settings.System.putInt(service.getContentResolver(), "show_touches", 0);
            }
        } catch (Throwable t) {
            kcLogger.error("disableShowTouches", "ERROR: disable show touches error", t);
        }
    }

    private final View.OnTouchListener csaTouchListener =
            new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            if (service != null) {
                                AmazonWindowManager awm = (AmazonWindowManager) service
                                        .getSystemService("amazon_window");

                                if (awm != null) {
                                    if (mKCSWindowView != null) {
                                        IBinder token = mKCSWindowView.getToken();
                                        if (token != null) {
                                            try {
                                                // Announce that the view will be moved in accessibility mode.
                                                String moving = service.getResources().getString(R.string.access_moving_window);
                                                announceForAccessibility(moving, true);
                                                awm.startDrag(token);
                                            } catch (RemoteException e) {
                                                kcLogger.error("onTouch", "startDrag error", e);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            };

    public void startWaitTimePollTask() {
        createCSAWindow();
        stopTimer();
        Timer timer = new Timer();
        waitTimer = timer;
        waitTimerPoll = new WaitTimePollTask();
        timer.schedule(waitTimerPoll, 0, 1000);
    }

    class WaitTimePollTask extends TimerTask {

        @Override
        public void run() {
            KindleConnectApplication kcApp =
                    (KindleConnectApplication) (service
                            .getApplication());
            kcLogger.info("WaitTimePollTask", "Session status " + kcApp.getSessionStatus());
            if (kcApp.isRealTimeWaitTimeUpdated()) {
                kcLogger.info("WaitTimePollTask", "has updated time");
                if (SessionStatus.CONNECTED != kcApp.getSessionStatus() && !kcApp.getSnsAgentInfoReceived()) {
                    if (SessionStatus.IN_QUEUE != kcApp.getSessionStatus()) {
                        mainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    kcLogger.info("WaitTimePollTask", "switching to inqueue view");
                                    inQueue();
                                    metricsHelper.pushToServer("SAW_ESTIMATED_WAIT_TIME_PERCENT", 100);
                                } catch (Throwable t) {
                                    kcLogger.error("WaitTimePollTask","problem switching to inqueue view",t);
                                }
                            }
                        });
                        kcApp.callInQueue();
                    }
                    kcApp.setRealTimeWaitTimeUpdated(false);
                    final int waitTime = kcApp.getRealTimeWaitTime();
                    mainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateInQueueWaitTime(waitTime);
                            } catch (Throwable t) {
                                kcLogger.error("WaitTimePollTask", "Exception while trying to update wait time", t);
                            }
                        }
                    });
                }
            }
        }
    }

    private void inQueue() {
        kcLogger.info("inQueue", "Update service UI to show inQueue view");
        Util.broadcastToCSApp(service, "CLOSE_CS_APP", "microphone access succeeded");

        RelativeLayout csaConnectingView = mKCSWindowView
                .findViewById(R.id.csa_connecting_view);
        csaConnectingView.setVisibility(View.GONE);

        LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
        csaInQueueView.setVisibility(View.VISIBLE);

        LinearLayout csaCommandView = mKCSWindowView.findViewById(R.id.csa_command_view);

        csaCommandView.setVisibility(View.VISIBLE);
        activateCSACommandLayout();

        muteDevice(false);
        readSystemProperty();
        firstEstimatedAnnouncement = true;
        metricsHelper.stopTimerAndPushToServer("SPINNER_TO_QUEUE");
        metricsHelper.startTimerForPushToServer("QUEUE_TO_AGENT_JOINING");
        PerformanceHelper.stop("SPINNER_TO_QUEUE");
        PerformanceHelper.start("QUEUE_TO_AGENT_JOINING");
    }

    public void agentJoining() {
        Util.broadcastToCSApp(service, "CLOSE_CS_APP", "microphone access succeeded");
        stopTimer();
        stopCountDown();
        kcLogger.info("agentJoining", "Update service UI to show agent joining view");
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        if (kcApp.getSessionStatus() != SessionStatus.IN_QUEUE) {
            metricsHelper.pushToServer("SAW_ESTIMATED_WAIT_TIME_PERCENT", 0);
        }
        RelativeLayout csaConnectingView = mKCSWindowView.findViewById(R.id.csa_connecting_view);
        if (csaConnectingView.getVisibility() == View.VISIBLE) {
            csaConnectingView.setVisibility(View.GONE);
        }

        LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
        if (csaInQueueView.getVisibility() == View.VISIBLE) {
            csaInQueueView.setVisibility(View.GONE);
        }

        RelativeLayout csaWindowView = mKCSWindowView.findViewById(R.id.csa_window_view);
        csaWindowView.setVisibility(View.VISIBLE);

        View touchview = mKCSWindowView.findViewById(R.id.touchView);
        touchview.setOnTouchListener(csaTouchListener);
        touchview.bringToFront();

        unmuteDevice(false);
        readSystemProperty();
        announceForAccessibility(service.getResources().getString(R.string.tech_advisor_desc), false);
        metricsHelper.stopTimerAndPushToServer("QUEUE_TO_AGENT_JOINING");
        PerformanceHelper.stop("QUEUE_TO_AGENT_JOINING");
        PerformanceHelper.stop("SPINNER_TO_AGENT_JOINING");
        metricsHelper.startTimerForPushToServer("AGENT_JOINING_TO_IMAGE");
        metricsHelper.startTimerForPushToServer("AGENT_JOINING_TO_JOINED");
        PerformanceHelper.start("AGENT_JOINING_TO_IMAGE");

        LinearLayout csaCommandView = mKCSWindowView.findViewById(R.id.csa_command_view);
        if (csaCommandView.getVisibility() == View.GONE) {
            csaCommandView.setVisibility(View.VISIBLE);
            activateCSACommandLayout();
        }
    }

    public void agentJoined(long imageSettingDelay) {
        if (mKCSWindowView != null) {
            stopTimer();

            final KindleConnectApplication kcApp =
                    (KindleConnectApplication) (service.getApplicationContext());

            kcApp.setShowHMD(true);

            RelativeLayout csaConnectingView = mKCSWindowView
                    .findViewById(R.id.csa_connecting_view);
            if (csaConnectingView.getVisibility() == View.VISIBLE) {
                csaConnectingView.setVisibility(View.GONE);
                showCSAWindow();
            }

            LinearLayout csaCommandView = mKCSWindowView.findViewById(R.id.csa_command_view);

            if (csaCommandView.getVisibility() == View.GONE) {
                csaCommandView.setVisibility(View.VISIBLE);
                activateCSACommandLayout();
            }

            LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
            if (csaInQueueView.getVisibility() == View.VISIBLE) {
                csaInQueueView.setVisibility(View.GONE);
                showCSAWindow();
            }

            kcLogger.info("agentJoined",
                    "Agent joined start the wait timer for video");

            metricsHelper.stopTimerAndPushToServer("AGENT_JOINING_TO_JOINED");

            updateUI(imageSettingDelay);
        }
    }

    private void showCSAWindow() {
        RelativeLayout csaWindowView = mKCSWindowView.findViewById(R.id.csa_window_view);
        csaWindowView.setVisibility(View.VISIBLE);

        View touchview = mKCSWindowView.findViewById(R.id.touchView);
        touchview.setVisibility(View.VISIBLE);
        touchview.setOnTouchListener(csaTouchListener);
        touchview.bringToFront();

        unmuteDevice(false);
    }

    /*
     * Registers the click handlers of the mute and end call commands.
     */
    private void activateCSACommandLayout() {
        LinearLayout muteCmd = (LinearLayout) mKCSWindowView.findViewById(R.id.csa_command_mute);
        muteCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service != null) {
                    kcLogger.info("activateCSACommandLayout.onClick", "Clicking Mute button");
                    if (Util.isMute(service.getApplicationContext())) {
                        unmuteDevice(false);
                    } else {
                        metricsHelper.incrementMetric("MUTE_EVENTS");
                        muteDevice(false);
                    }
                }
            }
        });

        LinearLayout endCallCmd = (LinearLayout) mKCSWindowView.findViewById(R.id.csa_command_end);
        endCallCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerformanceHelper.start("END_PRESSED_TO_HMD");
                kcLogger.info("OnClickListener.click", "End call button clicked");
                stopTimer();
                stopCountDown();
                if (service != null) {
                    KindleConnectApplication kcApp =
                            (KindleConnectApplication) (service.getApplicationContext());
                    kcApp.cancelCall();

                    metricsHelper.incrementMetric("CUSTOMER_ENDED_CALL");
                    ImageView endImage = mKCSWindowView.findViewById(R.id.csa_command_end_image);
                    endImage.setImageResource(R.drawable.icon_x_tap);
                    TextView endText = mKCSWindowView.findViewById(R.id.csa_command_end_text);
                    endText.setTextAppearance(service.getApplicationContext(), R.style.text_end_call);

                    if (kcApp.isCombinedWebView()) {
                        cancelCombinedTimer();
                        if (combinedWebView != null) {
                            kcLogger.info("endCallCmd.onClick", "sendCustomerEndCallNotification");
                            combinedWebView.evaluateJavascript("UI.sendCustomerEndCallNotification()",
                                    new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            kcLogger.info("endCallCmd.onClick", "UI.sendCustomerEndCallNotification() return: " + s);
                                        }
                                    }
                            );
                        }
                    } else {
                        cancelAudioTimer();
                        cancelVideoTimer();
                        if (videoWebView != null) {
                            kcLogger.info("endCallCmd.onClick", "sendCustomerEndCallNotification");
                            videoWebView.evaluateJavascript("KindleConnect.Video.sendCustomerEndCallNotification()",
                                    new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            kcLogger.info("endCallCmd.onClick", "KindleConnect.Video.sendCustomerEndCallNotification() return: " + s);
                                        }
                                    }
                            );
                        }
                    }
                    holdAllForTermination();
                    hideViews();
                    // delay for 1 second before we show the dialog.
                    mainLooperHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kcLogger.info("endCallCmd.onClick", "showCallEndedDialog");
                            service.showCallEndedDialog();
                        }
                    }, 1000);
                }
            }
        });
    }

    private void muteDevice(boolean suppressAccessibility) {
        Util.checkUIThread();

        KindleConnectApplication kcApp = (KindleConnectApplication) (service.getApplication());

        kcLogger.info("muteDevice",
                "Microphone is not mute. Muting it.");
        LinearLayout muteCmd = mKCSWindowView.findViewById(R.id.csa_command_mute);
        if (!suppressAccessibility) {
            announceForAccessibility(service.getResources().getString(R.string.csa_mute_button_clicked), false);
        }

        kcApp.customerMutedMic();
        Util.mute(service.getApplicationContext());
        ImageView muteImage = mKCSWindowView
                .findViewById(R.id.csa_command_mute_image);
        muteImage.setImageResource(R.drawable.icon_mute_orange);
        TextView muteText = mKCSWindowView
                .findViewById(R.id.csa_command_mute_text);
        muteText.setTextAppearance(service.getApplicationContext(), R.style.text_unmute);

        muteCmd.setContentDescription(service.getResources().getString(R.string.csa_unmute_button_desc));
        muteText.setContentDescription(service.getResources().getString(R.string.csa_unmute_button_desc));
        muteImage.setContentDescription(service.getResources().getString(R.string.csa_unmute_button_desc));

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.sendMuteNotification(true)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("muteDevice", "UI.sendMuteNotification() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.sendMuteNotification(true)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("muteDevice", "KindleConnect.Video.sendMuteNotification() return: " + s);
                            }
                        }
                );
            }
        }
    }

    private void unmuteDevice(boolean suppressAccessibility) {
        Util.checkUIThread();
        kcLogger.info("unmuteDevice", "Microphone is mute. Unmuting it.");
        KindleConnectApplication kcApp = (KindleConnectApplication) (service.getApplication());
        LinearLayout muteCmd = mKCSWindowView.findViewById(R.id.csa_command_mute);
        if (kcApp.isCallConnected()) {
            if (!suppressAccessibility) {
                announceForAccessibility(service.getResources().getString(R.string.csa_unmute_button_clicked), false);
            }
        }

        Util.unmute(service.getApplicationContext());
        ImageView muteImage = mKCSWindowView
                .findViewById(R.id.csa_command_mute_image);
        muteImage.setImageResource(R.drawable.icon_mute_white);
        TextView muteText = mKCSWindowView
                .findViewById(R.id.csa_command_mute_text);
        muteText.setTextAppearance(service.getApplicationContext(), R.style.text_mute);

        muteCmd.setContentDescription(service.getResources().getString(R.string.csa_mute_button_desc));
        muteText.setContentDescription(service.getResources().getString(R.string.csa_mute_button_desc));
        muteImage.setContentDescription(service.getResources().getString(R.string.csa_mute_button_desc));

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.sendMuteNotification(false)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("unmuteDevice", "UI.sendMuteNotification() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.sendMuteNotification(false)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("unmuteDevice", "KindleConnect.Video.sendMuteNotification() return: " + s);
                            }
                        }
                );
            }
        }
    }

    private void updateUI(long imageSettingDelay) {
        mainLooperHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (service != null) {
                    if (finalAgentName == null) {
                        TextView csa_joining_msg = mKCSWindowView. findViewById(R.id.csa_joining_msg);
                        csa_joining_msg.setVisibility(View.GONE);

                        TextView csaName = mKCSWindowView.findViewById(R.id.csa_name);
                        csaName.setVisibility(View.VISIBLE);
                    }
                    setCsaImage();
                    final KindleConnectApplication kcApp =
                            (KindleConnectApplication) (service.getApplicationContext());

                    if (VideoStreamState.STARTED == kcApp.getVideoStatus()) {
                        kcLogger.info("updateUI.run", "Timeout - video already started, don't do anything");
                        metricsHelper.pushToServer("SEE_PHOTO_FIRST_PERCENT", 0);
                    } else {
                        if (VideoStreamState.PAUSED != kcApp.getVideoStatus()) {
                            kcApp.noVideoNegotiated();
                            kcLogger.info("updateUI.run", "Timeout - video hasn't started, show csa photo");
                            if (firstVideoTimeOut) {
                                metricsHelper.pushToServer("SEE_PHOTO_FIRST_PERCENT", 100);
                                firstVideoTimeOut = false;
                            }
                        }
                        showCSAImageView();
                        // show name only if image is also shown to support accessibility
                        kcLogger.info("updateUI.run", "show CSA name now");
                        kcLogger.info("updateUI.run", "status_visible flag is now VISIBLE");
                        showCSANameView();

                        PerformanceHelper.stop("AGENT_JOINING_TO_IMAGE");
                        metricsHelper.stopTimerAndPushToServer("TOTAL_CONNECTION_TIME");
                    }
                }
            }
        }, imageSettingDelay);
    }

    private void updateInQueueWaitTime(int waitTime) {

        boolean updateAccessibility = true;
        TextView inQueueTime = mKCSWindowView.findViewById(R.id.csa_in_queue_time_digit);
        if (!estimateWaitTimeVisible) {
            estimateWaitTimeVisible = true;
            inQueueTime.setVisibility(View.VISIBLE);

            TextView middleText = mKCSWindowView.findViewById(R.id.csa_in_queue_middle_text);
            middleText.setVisibility(View.VISIBLE);

            TextView timeUnit = mKCSWindowView.findViewById(R.id.csa_in_queue_time_unit);
            timeUnit.setVisibility(View.VISIBLE);
        }

        final TextView timeUnit = mKCSWindowView.findViewById(R.id.csa_in_queue_time_unit);
        if (waitTime > 120) {
            String minutes =  waitTime/60 + " ";
            inQueueTime.setText(minutes);
            timeUnit.setText(R.string.in_queue_time_unit_minutes);
            timeUnit.setTag(R.string.in_queue_time_unit_minutes);
        } else if (waitTime <= 120 && waitTime> 90 ) {
            String minutes = "2 ";
            inQueueTime.setText(minutes);
            timeUnit.setText(R.string.in_queue_time_unit_minutes);
            timeUnit.setTag(R.string.in_queue_time_unit_minutes);
        } else if ( (waitTime) <= 90 && waitTime > Constants.COUNTDOWN_TIMER_START){
          String seconds = Integer.toString(waitTime) + " ";
            inQueueTime.setText(seconds);
            timeUnit.setText(R.string.in_queue_time_unit_seconds);
            timeUnit.setTag(R.string.in_queue_time_unit_seconds);
        } else if (waitTime <= Constants.COUNTDOWN_TIMER_START) {
            updateAccessibility = false;
            stopTimer();
            String seconds = Integer.toString(Constants.COUNTDOWN_TIMER_START) + " ";
            inQueueTime.setText(seconds);
            timeUnit.setText(R.string.in_queue_time_unit_seconds);
            timeUnit.setTag(R.string.in_queue_time_unit_seconds);

            kcLogger.info("updateInQueueWaitTime", "Countdown start");
            countdownTimer = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String seconds = millisUntilFinished/1000 + " ";
                    inQueueTime.setText(seconds);
                    updateWaitTimeAccessibilityText(service
                                    .getResources().getString(R.string.in_queue_time_unit_seconds),
                            seconds);
                }

                public void onFinish() {
                    LinearLayout inQueueViewText = mKCSWindowView.findViewById(R.id.in_queue_view_text);
                    inQueueViewText.setVisibility(View.GONE);

                    ProgressBar progressView = mKCSWindowView.findViewById(R.id.in_queue_progress);
                    progressView.setVisibility(View.VISIBLE);
                }
            }.start();
        }

        if (updateAccessibility) {
            updateWaitTimeAccessibilityText(timeUnit.getText().toString(),
                    inQueueTime.getText().toString());
        }
        if (firstEstimatedAnnouncement) {
            View inQueueText = mKCSWindowView.findViewById(R.id.in_queue_view_text);
            announceForAccessibility(inQueueText.getContentDescription().toString(), false);
            firstEstimatedAnnouncement = false;
        }

        updateWaitTimeAccessibilityText(timeUnit.getText().toString(),
                inQueueTime.getText().toString());
    }

    private void updateWaitTimeAccessibilityText(String units, String time) {
        LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
        View inQueueText = mKCSWindowView.findViewById(R.id.in_queue_view_text);

        String accessDesc = service
                .getResources().getString(R.string.in_queue_accessibility_text_part1);

        accessDesc += time + " " + units;
                accessDesc += service
                .getResources().getString(R.string.in_queue_accessibility_text_part2);

        csaInQueueView.setContentDescription(accessDesc);
        inQueueText.setContentDescription(accessDesc);

    }

    public AmazonWebView getVideoWebView() {
        return videoWebView;
    }

    public AmazonWebView getCombinedWebView() {
        return combinedWebView;
    }

    public boolean isVideoCallEstablished() {
        return isVideoCallEstablished;
    }

    private void announceForAccessibility(final String message, final boolean interrupt) {
        if (AccessibilitySettingsManager.isScreenReaderEnabled()) {
            if (mTts == null) {
                mTts = new TextToSpeech(service, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        callToSpeak(message, interrupt);
                    }
                });
            } else {
                callToSpeak(message, interrupt);
            }
        }
    }

    public void callToSpeak(String message, boolean interrupt) {
        // queue mode 2 drops everything queued before speaking
        int queueMode = interrupt ? 2 : TextToSpeech.QUEUE_ADD;
        mTts.speak(message, queueMode, null);
    }

    private void stopTimer() {
        if (waitTimerPoll != null) {
            waitTimerPoll.cancel();
        }
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    private void stopCountDown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void setVideoCallEstablished(boolean isVideoCallEstablished) {
        this.isVideoCallEstablished = isVideoCallEstablished;
    }

    public void cancelAudioTimer() {
        kcLogger.info("cancelAudioTimer","Canceling the audio timer");
        if (audioTimerTask != null) {
            audioTimerTask.cancel();
            metricsHelper.pushToServer("AUDIO_LOAD_TIMEOUT_PERCENT", 0);
            audioTimerTask = null;
        }
        if (audioTimer != null) {
            audioTimer.cancel();
            audioTimer = null;
        }
    }

    public void cancelVideoTimer() {
        kcLogger.info("cancelVideoTimer","Canceling the video timer");
        if (videoTimerTask != null) {
            videoTimerTask.cancel();
            metricsHelper.pushToServer("VIDEO_LOAD_TIMEOUT_PERCENT", 0);
        }
        if (videoTimer != null) {
            videoTimer.cancel();
        }
    }

    public void cancelCombinedTimer() {
        kcLogger.info("cancelCombinedTimer","Canceling the combined timer");
        if (combinedTimerTask != null) {
            combinedTimerTask.cancel();
            metricsHelper.pushToServer("COMBINED_LOAD_TIMEOUT_PERCENT", 0);
            combinedTimerTask = null;
        }
        if (combinedTimer != null) {
            combinedTimer.cancel();
            combinedTimer = null;
        }
    }
    public void holdSession() {
        kcLogger.info("holdSession", "Hold current session called");
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplication());
        // pause the call (microphone and speakers)
        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.holdCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("holdSession", "UI.holdCall() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.holdCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("holdSession", "KindleConnect.Video.holdCall() return: " + s);
                            }
                        }
                );
            }

            if (audioWebView != null) {
                audioWebView.evaluateJavascript("UI.holdCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("holdSession", "UI.holdCall() return: " + s);
                            }
                        }
                );
            }
        }

        // move to cliff
        int loc[] = new int[2];
        View touch_panel = mKCSWindowView.findViewById(R.id.touchPanel);
        touch_panel.getLocationOnScreen(loc);
        Resources res = service.getResources();

        int margin = res.getDimensionPixelSize(R.dimen.csa_view_initial_margin);
        int end_x;

        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        end_x = size.x - res.getDimensionPixelSize(R.dimen.csa_view_wdith);

        ActionEventManager.doDrag(loc[0], loc[1], end_x, margin);

        // deregister receivers for metrics
        Util.unregisterReceivers();
    }

    public void resumeSession() {
        kcLogger.info("resumeSession", "Resume current session called");
        KindleConnectApplication kcApp = (KindleConnectApplication) (service.getApplication());

        // register receivers for metrics
        Util.registerReceivers(kcApp.getApplicationContext());

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.resumeCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("resumeSession", "UI.resumeCall() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.resumeCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("resumeSession", "KindleConnect.Video.resumeCall() return: " + s);
                            }
                        }
                );
            }


            if (audioWebView != null) {
                audioWebView.evaluateJavascript("UI.resumeCall()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("resumeSession", "UI.resumeCall() return: " + s);
                            }
                        }
                );
            }
        }
    }

    public void updateLocale() {
        if (mKCSWindowView != null) {
            // update Muted and End
            TextView tv = (TextView) mKCSWindowView.findViewById(R.id.csa_command_mute_text);
            tv.setText(R.string.csa_command_view_mute);

            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_command_end_text);
            tv.setText(R.string.csa_command_view_end);

            // update connecting
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_connecting_text);
            tv.setText(R.string.text_connecting);

            // update cancel
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_connecting_cancel_text);
            tv.setText(R.string.btn_text_cancel);

            // update in queue top text
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_in_queue_top_text);
            tv.setText(R.string.in_queue_top_text);

            // update middle text
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_in_queue_middle_text);
            tv.setText(R.string.in_queue_middle_text);

            // update mins/secs
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_in_queue_time_unit);
            Object resId = tv.getTag();
            if (resId != null && resId instanceof Integer) {
                tv.setText((int) resId);
            }

            // update joining
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_joining_msg);
            tv.setText(R.string.tech_advisor_joining);

            // update screen share pause
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_screen_share_paused_text);
            tv.setText(R.string.screen_sharing_paused_desc);

            // update hold all
            tv = (TextView) mKCSWindowView.findViewById(R.id.csa_window_overlay_text);
            tv.setText(R.string.hold_all);

            //update low volume
            tv = (TextView) mKCSWindowView.findViewById(R.id.low_volume_textView);
            tv.setText(R.string.overlay_low_volume_message);

            //update camera warning
            tv = (TextView) mKCSWindowView.findViewById(R.id.camera_overlay_textView);
            tv.setText(R.string.camera_overlay_message);

            tv = (TextView) mKCSWindowView.findViewById(R.id.connecting_text);
            if (tv != null) {
                tv.setText(R.string.connecting);
            }

            tv = (TextView) mKCSWindowView.findViewById(R.id.camera_overlay_in_queue_textView);
            tv.setText(R.string.camera_overlay_message);

            KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplication());
            if (!kcApp.getAgentNameStatus()) {
                tv = (TextView) mKCSWindowView.findViewById(R.id.csa_name);
                tv.setText(R.string.test_csa_name);
            }

            kcLogger.info("updateLocale",
                "Updating the notification to reflect proper language");
            Notification kcActiveSession = new Notification.Builder(service)
                .setSmallIcon(R.drawable.notification_mayday_icon)
                .setContentTitle(service.getResources().getString(R.string.notification_title))
                .setContentText(service.getResources().getString(R.string.notification_text))
                .build();
            NotificationManager notificationManager = (NotificationManager) service.
                getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Constants.MAYDAY_NOTIFICATION_ID, kcActiveSession);
        }
    }

    class CombinedUrlLoadTimerTask extends TimerTask {
        public void run() {
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    if (service != null) {
                        kcLogger.info("CombinedUrlLoadTimerTask.run","Going to show the AssistUnavailable dialog");
                        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                        metricsHelper.pushToServer("COMBINED_LOAD_TIMEOUT_PERCENT", 100);
                        Util.showAssistUnavailable(kcApp);
                        destroyCombinedWebView();
                        service.endSession();
                    }
                }
            });
        }
    }

    class VideoUrlLoadTimerTask extends TimerTask {
        public void run() {
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    kcLogger.info("VideoUrlLoadTimerTask.run","Calling the function to send message to browser");
                    metricsHelper.pushToServer("VIDEO_LOAD_TIMEOUT_PERCENT", 100);
                    sendToBrowser();
                }
            });
        }
    }

    class AudioUrlLoadTimerTask extends TimerTask {
        public void run() {
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    if (service != null) {
                        kcLogger.info("AudioUrlLoadTimerTask.run","Going to show the AssistUnavailable dialog");
                        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                        metricsHelper.pushToServer("AUDIO_LOAD_TIMEOUT_PERCENT", 100);
                        Util.showAssistUnavailable(kcApp);
                        destroyAudioWebView();
                        service.endSession();
                    }
                }
            });
        }
    }

    private void sendToBrowser() {
        if (service != null) {
            kcLogger.info("sendToBrowser", "Forming the WEBVIEW_TERMINATED message to be sent to the browser");
            KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
            Map<String, String> signalMap = new HashMap<String, String>();
            signalMap.put("type", "WEBVIEW_TERMINATED");

            BrowserMessageData bmData = new BrowserMessageData(kcApp.getKcsId(),
                    "CSAPP",
                    "notification",
                    "WEBVIEW_TERMINATED",
                    kcApp.getKcsId(),
                    signalMap);

            Gson gson = new Gson();
            KCSAPI.sendMediaMessageToBrowser(kcApp, gson.toJson(bmData));
            showCSAImageView();
        }
    }

    public void onShowLowVolumeOverlay(int timeout) {
        kcLogger.info("onShowLowVolumeOverlay", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            if (holdState == HoldState.HOLDALL) {
                return;
            }
            cancelVolumeTimer();
            volumeTimer = new Timer();
            volumeTimerTask = new VolumeOverlayTimerTask();
            volumeTimer.schedule(volumeTimerTask, timeout);

            RelativeLayout csaLowVolumeOverlay = mKCSWindowView
                    .findViewById(R.id.low_volume_overlay);
            csaLowVolumeOverlay.setVisibility(View.VISIBLE);

            View touchview = mKCSWindowView.findViewById(R.id.touchView);
            touchview.setContentDescription(service.getString(R.string.overlay_low_volume_message));

            AudioManager mAudioManager = (AudioManager) service.getSystemService(
                    Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_SAME,
                    AudioManager.FLAG_SHOW_UI);

            announceForAccessibility(service.getResources().getString(R.string.overlay_low_volume_message), false);
        }
    }

    public void onRemoveLowVolumeOverlay() {
        kcLogger.info("onRemoveLowVolumeOverlay", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            RelativeLayout csaLowVolumeOverlay = mKCSWindowView
                    .findViewById(R.id.low_volume_overlay);
            csaLowVolumeOverlay.setVisibility(View.GONE);
            cancelVolumeTimer();
            View touchView = mKCSWindowView.findViewById(R.id.touchView);
            touchView.setContentDescription(finalAgentName);
        }
    }

    public void cancelVolumeTimer() {
        kcLogger.info("sendToBrowser", "Canceling the volume timer");
        if (volumeTimerTask != null) {
            volumeTimerTask.cancel();
        }
        if (volumeTimer != null) {
            volumeTimer.cancel();
        }
    }

    public void disableCsaVideo() {
        Util.checkUIThread();
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplication());

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.sendCsaVideoDisabledNotification(true)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("disableCsaVideo", "UI.sendCsaVideoDisabledNotification() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.sendCsaVideoDisabledNotification(true)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("disableCsaVideo", "KindleConnect.Video.sendCsaVideoDisabledNotification() return: " + s);
                            }
                        }
                );
            }
        }
    }

    public void enableCsaVideo() {
        Util.checkUIThread();

        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplication());

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.sendCsaVideoDisabledNotification(false)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("enableCsaVideo", "UI.sendCsaVideoDisabledNotification() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.sendCsaVideoDisabledNotification(false)",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("enableCsaVideo", "KindleConnect.Video.sendCsaVideoDisabledNotification() return: " + s);
                            }
                        }
                );
            }
        }
    }

    public void disableScreenSharing() {
        Util.checkUIThread();
        KindleConnectApplication kcApp =
                (KindleConnectApplication) (service.getApplication());

        if (kcApp.isCombinedWebView()) {
            if (combinedWebView != null) {
                combinedWebView.evaluateJavascript("UI.disableScreenSharing()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("disableScreenSharing", "UI.disableScreenSharing() return: " + s);
                            }
                        }
                );
            }
        } else {
            if (videoWebView != null) {
                videoWebView.evaluateJavascript("KindleConnect.Video.disableScreenSharing()",
                        new AmazonValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                kcLogger.info("disableScreenSharing", "KindleConnect.Video.disableScreenSharing() return: " + s);
                            }
                        }
                );
            }
        }
    }

    public void readSystemProperty() {
        String value = SystemProperties.get("media.camera.enable", "0");
        if (value.equalsIgnoreCase("1")) {
            kcLogger.info("readSystemProperty", "camera enabled");
            onShowCameraOverlay(Constants.CAMERA_OVERLAY_TIMEOUT);
        }

        kcLogger.info("readSystemProperty value - ", value);
    }

    public void onShowCameraOverlay(int timeout) {
        kcLogger.info("onShowCameraOverlay", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
            KindleConnectApplication kcApp =
                    (KindleConnectApplication) (service.getApplication());
            View csa_queue_text = mKCSWindowView.findViewById(R.id.in_queue_view_text);

            if (kcApp.canShowOverlay()) {
                kcLogger.info("onShowCameraOverlay", "overlay about to be shown");
                cancelCameraOverlayTimer();

                cameraTimer = new Timer();
                cameraTimerTask = new CameraOverlayTimerTask();
                cameraTimer.schedule(cameraTimerTask, timeout);

                if (csaInQueueView.getVisibility() == View.VISIBLE) {
                    kcLogger.info("onShowCameraOverlay", "on the inqueue view. showing overlay");
                    RelativeLayout csaCameraOverlay = csaInQueueView
                            .findViewById(R.id.camera_overlay_in_queue);
                    csaCameraOverlay.setVisibility(View.VISIBLE);
                    csa_queue_text.setVisibility(View.INVISIBLE);
                } else {
                    kcLogger.info("onShowCameraOverlay", "on normal view. showing overlay");
                    RelativeLayout csaCameraOverlay = mKCSWindowView
                            .findViewById(R.id.camera_overlay);
                    csaCameraOverlay.setVisibility(View.VISIBLE);

                    View touchview = mKCSWindowView.findViewById(R.id.touchView);
                    touchview.setContentDescription(service.getString(R.string.camera_overlay_message));
                }

                announceForAccessibility(service.getResources().getString(R.string.camera_overlay_message), false);
            }
        }
    }

    public void onRemoveCameraOverlay() {
        kcLogger.info("onRemoveCameraOverlay", "entered");
        Util.checkUIThread();
        if (mKCSWindowView != null) {
            LinearLayout csaInQueueView = mKCSWindowView.findViewById(R.id.csa_in_queue_view);
            View csa_queue_text = mKCSWindowView.findViewById(R.id.in_queue_view_text);

            if (csaInQueueView.getVisibility() == View.VISIBLE) {
                kcLogger.info("onRemoveCameraOverlay", "displaying the inqueue view. removing overlay");
                RelativeLayout csaCameraOverlay = csaInQueueView.findViewById(R.id.camera_overlay_in_queue);
                csaCameraOverlay.setVisibility(View.GONE);
                csa_queue_text.setVisibility(View.VISIBLE);
            } else {
                kcLogger.info("onRemoveCameraOverlay", "displaying the normal view. removing overlay");
                RelativeLayout csaCameraOverlay = mKCSWindowView.findViewById(R.id.camera_overlay);
                csaCameraOverlay.setVisibility(View.GONE);
            }

            cancelCameraOverlayTimer();
            View touchView = mKCSWindowView.findViewById(R.id.touchView);
            touchView.setContentDescription(finalAgentName);
        }
    }

    public void cancelCameraOverlayTimer() {
        kcLogger.info("cancelCameraOverlayTimer", "Canceling the camera timer");
        if (cameraTimerTask != null) {
            cameraTimerTask.cancel();
        }
        if (cameraTimer != null) {
            cameraTimer.cancel();
        }
    }

    private void registerFileObserver() {
        kcLogger.info("registerFileObserver", "about to register the file observer");
        observer = new FileObserver("/dev/camera_running") {
            @Override
            public void onEvent(int event, String file) {
                if (event == FileObserver.MODIFY) {
                    kcLogger.info("registerFileObserver","data written to file");

                    // add a runnable to the event queue
                    mainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onShowCameraOverlay(Constants.CAMERA_OVERLAY_TIMEOUT);
                        }
                    });
                }
            }
        };
        kcLogger.info("registerFileObserver", "calling startwatching");
        observer.startWatching();
    }

    class CameraOverlayTimerTask extends TimerTask {
        public void run() {
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    kcLogger.info("CameraOverlayTimerTask.run","Removing the overlay for camera after the timeout");
                    onRemoveCameraOverlay();
                }
            });
        }
    }

    class VolumeOverlayTimerTask extends TimerTask {
        public void run() {
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    kcLogger.info("VolumeOverlayTimerTask.run","Removing the overlay for low volume after the timeout");
                    onRemoveLowVolumeOverlay();
                }
            });
        }
    }
}
