/*
 * Continuation for setCredentialsAndConnect: each resumption stores the result, sets the top bit
 * of label, and calls the session method again with null arguments and itself.
 */
package com.amazon.tarazed.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class SetCredentialsContinuation(private val session: TarazedSession, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    var l0: Any? = null
    var l1: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return session.setCredentialsAndConnect(null, false, this)
    }
}
