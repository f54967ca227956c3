/*
 * Reports over IoT that the permission dialog was shown, without changing session state.
 */
package com.amazon.tarazed.session

internal class PermissionDialogDisplayedCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.iotMessenger.sendPermissionEvent("permissionDialogDisplayed")
    }
}
