/*
 * Contract for the UI manager: register a display rotation listener, hide the UI, and show a text
 * message.
 */
package com.amazon.tarazed.ui.manager;

import com.amazon.tarazed.rotation.android.DisplayRotationListener;

public interface TarazedUIManager {
    void addRotationListener(DisplayRotationListener onRotationChanged);

    void hide();

    void showMessage(String message);
}
