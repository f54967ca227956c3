/*
 * Gives a dialog button its own background back once it has focus (the hidden-focus background
 * only hides the focus a touch-mode request put there), and the hidden one again when it loses
 * focus.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.amazon.tarazed.R;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final Button button;
    public final Drawable defaultBackground;

    public ButtonFocusListener(Button button, Drawable defaultBackground) {
        this.button = button;
        this.defaultBackground = defaultBackground;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !button.isInTouchMode()) {
            button.setBackground(defaultBackground);
        } else if (!hasFocus) {
            button.setBackgroundResource(R.drawable.hidden_focus_button);
        }
    }
}
