package com.amazon.tarazed.session

/** Coroutine that calls the session's `webRtcManager` to resume
 */
internal class ResumeSessionCoroutine(private val session: TarazedSession) {
    /**
     * Throws a NullPointerException if the session has no WebRTC manager yet.
     */
    suspend fun run() = session.webRtcManager!!.resume()
}
