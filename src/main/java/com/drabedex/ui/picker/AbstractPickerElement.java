/*
 * Base for one picker cell. layout stores its bounds and derives width and height from them.
 * Picker translates the canvas to mLeft/mTop before calling onDraw, so subclasses draw relative to
 * their own origin. Minimum sizes feed the picker's measuring.
 */
package com.drabedex.ui.picker;

import android.graphics.Canvas;

public abstract class AbstractPickerElement<T>
{
  public Picker<T> mPicker;
  public float height;
  public float width;
  public float mTop;
  public float mLeft;
  public float mBottom;
  public float mRight;
  public int mIndex;

  public AbstractPickerElement(Picker<T> picker, int index)
  {
    mIndex = index;
    mPicker = picker;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public final float height()
  {
    return height;
  }

  public final float width()
  {
    return width;
  }

  /**
   * Called from Picker.refresh; width and height are derived here, so they stay zero until the
   * first layout.
   */
  public void layout(float left, float top, float right, float bottom)
  {
    mLeft = left;
    mTop = top;
    mRight = right;
    mBottom = bottom;

    width = mRight - mLeft;
    height = mBottom - mTop;
  }

  /**
   * Hook called by Picker.moveElement; the default does nothing.
   */
  public void onChangeFocus(boolean hasFocus)
  {

  }

  public abstract void onDraw(Canvas canvas);

  public abstract int getMinHeight();

  public abstract int getMinWidth();

  public abstract T getValue();
}
