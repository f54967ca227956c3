package com.amazon.tarazed.coroutine.scope;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;

import kotlin.coroutines.ContextCombiner;

import unnamed.DispatcherHolder;
import unnamed.ParamChecks;
import unnamed.ScopeContext;
import unnamed.ScopeProvider;

public final class MainCoroutineScope implements ScopeProvider {

    public final ScopeContext context;

    public MainCoroutineScope() {
        super();
        // This provider is created but not used in building the context.
        DispatcherProvider dispatcherProvider = new DefaultDispatcherProvider();

        // The context combines a fresh job with the main dispatcher, so each scope has its own job
        // and work launched in it runs on the main thread.
        this.context = ContextCombiner.combine(ParamChecks.newJob(), DispatcherHolder.mainDispatcher);
    }

    @Override
    public final ScopeContext getScopeContext() {
        return this.context;
    }
}
