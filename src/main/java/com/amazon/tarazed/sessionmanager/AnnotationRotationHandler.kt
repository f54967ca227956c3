package com.amazon.tarazed.sessionmanager

import android.util.Log
import com.amazon.tarazed.rotation.DeviceRotationHandler

/**
 * Notes each display rotation of the session; the annotations themselves are redrawn by the UI
 * manager's own rotation handler.
 */
class AnnotationRotationHandler : DeviceRotationHandler {
    override fun onRotationChanged(oldRotation: Int, newRotation: Int) {
        Log.i(TAG, "Display rotated from $oldRotation to $newRotation; annotations are redrawn")
    }

    companion object {
        private const val TAG = "AnnotationRotationHandler"
    }
}
