/*
 * When the permission dialog ends, asks the session to begin ending on the customer's behalf,
 * unless it is already ending or ended.
 */
package com.amazon.tarazed.session

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class PermissionDialogEndCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.scope.launch {
            session.stateChangeChannel.update {
                if (!listOf("ending", "ended").contains(session.currentState())) {
                    // runBlocking runs the suspending handler to completion before the update
                    // block returns.
                    runBlocking {
                        session.handleStateChangeRequest(
                            TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.BEGIN_ENDING_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
                        )
                    }
                }
            }
        }
    }
}
