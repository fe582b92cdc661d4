/*
 * Wraps the view id of a pressed keyboard button and turns digit buttons into the digit they type,
 * while the next and back buttons are recognised by direct id comparison.
 */
package com.drabedex.ui.picker.keyboard;

import android.util.SparseIntArray;

import com.drabedex.view.R;

public class KeyEvent {
    public int mKeyCode;
    /**
     * Static and shared by every event, this maps a digit-button id to its digit and is filled
     * once in the static block; the next and back ids are not entered.
     */
    public static SparseIntArray KEY_MAP = new SparseIntArray();

    public final static int KEY_0 = R.id.key_0;
    public final static int KEY_1 = R.id.key_1;
    public final static int KEY_2 = R.id.key_2;
    public final static int KEY_3 = R.id.key_3;
    public final static int KEY_4 = R.id.key_4;
    public final static int KEY_5 = R.id.key_5;
    public final static int KEY_6 = R.id.key_6;
    public final static int KEY_7 = R.id.key_7;
    public final static int KEY_8 = R.id.key_8;
    public final static int KEY_9 = R.id.key_9;

    public final static int KEY_NEXT = R.id.key_next;
    public final static int KEY_BACK = R.id.key_back;

    static {
        KEY_MAP.put(KEY_0, 0);
        KEY_MAP.put(KEY_1, 1);
        KEY_MAP.put(KEY_2, 2);
        KEY_MAP.put(KEY_3, 3);
        KEY_MAP.put(KEY_4, 4);
        KEY_MAP.put(KEY_5, 5);
        KEY_MAP.put(KEY_6, 6);
        KEY_MAP.put(KEY_7, 7);
        KEY_MAP.put(KEY_8, 8);
        KEY_MAP.put(KEY_9, 9);
    }

    public KeyEvent(int keyCode) {
        mKeyCode = keyCode;
    }

    /**
     * Digit keys give their one-character digit string, e.g. KEY_7 gives "7".
     */
    public String getChar() {
        if (KEY_MAP.indexOfKey(mKeyCode) != -1) {
            return String.valueOf(KEY_MAP.get(mKeyCode));
        } else return null;
    }

    public boolean isBackKey() {
        return mKeyCode == KEY_BACK;
    }

    public boolean isNextKey() {
        return mKeyCode == KEY_NEXT;
    }
}
