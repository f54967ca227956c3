/*
 * A coroutine scope on the Main dispatcher whose context is built once in the constructor and
 * returned unchanged by getCoroutineContext.
 */
package com.amazon.tarazed.coroutine.scope;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.JobKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class MainCoroutineScope implements CoroutineScope {

    public final CoroutineContext context;

    public MainCoroutineScope() {
        super();
        DispatcherProvider dispatcherProvider = new DefaultDispatcherProvider();

        // Job(null) has no parent, so cancelling it stops only coroutines launched in this scope;
        // as a plain Job, one failing child cancels the whole scope.
        this.context = JobKt.Job(null).plus(Dispatchers.getMain());
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
