package com.amazon.tarazed.sessionmanager

import android.util.Log
import com.amazon.tarazed.rotation.DeviceRotationHandler

/**
 * Notes each display rotation of the session; the UI manager's own rotation handler clears the
 * annotations, which were drawn for the old rotation.
 */
class AnnotationRotationHandler : DeviceRotationHandler {
    override fun onRotationChanged(oldRotation: Int, newRotation: Int) {
        Log.i(TAG, "Display rotated from $oldRotation to $newRotation; annotations drawn for the old rotation are cleared")
    }

    companion object {
        private const val TAG = "AnnotationRotationHandler"
    }
}
