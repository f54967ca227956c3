package com.amazon.ods.kindleconnect.detectors.application;

import android.content.ComponentName;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine that ActivityResumeListener launches for each resumed activity: it hands the
 * activity to the manager's suspending onActivityChange.
 */
final class AppOpenedDetectorManager$1$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AppOpenedDetectorManager manager;
    private final ComponentName componentName;

    AppOpenedDetectorManager$1$1(AppOpenedDetectorManager manager, ComponentName componentName, Continuation<? super Unit> completion) {
        this.manager = manager;
        this.componentName = componentName;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return manager.onActivityChange(componentName, continuation);
    }
}
