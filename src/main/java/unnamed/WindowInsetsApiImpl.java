/*
 * WindowInsetsImpl variant over platform WindowInsets whose setSystemWindowInsets does nothing.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsApiImpl extends WindowInsetsImpl {

    /**
     * Ignores the given rect; nothing is stored or passed on.
     */
    @Override
    public void setSystemWindowInsets(InsetsRect insetsRect) {
    }

    public WindowInsetsApiImpl(WindowInsetsHost host, WindowInsets wrapped) {
        super(host, wrapped);
    }
}
