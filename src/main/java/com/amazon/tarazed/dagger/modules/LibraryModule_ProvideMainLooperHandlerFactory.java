/*
 * Returns a new Handler on the main Looper, so work posted to it runs on the main thread whichever
 * thread calls get().
 */
package com.amazon.tarazed.dagger.modules;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Provider;

public final class LibraryModule_ProvideMainLooperHandlerFactory implements Provider {
    public final LibraryModule module;

    public LibraryModule_ProvideMainLooperHandlerFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return new Handler(Looper.getMainLooper());
    }
}
