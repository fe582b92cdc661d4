/*
 * Keeps a fixed-length typed buffer for a picker, draws it with a cursor, and converts it to the
 * picker's value type. A keyboard connection drives it: startInputting resets the cursor and asks
 * for focus, and insert overwrites or appends one symbol at the cursor, then pushes the parsed
 * value to the picker at once. Losing focus or calling finishInputting writes the value again.
 * Gaining focus refills the buffer with one underscore per allowed character. getInputValue strips
 * those underscores, so an untouched buffer falls back to the picker's current value. Subclasses
 * supply only the length limit and the string parser.
 */
package com.drabedex.ui.picker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.drabedex.ui.picker.keyboard.KeyboardConnection;

public abstract class PickerInput<T>
{
	/**
	 * Own copy of the style's text paint, switched to left alignment so draw can place characters
	 * one by one from a running x position without changing the style's centered paint.
	 */
	public Paint                 mTextPaint;
	/**
	 * Index of the next character to write. The arrow methods keep it in 0..getMaxTextLength()-1,
	 * while insert may advance it to getMaxTextLength(), which then blocks further input.
	 */
	public int                   mCursorPosition = 0;
	public StringBuffer          mText           = new StringBuffer();
	public Picker<T>             mPicker;
	public KeyboardConnection    mKeyboardConnection;

	public Picker<T> getPicker()
	{
		return mPicker;
	}

	public PickerInput()
	{

	}


	public void onAttachedToPicker(Picker<T> picker)
	{
		this.mPicker = picker;
		mTextPaint = new Paint(picker.getStyle().getTextPaint());
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setStrokeWidth(2);

	}

	public void onAttachedToKeyboard(KeyboardConnection connection)
	{
		this.mKeyboardConnection = connection;
	}

	public void onChangeFocus(boolean focused)
	{
		if (focused)
		{
			mTextPaint = new Paint(mPicker.getStyle().getTextPaint());
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			mTextPaint.setStrokeWidth(2);

			// Clamp a cursor left past the end back onto the last slot, e.g. limit 4 and cursor 4
			// after a full insert becomes 3, so that slot can be overwritten.
			if (mCursorPosition >= getMaxTextLength())
				mCursorPosition = getMaxTextLength() - 1;
			else if (mCursorPosition < 0)
				mCursorPosition = 0;

			mPicker.setEditMode();
			// Each edit starts from a row of underscores as long as the limit, so insert replaces
			// placeholders instead of appending.
			mText = createEmptyText();
		}
		else
		{
			putValueToPicker();
		}
		mPicker.invalidate();
	}

	public boolean cursorToLeft()
	{
		if (mCursorPosition > 0)
		{
			mCursorPosition--;
			mPicker.invalidate();
			return true;
		}
		return false;
	}

	public boolean cursorToRight()
	{
		// Arrow keys can reach at most the last slot, index max-1.
		if (mCursorPosition < getMaxTextLength() - 1)
		{
			mCursorPosition++;
			mPicker.invalidate();
			return true;
		}
		return false;
	}

	public boolean isVisible()
	{
		return mPicker.getVisibility() == View.VISIBLE;
	}

	public final StringBuffer createEmptyText()
	{
		int        max  = getMaxTextLength();
		StringBuffer buff = new StringBuffer();
		for (int a = 0; a < max; a++)
			buff.append("_");
		return buff;
	}

	public void startInputting()
	{
		resetCursor();
		if (mKeyboardConnection != null)
		{
			mKeyboardConnection.showKeyboard();
			mKeyboardConnection.requestFocus(this);
		}
	}


	public void finishInputting()
	{
		if (mKeyboardConnection != null)
		{
			mKeyboardConnection.deleteFocus();
			// The value is committed here only when a keyboard is attached.
			putValueToPicker();
		}
	}

	public boolean isFocused()
	{
		if (mKeyboardConnection == null)
			return false;
		return mKeyboardConnection.isInputFocused(this);
	}

	public void putValueToPicker()
	{
		mPicker.setSelectedValue(getInputValue());
		mPicker.invalidate();
	}

	public boolean isAddingPosible()
	{
		// True while the cursor is inside the buffer; with a limit of 3, cursor 3 returns false.
		return mCursorPosition < getMaxTextLength();
	}

	public boolean insert(String symbol)
	{
		if (isAddingPosible())
		{
			// Append only when the cursor is past the current text, which happens if the buffer is
			// shorter than the limit; otherwise overwrite the one character at the cursor.
			if (mCursorPosition > mText.length() - 1)
			{
				mText.append(symbol);
			}
			else
				mText.replace(mCursorPosition, mCursorPosition + 1, symbol);

			mCursorPosition++;
			// Committing after each symbol makes the picker follow the typing live.
			putValueToPicker();
			return true;
		}
		return false;
	}

	public void draw(Canvas canvas, float width, float height)
	{
		mTextPaint.setAlpha(255);
		int   ascent     = (int) mTextPaint.ascent();
		int   descent    = (int) mTextPaint.descent();
		// Baseline that vertically centers the glyph box. Ascent is negative, so height 100,
		// ascent -20 and descent 5 give top 57.5.
		float top        = (height - ascent - descent) * 0.5F;
		float textWidth  = mTextPaint.measureText(mText.toString());
		float left       = width * 0.5F - textWidth * 0.5F;
		int   length     = mText.length();

		for (int a = 0; a < getMaxTextLength(); a++)
		{
			// The cursor is a vertical bar drawn just before the character at its index, spanning
			// from ascent to descent.
			if (a == mCursorPosition)
				canvas.drawLine(left, top + ascent, left, top + descent, mTextPaint);

			if (a < length)
			{
				String s = mText.substring(a, a + 1);
				canvas.drawText(s, left, top, mTextPaint);
				left += mTextPaint.measureText(s) + 2;
			}
		}
	}

	public final T getPickerValue()
	{
		return mPicker.getValue();
	}

	public abstract int getMaxTextLength();

	public abstract T toValue(String str);

	public T getInputValue()
	{
		// Placeholders are removed before parsing, so "1_2" parses as "12", and an all-underscore
		// buffer returns the picker's existing value.
		String text = mText.toString().replace("_", "");
		if (TextUtils.isEmpty(text))
			return getPickerValue();
		return toValue(text);
	}

	public void resetCursor()
	{
		mCursorPosition = 0;

	}
}
