/*
 * What came of putting a permission dialog on screen: shown, or not shown because the window
 * could not be added.
 */
package unnamed;

public enum DialogResult {
    SHOWN,
    NOT_SHOWN
}
