package com.amazon.tarazed.session.dialog

/** The permission dialogs a session asks the customer with; SessionDialogManagerImpl shows them. */
interface SessionDialogManager {
    fun showStartSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit, onTimeout: () -> Unit, onPrimerShown: () -> Unit)

    fun showResumeSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit)

    /** Asks whether the customer really ends the session. */
    fun showConfirmEndDialog(onConfirm: () -> Unit, onCancel: () -> Unit)
}
