/*
 * Supplies the input manager on demand: each get() call asks the module's context for the
 * "amazon_input" system service and casts the result.
 */
package com.amazon.tarazed.dagger.modules

import com.amazon.android.hardware.input.AmazonInputManager
import javax.inject.Provider

class `GlobalModule_ProvideAmazonInputManager$TarazedAndroidLibrary_releaseFactory` : Provider<AmazonInputManager> {
    private val module: GlobalModule

    constructor(module: GlobalModule) {
        this.module = module;
    }

    public override fun get(): AmazonInputManager {
        // The cast throws if the service lookup returns null or another type.
        return module.context.getSystemService("amazon_input") as AmazonInputManager;
    }
}
