/*
 * Runs the end-of-call feedback flow. onCreate shows a Yes/No helpful dialog and schedules a
 * 60-second fallback that wraps up the session unless the choice is Unhelpful or cleanup was
 * already claimed. Dismissing that dialog routes on the application's HMD choice. A null choice
 * quits. Unhelpful may open a second dialog with three rating bars and a comments box. Any other
 * choice pushes metrics and starts HMDSubmissionService. The AtomicBoolean cleanupCalled is shared
 * by the main thread and the scheduled task, so only the first to claim it submits or wraps up,
 * and the dismiss paths that lose force-quit instead.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.metrics.PerformanceHelper;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.service.HMDSubmissionService;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;
import com.amazon.ods.kindleconnect.util.HMDChoice;
import com.amazon.ods.kindleconnect.util.RatingStandard;
import com.amazon.ods.kindleconnect.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The CallEndedActivity shows the HMD dialog when the call ends, and the extra feedback
 * dialog when the session is rated unhelpful.
 */
public class CallEndedActivity extends Activity
{
    private static final KCLogger kcLogger = new KCLogger("KCAPP.CallEndedActivity");

    private AlertDialog callEndedDialog;

    /**
     * Reset to a fresh false value at the top of onCreate. The first getAndSet(true) wins the
     * right to submit or wrap up, whether it comes from a dismiss listener on the main thread or
     * from the 60-second task on an executor thread.
     */
    private AtomicBoolean cleanupCalled = null;

    private AlertDialog.Builder extraFeedbackDialogBuilder;

    private AlertDialog extraFeedbackDialog;

    private LayoutInflater mInflater;

    private View mView;

    /**
     * Lets the single shared rating listener find the label to update for whichever bar changed.
     */
    private HashMap<RatingBar, TextView> ratingBarToTextView = new HashMap<RatingBar, TextView>();

    /**
     * Maps each HMD data key to its rating bar; sendData iterates this map, so only bars
     * registered through addToMap are submitted.
     */
    private HashMap<String, RatingBar> stringToRatingBar = new HashMap<String, RatingBar>();

    /**
     * Comment text seen at the last inactivity check. It starts empty, so a comment box that is
     * still empty after a minute counts as no activity.
     */
    private String earlierText;

    /**
     * Set by a rating change, or by the timer when the comment text differs from earlierText, and
     * cleared at each timer tick after being seen.
     */
    private boolean isActionDone;

    private MetricsHelper metricsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Created before anything else, so the fallback task and the listeners never see the
        // initial null.
        cleanupCalled = new AtomicBoolean(false);
        super.onCreate(savedInstanceState);

        isActionDone = false;
        earlierText = "";
        // May be null; every use below checks it before pushing metrics.
        metricsHelper = MetricsHelper.getHelperInstance();

        kcLogger.info("onCreate", "Created CallEndedActivity");
        kcLogger.info("onCreate", "Calling the EndRemoteSession API");
        kcLogger.info("onCreate", "Building the HMD Dialog");

        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        callEndedDialog = platformObj.createAlertDialog(this);

        callEndedDialog.setTitle(R.string.call_ended);
        callEndedDialog.setMessage(getString(R.string.representative_ends_session));
        // Cancelable lets Back close the dialog, which still reaches dismissHMDDialog; the route
        // taken then depends on whatever HMD choice the application holds at that moment.
        callEndedDialog.setCancelable(true);
        callEndedDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                sessionHelpful();
            }
        });
        // No does not call dismiss itself; AlertDialog closes on a button click, and
        // dismissHMDDialog then sees the Unhelpful choice.
        callEndedDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sessionNotHelpful();
                    }
                });
        callEndedDialog.setOnDismissListener(dismissHMDDialog);
        callEndedDialog.show();
        // Closes the END_PRESSED_TO_HMD performance measurement once the dialog is showing.
        PerformanceHelper.stop("END_PRESSED_TO_HMD");
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception
            {
                // Runs on the executor thread 60 seconds later and reads the HMD choice as it
                // stands then, not as it was at scheduling.
                final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
                // Skipped when the user chose Unhelpful
                if (kcApp.getHMDChoice() != HMDChoice.Unhelpful)
                {
                    // Claiming the flag here makes any later dismiss path force-quit instead of
                    // submitting. wrapUpEverything runs only if isProperlyTerminated also holds;
                    // otherwise the flag is still consumed and nothing is wrapped up.
                    if (!cleanupCalled.getAndSet(true))
                    {
                        if (kcApp.isProperlyTerminated())
                        {
                            kcApp.wrapUpEverything();
                        }
                    }
                }

                // The value only satisfies Callable; this activity discards the returned future.
                return Boolean.TRUE;
            }
        };

        // Wrap up after 60 seconds if no cleanup has happened yet
        TaskExecutor.execute(callable, 60000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Helpful path: records a metric and the Helpful choice, then dismisses, so dismissHMDDialog
     * takes the submit branch.
     */
    public void sessionHelpful()
    {
        // "yes" option in HMD is clicked
        final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        kcLogger.info("sessionHelpful", "User has clicked the Helpful button");
        if (metricsHelper != null)
        {
            metricsHelper.pushToServer("CALL_HELPFUL",1);
        }
        kcApp.setHMDResponse(HMDChoice.Helpful);
        // Close the dialog once done
        callEndedDialog.dismiss();
    }

    /**
     * Not-helpful path: records the metric and the Unhelpful choice; the dialog closes after the
     * click, and dismissHMDDialog decides whether to show the extra dialog.
     */
    public void sessionNotHelpful()
    {
        // "No" option in HMD is clicked
        final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        kcLogger.info("sessionNotHelpful", "User has clicked the Not Helpful button");
        if (metricsHelper != null)
        {
            metricsHelper.pushToServer("CALL_UNHELPFUL",1);
        }
        kcApp.setHMDResponse(HMDChoice.Unhelpful);
    }

    /**
     * If the session is not helpful, we may show the extra feedback dialog. Otherwise the session
     * data is submitted, or the app quits if cleanup already ran.
     */
    private final DialogInterface.OnDismissListener dismissHMDDialog = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
            // A null choice means no choice was recorded by the time the dialog closed; the
            // session is wrapped up and the activity finishes without submitting.
            if (kcApp.getHMDChoice() == null)
            {
                kcLogger.info("onDismiss", "HMD choice is null");
                forceQuitApp();
            }
            else if (kcApp.getHMDChoice() == HMDChoice.Unhelpful)
            {
                // Only show the extra dialog when it is enabled and the device type is 1
                final int deviceType =
                        kcApp.getResources().getInteger(R.integer.device_type);
                // Example: with additional HMD enabled and device_type 1, the extra dialog opens;
                // with device_type 2, or the feature off, the submission service starts at once.
                // Neither branch claims cleanupCalled here.
                if (kcApp.doShowAdditionalHMD() && (deviceType == 1))
                {
                    kcLogger.info("onDismiss", "HMD choice is Unhelpful. Going to show extra feedback dialog");
                    showExtraFeedbackDialog();
                }
                else
                {
                    kcLogger.info("onDismiss", "HMD choice is Unhelpful. Additional HMD is disabled. Not showing extra dialog");
                    startHmdService();
                }
            }
            else
            {
                kcLogger.info("onDismiss",
                        kcApp.getHMDChoice().toString());
                // The first claimant submits; if the 60-second task already claimed the flag, the
                // app quits instead of submitting after that wrap-up.
                if (!cleanupCalled.getAndSet(true))
                {
                    // Dismissed is a non-null, non-Unhelpful choice like Helpful, so it also
                    // submits, but it first gets its own metric.
                    if (kcApp.getHMDChoice() == HMDChoice.Dismissed)
                    {
                        if (metricsHelper != null)
                        {
                            metricsHelper.pushToServer("HMD_DISMISSED",1);
                        }
                    }
                    if (metricsHelper != null)
                    {
                        // Metrics go to the server before the submission service starts and the
                        // activity finishes.
                        metricsHelper.submitServerMetrics();
                    }
                    kcLogger.info("onDismiss", "Calling the SubmitSessionData API");
                    startHmdService();
                }
                else
                {
                    forceQuitApp();
                }
            }
        }
    };

    /* Does the necessary cleanup before exiting the application */
    public void doCleanup()
    {
        // Reached only from the runnable that forceQuitApp posts to the main looper.
        Util.checkUIThread();
        KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        kcApp.wrapUpEverything();
        kcLogger.info("doCleanup", "doCleanup() called");
    }

    /*
     * Posts the cleanup and the finishing of the activity to the main thread
     */
    public void forceQuitApp()
    {
        // Posting defers the cleanup and finish until the current dismiss callback has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                kcLogger.info("forceQuitApp", "forceQuitApp() called");
                doCleanup();
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    /**
     *
     * Starts the HMD submission service and finishes the activity.
     *
     */
    public void startHmdService()
    {
        // The submission service runs apart from this activity, which finishes right after
        // starting it.
        final Intent intent = new Intent(this, HMDSubmissionService.class);
        startService(intent);
        finish();
    }

    /* Dismiss the dialogs when the activity is paused */
    @Override
    public void onPause()
    {
        // Dismissing fires the dismiss listeners, so pausing moves the flow on exactly as closing
        // a dialog would, including submitting or quitting.
        super.onPause();
        if (callEndedDialog != null)
        {
            callEndedDialog.dismiss();
        }
        if (extraFeedbackDialog != null)
        {
            extraFeedbackDialog.dismiss();
        }
    }

    /**
     * This listens to the send button in the extra feedback dialog
     */
    public void sendButton(View v)
    {
        // Data is added before the dismiss, so the ratings are already in the HMD data when the
        // dismiss listener starts the submission service.
        kcLogger.info("sendButton", "inside the functions");
        sendData();
        kcLogger.info("sendButton", "sendData() called.");

        // dismiss the dialog now
        extraFeedbackDialog.dismiss();
        kcLogger.info("sendButton", "successfully dismissed!");
    }

    /**
     * This listens to the decline button in the extra feedback dialog
     */
    public void declineButton(View v)
    {
        // Decline adds nothing, yet the dismiss listener still starts the submission service with
        // the data gathered so far.
        kcLogger.info("declineButton", "enter");
        // No data is added. Just dismiss the dialog
        extraFeedbackDialog.dismiss();
        kcLogger.info("declineButton", "successfully dismissed!");
    }

    /**
     * Claims cleanupCalled when the extra dialog closes; if the 60-second fallback or another path
     * already claimed it, the app is force-quit instead.
     */
    private final DialogInterface.OnDismissListener extraFeedbackDialogDismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            kcLogger.info("onDismiss", "Inside onDismiss for extra feedback dialog");
            if (!cleanupCalled.getAndSet(true))
            {
                kcLogger.info("onDismiss", "Start the HMD submission service");
                startHmdService();
            }
            else
            {
                forceQuitApp();
            }
        }
    };

    /**
     * Start up the extra feedback dialog. This also sets up the required listeners
     */
    private void showExtraFeedbackDialog()
    {
        kcLogger.info("showExtraFeedbackDialog", "inside the function");
        // This dialog is built with a themed context wrapper instead of the platform factory, so
        // it takes the style resource directly.
        extraFeedbackDialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(this,
                        R.style.KCS_Amazon_Theme));
        mInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.extra_feedback, null);
        extraFeedbackDialogBuilder.setView(mView);
        extraFeedbackDialogBuilder.setTitle(R.string.rating_title);
        extraFeedbackDialogBuilder.setCancelable(true);
        extraFeedbackDialog = extraFeedbackDialogBuilder.create();
        // Touching outside does not close it, but Back still does, because the dialog is
        // cancelable.
        extraFeedbackDialog.setCanceledOnTouchOutside(false);
        extraFeedbackDialog.setOnDismissListener(extraFeedbackDialogDismissListener);
        extraFeedbackDialog.show();
        kcLogger.info("showExtraFeedbackDialog", "displayed the dialog");
        // If cleanup was already claimed, the dialog shows without the timer or the rating
        // listeners; the maps stay empty, so sendData would submit only the comment.
        if (!cleanupCalled.get())
        {
            inactivityTimer();
            /* Do the 3 calls for the rating related info */
            addToMap(R.id.EaseOfWorkingRating, R.id.EaseOfWorkingRatingText,
                    "additionalHmd-cust_effort_score");
            addToMap(R.id.AmazonPolicyRating, R.id.AmazonPoliocyRatingText,
                    "additionalHmd-policy_score");
            addToMap(R.id.QualityRating, R.id.QualityRatingText,
                    "additionalHmd-issue_handling_score");
        }
    }

    /**
     * Listener for the rating bar
     */
    private final RatingBar.OnRatingBarChangeListener change = new RatingBar.OnRatingBarChangeListener()
    {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
        {
            // Marks activity for the inactivity timer, including changes that were not made by the
            // user.
            isActionDone = true;
            // Finds the label registered for this bar in addToMap. The rating is truncated to an
            // int, so 3.5 stars becomes 3, before it is mapped to a string resource.
            TextView txtRatingValue = ratingBarToTextView.get(ratingBar);
            txtRatingValue.setText(getString
                (RatingStandard.getRating((int)rating)));
            // The same label is announced, so screen-reader users hear the new rating.
            ratingBar.announceForAccessibility(getString
                (RatingStandard.getRating((int)rating)));
        }
    };

    /**
     * Put the relevant ID/text view in the hash map. Accepts ratingbar ID's and String identifiers
     */
    private void addToMap(int id1, int id2, String trailer)
    {

        // id1 is the rating bar and id2 its label inside the inflated extra_feedback view; trailer
        // becomes the HMD data key.
        final RatingBar ratingBar = (RatingBar) mView.findViewById(id1);
        final TextView txtRatingValue = (TextView) mView.findViewById(id2);
        ratingBar.setOnRatingBarChangeListener(change);

        ratingBarToTextView.put(ratingBar, txtRatingValue);
        stringToRatingBar.put(trailer, ratingBar);
    }

    /**
     * sendData adds the ratings and the comments to the HMD data. this assumes the string to rating bar map is built.
     */
    protected void sendData()
    {
        final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        // HashMap iteration order is unspecified, so the three keys are added in no fixed order.
        for (Map.Entry<String, RatingBar> entry : stringToRatingBar.entrySet())
        {
            final String s = entry.getKey();
            final RatingBar r = entry.getValue();

            // Each rating is sent as a whole-number string, so 4.0 becomes "4"; a bar the user
            // never touched sends its current value.
            kcApp.addHMDData(s, String.valueOf((int) r.getRating()));
        }
        // add the additional comments
        final EditText et = (EditText) mView.findViewById(R.id.MoreCommentsText);
        // The comment goes under a fixed key; an empty box sends an empty string.
        kcApp.addHMDData("additionalHmd-cust_comments", et.getText().toString());
    }

    /**
     * this is an inactivity timer set up for the case of the extra feedback dialog. if neither the comments text
     * changes nor a rating is updated within a minute, the HMD submission service is started.
     */
    public void inactivityTimer()
    {
        final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();

        kcLogger.info("inactivityTimer","Setting the timer");
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                kcLogger.info("inactivityTimer","inside the runnable");
                final EditText et = (EditText) mView.findViewById(R.id.MoreCommentsText);
                String textNow = et.getText().toString();

                kcLogger.info("inactivityTimer", "Additional comments are " + textNow);
                // Trace: on tick 1 with no rating and the text still "", the service starts. If
                // the user typed "hi", the flag is set, then cleared and "hi" remembered, so tick
                // 2 with "hi" unchanged and no rating starts the service.
                if (!isActionDone)
                {
                    if (textNow.equals(earlierText))
                    {
                        kcLogger.info("inactivityTimer", "No activity done. Canceling the future");
                        // Start the HMD Submission service
                        final Intent intent = new Intent(CallEndedActivity.this, HMDSubmissionService.class);
                        startService(intent);
                    }
                    else
                    {
                        isActionDone = true;
                    }
                }
                /*
                 * On activity, reset the flag and remember the current text for the next check
                 */
                if (isActionDone)
                {
                    kcLogger.info("inactivityTimer", "Activity done. Not calling cleanup");
                    isActionDone = false;
                    earlierText = textNow;
                }
            }
        };

        // Set a one minute timer and repeat them every minute
        kcLogger.info("inactivityTimer", "Setting the scheduled future");
        // First run after 60 seconds, then every 60 seconds after that.
        final ScheduledFuture<?> s =
                TaskExecutor.execute(runnable, 60000L, 60000L, TimeUnit.MILLISECONDS);
        // The future is handed to the application; this activity keeps no reference to it.
        kcApp.setInactivityFuture(s);

    }
}
