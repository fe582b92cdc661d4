/*
 * Callback through which a keyboard delivers each pressed key.
 */
package com.drabedex.ui.picker.keyboard;

public interface KeyListener {
    void onKeyPressed(KeyEvent event);
}
