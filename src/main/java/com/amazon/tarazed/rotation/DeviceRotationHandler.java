/*
 * Callback that receives both the old and the new rotation values of one change.
 */
package com.amazon.tarazed.rotation;

public interface DeviceRotationHandler {
    void onRotationChanged(int oldRotation, int newRotation);
}
