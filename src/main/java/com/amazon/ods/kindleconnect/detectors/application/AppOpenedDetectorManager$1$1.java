package com.amazon.ods.kindleconnect.detectors.application;

import android.content.ComponentName;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine that ActivityResumeListener launches for each resumed activity: it hands the
 * activity to the manager's suspending onActivityChange.
 */
final class AppOpenedDetectorManager$1$1 implements Function2<Object, Continuation<Object>, Object> {
    private final AppOpenedDetectorManager manager;
    private final ComponentName componentName;

    AppOpenedDetectorManager$1$1(AppOpenedDetectorManager manager, ComponentName componentName, Continuation<Object> completion) {
        this.manager = manager;
        this.componentName = componentName;
    }

    @Override
    public Object invoke(Object scope, Continuation<Object> continuation) {
        return manager.onActivityChange(componentName, continuation);
    }
}
