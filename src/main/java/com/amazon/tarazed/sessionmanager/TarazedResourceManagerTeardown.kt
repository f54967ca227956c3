/*
 * Detaches annotationView, which may be null, from the view manager.
 */
package com.amazon.tarazed.sessionmanager

internal suspend fun TarazedResourceManager.teardownViewGroupManager() {
    viewManager.detach(annotationView)
}
