/*
 * Routes key presses from a keyboard view to the registered PickerInputs, keeping one of them
 * focused, with list order as focus order. The inner FocusedInput holds the focused input and its
 * position and steps through the list by visibility. onKeyPressed starts focus lazily on the first
 * key. Back and next keys move the cursor and fall back to moving focus. Digit keys insert into
 * the focused input and advance focus when an input refuses a digit or becomes full.
 */
package com.drabedex.ui.picker.keyboard;

import android.view.View;

import com.drabedex.ui.picker.PickerInput;

import java.util.ArrayList;
import java.util.List;

public class KeyboardConnection implements KeyListener {

    /**
     * An inner class, so it reads the outer mInputs. Position -1 means not started; a position
     * equal to the list size means focus has passed the last input.
     */
    public class FocusedInput {
        public PickerInput<?> input;
        public int            position = -1;

        public boolean hasFocusedInput() {
            return input != null || position == mInputs.size();
        }

        /**
         * Throws from List.get when position is outside the list.
         */
        public void changeFocus(int position) {
            PickerInput<?> newInput = mInputs.get(position);
            this.position = position;
            changeFocus(newInput);
        }

        /**
         * The old input is told it lost focus before the new one gains it, so refocusing the same
         * input sends false then true.
         */
        public final void changeFocus(PickerInput<?> newInput) {
            if (input != null) {
                input.onChangeFocus(false);
            }

            input = newInput;

            if (input != null) {
                input.onChangeFocus(true);
            }
        }

        public boolean isAddingPosible() {
            return input.isAddingPosible();
        }

        public boolean insert(String character) {
            return input != null && input.insert(character);
        }

        public boolean isInitialized() {
            return position != -1;
        }

        public void init() {
            position = 0;
            changeFocus(getNextVisible());
        }

        /**
         * With three inputs, next from position 2 sets position 3 with no focused input, and the
         * following call wraps to position 0. Position stays where the scan started, not at the
         * index of the input found.
         */
        public final boolean next() {
            if (position < mInputs.size()) {
                position++;
                PickerInput<?> newFocused = getNextVisible();
                if (newFocused != null) newFocused.resetCursor();
                changeFocus(newFocused);
                return true;
            } else if (position == mInputs.size()) {
                position = 0;
                PickerInput<?> newFocused = getNextVisible();
                if (newFocused != null) newFocused.resetCursor();
                changeFocus(newFocused);
                return true;
            }
            return false;
        }

        /**
         * Stops at position 0 and returns false; the backward scan includes the new position.
         */
        public final boolean previous() {
            if (position > 0) {
                position--;
                PickerInput<?> newFocused = getPreviousVisible();
                changeFocus(newFocused);
                return true;
            }
            return false;
        }

        public PickerInput<?> getPreviousVisible() {
            for(int index = position; index >= 0; index--) {
                PickerInput<?> input = mInputs.get(index);
                if (input.isVisible()) return input;
            }
            return null;
        }

        public PickerInput<?> getNextVisible() {
            int size = mInputs.size();
            for (int index = position; index < size; index++) {
                PickerInput<?> input = mInputs.get(index);
                if (input.isVisible()) return input;
            }
            return null;
        }

        public boolean moveCursorToLeft() {
            if (input != null) return input.cursorToLeft();
            return false;
        }

        public boolean moveCursorToRight() {
            if (input != null) return input.cursorToRight();
            return false;
        }
    }

    public FocusedInput     mFocusedInput = new FocusedInput();
    public KeyboardView     mKeyboardView;
    public List<PickerInput<?>> mInputs;

    public KeyboardConnection(KeyboardView keyboardView) {
        mInputs = new ArrayList<PickerInput<?>>();
        mKeyboardView = keyboardView;
    }

    public boolean add(PickerInput<?> element) {
        element.onAttachedToKeyboard(this);
        return mInputs.add(element);
    }

    @Override
    public void onKeyPressed(KeyEvent event) {
        if (!mFocusedInput.isInitialized()) {
            mFocusedInput.init();
        }

        if (event.isBackKey()) {
            if (!mFocusedInput.moveCursorToLeft()) {
                mFocusedInput.previous();
            }
        } else if (event.isNextKey()) {
            if (!mFocusedInput.moveCursorToRight()) {
                mFocusedInput.next();
            }
        } else if (mFocusedInput.hasFocusedInput()) {
            // A refused digit moves focus on and is retried once in the next input; an accepted
            // digit that leaves no room for more also moves focus on.
            if (!mFocusedInput.insert(event.getChar())) {
                mFocusedInput.next();
                mFocusedInput.insert(event.getChar());
            } else {
                if (!mFocusedInput.isAddingPosible()) {
                    mFocusedInput.next();
                }
            }
        }
    }

    public void showKeyboard() {
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void requestFocus(PickerInput<?> element) {
        int position = mInputs.indexOf(element);
        if (position >= 0) {
            mFocusedInput.changeFocus(position);
        }
    }

    /**
     * Clears the fields directly, so the old input gets no onChangeFocus(false), and the next key
     * press starts focus again from the first visible input.
     */
    public void deleteFocus() {
        mFocusedInput.input = null;
        mFocusedInput.position = -1;
    }

    public boolean isInputFocused(PickerInput<?> input) {
        return mFocusedInput.input == input;
    }
}
