/*
 * Creates threads for a pool, naming each by the kind fixed at construction and attaching the
 * application's uncaught exception handler to it. Apart from the name, both branches build the
 * thread the same way.
 */
package unnamed;

import com.amazon.ods.kindleconnect.application.TarazedApplication;

import java.util.concurrent.ThreadFactory;
import kotlin.jvm.internal.Intrinsics;

public final class WorkerThreadFactory implements ThreadFactory {
    // 0 creates "WM-worker" threads, any other value "WM-task" threads
    public final int kind;
    public final TarazedApplication application;

    public WorkerThreadFactory(TarazedApplication tarazedApplication, int n) {
        this.kind = n;
        this.application = tarazedApplication;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        TarazedApplication tarazedApplication = this.application;
        switch (this.kind) {
            // Any kind other than 0 lands here, so kind 1 or -3 both give a thread named WM-task.
            default: {
                TarazedApplication.Companion companion = TarazedApplication.Companion;
                Intrinsics.checkNotNullParameter(tarazedApplication, "this$0");
                Thread thread = new Thread(runnable, "WM-task");
                // The handler is read from the application on every call, so replacing it there
                // affects only threads created afterwards.
                thread.setUncaughtExceptionHandler(tarazedApplication.uncaughtExceptionHandler);
                return thread;
            }
            // Case 0 has no body and falls out of the switch to the WM-worker path below.
            case 0: 
        }
        TarazedApplication.Companion companion = TarazedApplication.Companion;
        Intrinsics.checkNotNullParameter(tarazedApplication, "this$0");
        Thread thread = new Thread(runnable, "WM-worker");
        thread.setUncaughtExceptionHandler(tarazedApplication.uncaughtExceptionHandler);
        return thread;
    }
}
