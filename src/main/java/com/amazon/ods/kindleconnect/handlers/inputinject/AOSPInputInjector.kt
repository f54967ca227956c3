package com.amazon.ods.kindleconnect.handlers.inputinject

import android.content.Context
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.utility.DisplayResolutionHelper
import kotlinx.coroutines.CoroutineScope

/**
 * The input injector of AOSP devices.
 */
class AOSPInputInjector internal constructor(
    context: Context,
    logger: TarazedSessionLogger,
    coroutineScope: CoroutineScope,
    dispatchers: DispatcherProvider,
    displayResolutionHelper: DisplayResolutionHelper,
) : InputInjector(logger, coroutineScope, dispatchers.io, displayResolutionHelper)
