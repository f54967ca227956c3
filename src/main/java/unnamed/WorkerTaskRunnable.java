/*
 * Dispatches on taskId to one of several callbacks, casting the stored target to the type each
 * case expects, so a mismatched id and target fail with ClassCastException only when run executes.
 * Most cases are one-shot reactions: running a deferred action, rescheduling screen capture,
 * moving a lifecycle registry to pause and stop, releasing a frame buffer, counting down a latch
 * or attaching an annotation view. Cases 1 and 2 work together: case 1 starts a
 * constraint-tracking delegate and registers a new case-2 instance on the worker's future, so
 * completing that future cancels the constraint-listening job. Any id other than 0 to 11 runs the
 * default.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle$Event;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.amazon.tarazed.annotations.AnnotationView;
import com.amazon.tarazed.sessionmanager.TarazedResourceManager;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.webrtc.ContinuousScreenCapturerAndroid;
import com.amazon.tarazed.webrtc.ScreenCapturerAndroidV2;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import kotlin.jvm.internal.Intrinsics;

public final class WorkerTaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public WorkerTaskRunnable(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                DeferredRunner deferredRunner = (DeferredRunner) this.target;
                Intrinsics.checkNotNullParameter(deferredRunner, "this$0");
                // pendingAction is cleared only after it has run, so an action that throws stays
                // pending; a null action makes this case a no-op.
                Runnable runnable = deferredRunner.pendingAction;
                if (runnable != null) {
                    runnable.run();
                    deferredRunner.pendingAction = null;
                    return;
                }
                return;
            case 1:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                Intrinsics.checkNotNullParameter(constraintTrackingWorker, "this$0");
                // If the worker's future already holds a CancelledState, nothing is created,
                // started or completed.
                if (constraintTrackingWorker.i.a_2 instanceof CancelledState) {
                    return;
                }
                // The delegate's class name comes from the input data under a fixed key. A
                // missing, non-string or empty value logs a message and ends in a failure result.
                Object obj = constraintTrackingWorker.c.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String str = obj instanceof String ? (String) obj : null;
                TagFactory tagFactory = TagFactory.get();
                Intrinsics.checkNotNullExpressionValue(tagFactory, "get()");
                androidx.work.impl.utils.futures.b future;
                FailureResult failure;
                if (str != null && str.length() != 0) {
                    DelegateWorkerFactory factory = constraintTrackingWorker.c.g;
                    Context context = constraintTrackingWorker.b_2;
                    WorkerParameters f = constraintTrackingWorker.f;
                    factory.getClass();
                    // The created delegate is both stored in j and tested; a null delegate
                    // completes the future with a failure result.
                    if ((constraintTrackingWorker.j = DelegateWorkerFactory.createWorker(context, str, f)) == null) {
                        String tag = ConstraintTrackingLog.TAG;
                        future = constraintTrackingWorker.i;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        failure = new FailureResult();
                    } else {
                        androidx.work.impl.a workManager = androidx.work.impl.a.c(constraintTrackingWorker.b_2);
                        Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(applicationContext)");
                        WorkSpecStore workSpecStore = workManager.c.t();
                        String id = constraintTrackingWorker.c.a.toString();
                        Intrinsics.checkNotNullExpressionValue(id, "id.toString()");
                        // The work spec is looked up by this worker's id as a string; if none is
                        // found, control falls through to a failure result.
                        WorkSpecRecord workSpec = workSpecStore.getWorkSpec(id);
                        if (workSpec != null) {
                            ConstraintTrackers j = workManager.j;
                            Intrinsics.checkNotNullExpressionValue(j, "workManagerImpl.trackers");
                            androidx.work.impl.constraints.a constraintsTracker = new androidx.work.impl.constraints.a(j);
                            TaskDispatcher dispatcher = (TaskDispatcher) workManager.d.c;
                            Intrinsics.checkNotNullExpressionValue(dispatcher, "workManagerImpl.workTask\u2026r.taskCoroutineDispatcher");
                            ConstraintListenJob job = androidx.work.impl.constraints.b.a(constraintsTracker, workSpec, dispatcher, constraintTrackingWorker);
                            // A case-2 WorkerTaskRunnable is attached to the worker's future, so
                            // the constraint-listening job is cancelled once that future
                            // completes, whatever its result.
                            constraintTrackingWorker.i.a(new WorkerTaskRunnable(2, job), new DirectExecutor());
                            // If the constraints are met now, the delegate is started and a
                            // PairTaskRunnable, with c.e as its executor, handles the delegate's
                            // completion. If they are not met, control falls through to a retry
                            // result.
                            if (constraintsTracker.a(workSpec)) {
                                String tag = ConstraintTrackingLog.TAG;
                                try {
                                    DelegateWorker delegate = constraintTrackingWorker.j;
                                    Intrinsics.checkNotNull(delegate);
                                    WorkFuture work = delegate.startWork();
                                    Intrinsics.checkNotNullExpressionValue(work, "delegate!!.startWork()");
                                    work.addListener(new PairTaskRunnable(2, constraintTrackingWorker, work), constraintTrackingWorker.c.e);
                                    return;
                                } catch (Throwable th) {
                                    String errorTag = ConstraintTrackingLog.TAG;
                                    // If startWork throws, a set h under lock g turns the outcome
                                    // into a retry result; otherwise it is a failure result.
                                    synchronized (constraintTrackingWorker.g) {
                                        if (constraintTrackingWorker.h) {
                                            androidx.work.impl.utils.futures.b retryFuture = constraintTrackingWorker.i;
                                            Intrinsics.checkNotNullExpressionValue(retryFuture, "future");
                                            retryFuture.j(new RetryResult());
                                        } else {
                                            androidx.work.impl.utils.futures.b failedFuture = constraintTrackingWorker.i;
                                            Intrinsics.checkNotNullExpressionValue(failedFuture, "future");
                                            failedFuture.j(new FailureResult());
                                        }
                                        return;
                                    }
                                }
                            }
                            // The constraints were unmet at start, so the work is reported for
                            // retry rather than failure.
                            String tag = ConstraintTrackingLog.TAG;
                            androidx.work.impl.utils.futures.b retryFuture = constraintTrackingWorker.i;
                            Intrinsics.checkNotNullExpressionValue(retryFuture, "future");
                            retryFuture.j(new RetryResult());
                            return;
                        }
                        future = constraintTrackingWorker.i;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        String tag = ConstraintTrackingLog.TAG;
                        failure = new FailureResult();
                    }
                } else {
                    tagFactory.log(ConstraintTrackingLog.TAG, "No worker to delegate to.");
                    future = constraintTrackingWorker.i;
                    Intrinsics.checkNotNullExpressionValue(future, "future");
                    failure = new FailureResult();
                }
                future.j(failure);
                return;
            case 2:
                CancellableJob cancellableJob = (CancellableJob) this.target;
                Intrinsics.checkNotNullParameter(cancellableJob, "$job");
                // Cancels the job with a null cause; this is the job that case 1 registered on the
                // worker's future.
                cancellableJob.cancel(null);
                return;
            case 3:
                ContinuousScreenCapturerAndroid continuousScreenCapturerAndroid = (ContinuousScreenCapturerAndroid) this.target;
                int marker = ContinuousScreenCapturerAndroid.INIT_MARKER;
                Intrinsics.checkNotNullParameter(continuousScreenCapturerAndroid, "this$0");
                // Checked and reposted under captureLock. A set stopped or paused flag, or a null
                // handler, ends the loop; otherwise captureRunnable is posted again after
                // captureIntervalMs.
                synchronized (continuousScreenCapturerAndroid.captureLock) {
                    if (continuousScreenCapturerAndroid.stopped || continuousScreenCapturerAndroid.paused) {
                        return;
                    }
                    Handler handler = continuousScreenCapturerAndroid.captureHandler;
                    if (handler != null) {
                        handler.postDelayed(continuousScreenCapturerAndroid.captureRunnable, continuousScreenCapturerAndroid.captureIntervalMs);
                        return;
                    }
                    return;
                }
            case 4:
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                Intrinsics.checkNotNullParameter(coroutineWorker, "this$0");
                // Acts only when the worker's future already holds a CancelledState; in that case
                // f.a(null) is called, and otherwise nothing happens.
                if (coroutineWorker.g.a_2 instanceof CancelledState) {
                    coroutineWorker.f.a(null);
                    return;
                }
                return;
            case 5:
                EglRenderer.f((EglRenderer) this.target);
                return;
            case 6:
                Iterator it = ((CallbackHost) this.target).callbacks.iterator();
                if (it.hasNext()) {
                    TypeChecks.checkCast(it.next());
                    throw null;
                }
                return;
            case 7:
                ((VideoFrame.I420Buffer) this.target).release();
                return;
            case 8:
                ProcessLifecycleTracker lifecycleTracker = (ProcessLifecycleTracker) this.target;
                Intrinsics.checkNotNullParameter(lifecycleTracker, "this$0");
                // A resumedCount of 0 sends ON_PAUSE and records pauseSent. Then a startedCount of
                // 0 with pauseSent set sends ON_STOP and records stopSent. Example: both counts 0
                // give ON_PAUSE then ON_STOP in one run; resumed 0 and started 1 give only
                // ON_PAUSE. A pauseSent left over from an earlier run can also allow ON_STOP.
                int resumedCount = lifecycleTracker.resumedCount;
                androidx.lifecycle.a registry = lifecycleTracker.registry;
                if (resumedCount == 0) {
                    lifecycleTracker.pauseSent = true;
                    registry.d(Lifecycle$Event.ON_PAUSE);
                }
                if (lifecycleTracker.startedCount == 0 && lifecycleTracker.pauseSent) {
                    registry.d(Lifecycle$Event.ON_STOP);
                    lifecycleTracker.stopSent = true;
                    return;
                }
                return;
            case 9:
                ((ScreenCapturerAndroidV2) this.target).refresh();
                return;
            case 10:
                ((CountDownLatch) this.target).countDown();
                return;
            case 11:
                int resourceMarker = TarazedResourceManager.INIT_MARKER;
                TarazedResourceManager tarazedResourceManager = (TarazedResourceManager) this.target;
                Intrinsics.checkNotNullParameter(tarazedResourceManager, "this$0");
                AnnotationView annotationView = tarazedResourceManager.annotationView;
                // Throws if annotationView is null, so this case depends on the view being set
                // before it runs; the view is added to the ANNOTATIONS layer.
                Intrinsics.checkNotNull(annotationView);
                tarazedResourceManager.viewGroupManager.addView(annotationView, ViewGroupManager.ViewLayer.ANNOTATIONS);
                return;
            default:
                VideoFileRenderer.c((VideoFileRenderer) this.target);
                return;
        }
    }
}
