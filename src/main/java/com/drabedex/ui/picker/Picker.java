/*
 * A picker View that shows a window of adapter elements around the selected index, wrapping around
 * the adapter circularly. refresh builds and positions that window once the view has a size. draw
 * paints the background, then the clipped elements with alpha fading away from the center, then
 * the foreground. Touch handling goes to PickerTouchController and animated scrolling to a
 * Scroller chosen by orientation at construction. When a PickerInput is focused, it draws the
 * center element in place of the element's own drawing.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.drabedex.ui.picker.keyboard.KeyboardView;
import com.drabedex.view.utils.ViewUtils;

/**
 * Base picker View. Contains main picking logic.
 * You need to specify {@link AbstractPickerAdapter} to populate View with items.
 */
public class Picker<T> extends View
{
  /**
   * Overrides View's scroll-bar wake-up and just returns the flag, which is false unless
   * mAwakenScrollBars is set.
   */
  public boolean awakenScrollBars()
  {
    return mAwakenScrollBars;
  }

  public boolean mAwakenScrollBars = false;

  /**
   * Picking item value on position changed.
   */
  public interface PickerPositionChangedListener
  {
    /**
     * Get picked value when user scrolled the picking item.
     *
     * @param index index of picker item.
     */
    void onPickerPositionChanged(int index);
  }

  /**
   * The system double-tap interval, read once from ViewConfiguration.
   */
  public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
  /**
   * Starts empty, so a draw before the first successful refresh paints no elements.
   */
  public AbstractPickerElement<T>[] mCurrentPickerElements = new AbstractPickerElement[0];

  /**
   * The last index reported to the listener; -1 means nothing has been reported yet.
   */
  public int mPositionChanged = -1;
  public int mSelectedIndex = 0;
  public PickerPositionChangedListener mPositionChangedListener;
  public AbstractPickerAdapter<T> mAdapter;
  public PickerInput<T> mPickerInput;
  public KeyboardView mKeyboardView;
  public RectF mContentRect = new RectF();
  public Scroller mScroller;
  public AbstractPickerElement<T> mCenterElement;

  public float mElementWidth;
  public float mElementHeight;

  public PickerTouchController mTouchController;
  public PickerStyle style;

  /**
   * Orientation is read from the style here to pick the scroller, so it is fixed for the life of
   * the view.
   */
  public Picker(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    style = new PickerStyle(context, attrs);

    if (isHorizontal())
    {
      mScroller = new ScrollerHorizontal(this);
    }
    else
    {
      mScroller = new ScrollerVertical(this);
    }

    mTouchController = new PickerTouchController(context, this);
  }

  /**
   * Left empty because all element drawing happens in draw.
   */
  @Override
  public void dispatchDraw(Canvas canvas)
  {
  }

  /**
   * Keeps the drawable fixed on screen while the content scrolls; (scrollX | scrollY) == 0 tests
   * that both offsets are zero in one check.
   */
  public final void drawBackground(Canvas canvas)
  {
    if (style.backgroundDrawable != null)
    {
      int scrollX = getScrollX();
      int scrollY = getScrollY();
      if ((scrollX | scrollY) == 0)
      {
        style.backgroundDrawable.draw(canvas);
      }
      else
      {
        canvas.translate(scrollX, scrollY);
        style.backgroundDrawable.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
      }
    }
  }

  /**
   * The clip is the content rect shifted by the scroll offset, so it stays put on screen while
   * elements move. It is inset by dividerSize on the scrolling axis only.
   */
  public final void drawChild(Canvas canvas)
  {
    int scrollX = getScrollX();
    int scrollY = getScrollY();
    canvas.save();
    if (isHorizontal())
    {
      canvas.clipRect(
          mContentRect.left + scrollX + style.dividerSize,
          mContentRect.top + scrollY,
          mContentRect.right + scrollX - style.dividerSize,
          mContentRect.bottom + scrollY);

      drawHorizontalChild(canvas);

    }
    else
    {
      canvas.clipRect(
          mContentRect.left + scrollX,
          mContentRect.top + scrollY + style.dividerSize,
          mContentRect.right + scrollX,
          mContentRect.bottom + scrollY - style.dividerSize);

      drawVerticalChild(canvas);
    }
    canvas.restore();
  }

  /**
   * The order matters: the background goes under the elements and the foreground goes over them.
   */
  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    drawBackground(canvas);
    drawChild(canvas);
    drawForeground(canvas);
  }

  public final void drawForeground(Canvas canvas)
  {
    if (style.foregroundDrawable != null)
    {
      int scrollX = getScrollX();
      int scrollY = getScrollY();
      if ((scrollX | scrollY) == 0)
      {
        style.foregroundDrawable.draw(canvas);
      }
      else
      {
        canvas.translate(scrollX, scrollY);
        style.foregroundDrawable.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
      }
    }
  }

  /**
   * Each element is drawn in its own coordinates by translating to mLeft/mTop and back. Alpha
   * falls with distance from the view center. For example, with a width of 300 the center is 150,
   * and an element 75 away gets 255 - 127.5 = 127. Within 10 it gets full 255, and values below 80
   * are clamped to 80.
   */
  public final void drawHorizontalChild(Canvas canvas)
  {
    AbstractPickerElement<T>[] pickerElements = mCurrentPickerElements;

    boolean editMode = isInputting();
    float centerH = getWidth() * 0.5f;
    int alpha;
    float elementCenter;
    float distanceToCenter;
    float scrollX = getScrollX();

    for (AbstractPickerElement pickerElement : pickerElements)
    {
      canvas.translate(pickerElement.mLeft, pickerElement.mTop);
      elementCenter = pickerElement.mLeft + pickerElement.width() * 0.5f ;
      distanceToCenter = Math.abs(centerH - (elementCenter - scrollX));

      if (distanceToCenter < 10)
      {
        alpha = 255;
        style.textPaint.setAlpha(alpha);
      }
      else
      {
        alpha = (int) (255 - distanceToCenter / centerH * 255.0f);
        if (alpha > 255)
        {
          alpha = 255;
        }
        else if (alpha < 80)
        {
          alpha = 80;
        }
        style.textPaint.setAlpha(alpha);
      }

      if (editMode)
      {
        if (pickerElement == mCenterElement)
        {
          mPickerInput.draw(canvas, pickerElement.width(), pickerElement.height());
        }
        else
        {
          pickerElement.onDraw(canvas);
        }
      }
      else
      {
        pickerElement.onDraw(canvas);
      }

      // Draws the divider along the element's left edge.
      canvas.drawLine(0, 0, 0, pickerElement.height(), style.dividerPaint);

      canvas.translate(-pickerElement.mLeft, -pickerElement.mTop);
    }
  }

  /**
   * This mirrors drawHorizontalChild on the Y axis, using the height's center and the scrollY
   * offset. The divider is drawn along each element's top edge.
   */
  public final void drawVerticalChild(Canvas canvas)
  {

    boolean editMode = isInputting();
    AbstractPickerElement<T>[] pickerElements = mCurrentPickerElements;
    float scrollY = getScrollY();
    int alpha;
    float elementCenter;
    float distanceToCenter;
    float centerH = getHeight() * 0.5f;

    for (AbstractPickerElement pickerElement : pickerElements)
    {
      canvas.translate(pickerElement.mLeft, pickerElement.mTop);
      {
        elementCenter = pickerElement.mTop + pickerElement.height() * 0.5f ;
        distanceToCenter = Math.abs(centerH - (elementCenter - scrollY));

        if (distanceToCenter < 10)
        {
          alpha = 255;
          style.textPaint.setAlpha(alpha);
        }
        else
        {
          alpha = (int) (255 - distanceToCenter / centerH * 255.0f);
          if (alpha > 255)
          {
            alpha = 255;
          }
          else if (alpha < 80)
          {
            alpha = 80;
          }
          style.textPaint.setAlpha(alpha);
        }
      }

      if (editMode)
      {
        if (pickerElement == mCenterElement)
        {
          mPickerInput.draw(canvas, pickerElement.width(), pickerElement.height());
        }
        else
        {
          pickerElement.onDraw(canvas);
        }
      }
      else
      {
        pickerElement.onDraw(canvas);
      }

      canvas.drawLine(0, 0, pickerElement.width(), 0, style.dividerPaint);
      canvas.translate(-pickerElement.mLeft, -pickerElement.mTop);
    }
  }

  /**
   * Returns picker adapter
   *
   * @return picker adapter
   */
  public AbstractPickerAdapter<T> getAdapter()
  {
    return mAdapter;
  }

  /**
   * Wraps any index into the range 0 to size-1. For example, with size 5, -2 % 5 = -2 becomes 3
   * and 7 becomes 2. An empty adapter makes the modulo throw ArithmeticException.
   */
  public final int getAdapterIndexForElement(int index)
  {
    int size = mAdapter.size();
    index = index % size;
    if (index < 0)
    {
      index = size + index;
    }
    return index;
  }

  public float getElementHeight()
  {
    return mElementHeight;
  }

  public float getElementWidth()
  {
    return mElementWidth;
  }

  public PickerInput<T> getPickerInput()
  {
    return mPickerInput;
  }

  public Scroller getScroller()
  {
    return mScroller;
  }

  /**
   * Return selected item
   *
   * @return selected item.
   */
  public AbstractPickerElement<T> getSelected()
  {
    return mAdapter.getElement(mSelectedIndex);
  }

  /**
   * Returns selected item index.
   *
   * @return selected item index.
   */
  public int getSelectedIndex()
  {
    return mSelectedIndex;
  }

  public PickerStyle getStyle()
  {
    return style;
  }

  /**
   * Returns the suggested minimum height that the view should use. This
   * returns the maximum of the foreground drawable's minimum height and the
   * height needed by the elements plus the foreground padding.
   *
   * @return The suggested minimum height of the view.
   */
  @Override
  public int getSuggestedMinimumHeight()
  {
    // foregroundDrawable is dereferenced without a check, so the style must supply one.
    int suggestedMinHeight = (mAdapter != null ? calculateMinElementHeight() : 0);

    suggestedMinHeight += getVerticalDrawablePadding();

    return Math.max(style.foregroundDrawable.getMinimumHeight(), suggestedMinHeight);
  }

  /**
   * Returns the suggested minimum width that the view should use. This
   * returns the maximum of the foreground drawable's minimum width and the
   * width needed by the elements plus the foreground padding.
   *
   * @return The suggested minimum width of the view.
   */
  @Override
  public int getSuggestedMinimumWidth()
  {
    int suggestedMinWidth = (mAdapter != null ? calculateMinElementWidth() : 0);

    suggestedMinWidth += getHorizontalDrawablePadding();

    return Math.max(style.foregroundDrawable.getMinimumWidth(), suggestedMinWidth);
  }

  private int getHorizontalDrawablePadding()
  {
    return style.foregroundPadding.left + style.foregroundPadding.right;
  }

  private int getVerticalDrawablePadding()
  {
    return style.foregroundPadding.top + style.foregroundPadding.bottom;
  }

  public PickerTouchController getTouchController()
  {
    return mTouchController;
  }

  /**
   * Returns current selected index value.
   *
   * @return current selected index value.
   */
  public T getValue()
  {
    // Builds an element for the selected index through the adapter and reads its value.
    return (mAdapter.getElement(mSelectedIndex)).getValue();
  }

  /**
   * Returns elements which need to be placed on View.
   *
   * @return visible picking elements
   */
  public AbstractPickerElement<T>[] getVisibleElements()
  {
    // The window is two longer than mVisibleElements, adding one partly hidden element on each
    // side. For example, 3 visible gives 5 slots with middle 2. With selected 0 and an adapter of
    // 5, the adapter indices are 3, 4, 0, 1, 2. Each call asks the adapter for new elements.
    int currentIndex = mSelectedIndex;

    int visibleElementsCount = style.mVisibleElements + 2;
    int middleIndex = (int) (visibleElementsCount * 0.5f);

    int firstVisibleIndex = currentIndex - middleIndex;
    int lastVisibleIndex = firstVisibleIndex + visibleElementsCount - 1;

    AbstractPickerElement<T>[] visible = new AbstractPickerElement[visibleElementsCount];

    // Fills exactly visibleElementsCount slots, matching the array length.
    for (int i = firstVisibleIndex, j = 0; i <= lastVisibleIndex; i++, j++)
    {
      int adapterIndex = getAdapterIndexForElement(i);
      visible[j] = (mAdapter.getElement(adapterIndex));
    }

    return visible;
  }

  /**
   * Returns whether picker orientation is horizontal.
   *
   * @return true for HORIZONTAL, false for VERTICAL
   */
  public boolean isHorizontal()
  {
    return style.mOrientation == Orientation.HORIZONTAL;
  }

  /**
   * Reports false when no PickerInput has been set.
   */
  public boolean isInputting()
  {
    return mPickerInput == null ? false : mPickerInput.isFocused();
  }

  /**
   * Moves position by index
   *
   * @param delta number of steps to move. can be negative or positive.
   */
  public void moveElement(int delta)
  {
    // Wraps the target index; for example, size 5, selected 3 and delta 4 give 2. A delta that
    // wraps back to the current index changes nothing.
    int newIndex = delta + mSelectedIndex;
    newIndex = getAdapterIndexForElement(newIndex);
    if (newIndex != mSelectedIndex)
    {
      mAdapter.getElement(mSelectedIndex).onChangeFocus(false);
      mAdapter.getElement(newIndex).onChangeFocus(true);
      mSelectedIndex = newIndex;
      refresh();
    }
  }

  /**
   * The keyboard is linked only if setPickerInput was called before the view was attached and the
   * view is visible.
   */
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (mPickerInput != null && getVisibility() == VISIBLE)
    {
      mKeyboardView = (KeyboardView) ViewUtils.findInParent(this, style.mKeyboardResId);
      if (mKeyboardView != null)
      {
        mKeyboardView.addPickerInput(mPickerInput);
      }
    }
  }

  /**
   * Reports to the input method framework that this view accepts text input.
   */
  @Override
  public boolean onCheckIsTextEditor()
  {
    return true;
  }

  public void onDoubleTap(MotionEvent e)
  {
    onStartInputting();
  }

  public void onFinishInputting()
  {
    mPickerInput.finishInputting();
  }

  /**
   * The foreground is sized to the whole view before refresh, because refresh needs a non-zero
   * width and height to lay out.
   */
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    style.foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
    refresh();
  }

  /**
   * The measure specs are not used; the view always asks for its suggested minimum size.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int measuredWidth = getSuggestedMinimumWidth();
    int measuredHeight = getSuggestedMinimumHeight();
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * Resetting the scroll first means the center element is drawn at rest while input is active.
   */
  public final void onStartInputting()
  {
    scrollTo(0, 0);
    mPickerInput.startInputting();
    setEditMode();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return mTouchController.onTouchEvent(event);
  }

  /**
   * Any running scroll animation is stopped when window focus or visibility changes.
   */
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);

    mScroller.stopAllAnimation();
  }

  @Override
  public void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);

    mScroller.stopAllAnimation();
  }

  /**
   * Does nothing until an adapter is set and the view has a non-zero size. It rebuilds the window
   * and lays elements end to end, starting one element before the content area. For example, a
   * width of 300 with no padding and 3 visible gives items 100 wide at -100, 0, 100, 200 and 300.
   */
  public void refresh()
  {
    int parentWidth = getWidth();
    int parentHeight = getHeight();
    if (mAdapter == null || parentWidth == 0 || parentHeight == 0)
    {
      return;
    }

    AbstractPickerElement<T>[] visible = getVisibleElements();

    float left;
    float top;
    float itemWidth;
    float itemHeight;
    float summaryWidth;
    float summaryHeight;

    summaryWidth = parentWidth - getHorizontalDrawablePadding();
    summaryHeight = parentHeight - getVerticalDrawablePadding();
    left = style.foregroundPadding.left;
    top = style.foregroundPadding.top;
    mContentRect = new RectF(
        left,
        top,
        parentWidth - style.foregroundPadding.right,
        parentHeight - style.foregroundPadding.bottom);

    // layout starts one element before the content area
    if (isHorizontal())
    {
      itemHeight = summaryHeight;
      itemWidth = (summaryWidth / style.mVisibleElements);
      left = left - itemWidth * 1.0f;
    }
    else
    {
      itemHeight = (summaryHeight / style.mVisibleElements);
      itemWidth = summaryWidth;
      top = top - itemHeight * 1.0f;
    }

    // If the adapter is smaller than the window, the same index appears several times and the last
    // match becomes the center.
    AbstractPickerElement centerElement = null;

    for (AbstractPickerElement<T> item : visible)
    {
      item.layout(
          left,
          top,
          left + itemWidth,
          top + itemHeight);

      if (isHorizontal())
      {
        left += itemWidth;
      }
      else
      {
        top += itemHeight;
      }

      if (item.getIndex() == mSelectedIndex)
      {
        centerElement = item;
      }
    }

    mCenterElement = centerElement;
    mCurrentPickerElements = visible;
    mElementHeight = itemHeight;
    mElementWidth = itemWidth;
  }

  /**
   * Set picker adapter. Picker will be modified automatically.
   *
   * @param adapter - picker adapter
   */
  public void setAdapter(AbstractPickerAdapter<T> adapter)
  {
    // Attaching lets the adapter's notifyDatasetChanged call refresh and postInvalidate on this
    // picker.
    mAdapter = adapter;
    mAdapter.onAttachedToPicker(this);
  }

  /**
   * An empty hook called at the end of onStartInputting.
   */
  public void setEditMode()
  {

  }

  public void setForegroundDrawableResId(int resId)
  {
    style.setForegroundDrawableResId(resId);
  }

  /**
   * Set listener to get picked item index.
   *
   * @param listener PickerChangedListener.
   */
  public void setPickerChangedListener(PickerPositionChangedListener listener)
  {
    mPositionChangedListener = listener;
  }

  /**
   * Set picker input implementation.
   *
   * @param pickerInput text input implementation.
   */
  public void setPickerInput(PickerInput<T> pickerInput)
  {
    mPickerInput = pickerInput;
    mPickerInput.onAttachedToPicker(this);
  }

  /**
   * The index is stored as given, without wrapping, and the scroll offset is reset so the new
   * selection sits at rest.
   */
  public void setSelectedIndex(int index)
  {
    scrollTo(0, 0);
    this.mSelectedIndex = index;
    refresh();
  }

  /**
   * Uses whatever indexOf returns as the new selected index.
   */
  public void setSelectedValue(T value)
  {
    setSelectedIndex(mAdapter.indexOf(value));
  }

  /**
   * Shows scroller animation.
   *
   * @param delta offset from selected index
   */
  public void smoothScrollByIndex(int delta)
  {
    // Wraps before scrolling; for example, size 5, selected 4 and delta 2 scroll to 1.
    int index = getAdapterIndexForElement(getSelectedIndex() + delta);
    smoothScrollToIndex(index);
  }

  public void smoothScrollToIndex(int newElementIndex)
  {
    mScroller.scrollToIndex(newElementIndex);
  }

  /**
   * When horizontal, this is the widest element's minimum width plus padding, times the visible
   * count; for example, widest 40, padding 10 and 3 visible give 150. When vertical, it uses only
   * element 0's minimum width.
   */
  public final int calculateMinElementWidth()
  {
    int elementWidth = 0;
    if (isHorizontal())
    {
      int count = mAdapter.size();
      for (int i = 0; i < count; i++)
      {
        elementWidth = Math.max(elementWidth, mAdapter.getElement(i).getMinWidth() + style.itemHorizontalPadding);
      }
      elementWidth *= style.mVisibleElements;
    }
    else
    {
      elementWidth = mAdapter.getElement(0).getMinWidth();
    }
    return elementWidth;
  }

  /**
   * The vertical counterpart: the tallest element's minimum height plus padding, times the visible
   * count, or element 0's minimum height when horizontal.
   */
  public final int calculateMinElementHeight()
  {
    int elementHeight = 0;
    if (!isHorizontal())
    {
      int count = mAdapter.size();
      for (int i = 0; i < count; i++)
      {
        elementHeight = Math.max(elementHeight, mAdapter.getElement(i).getMinHeight() + style.itemVerticalPadding);
      }
      elementHeight *= style.mVisibleElements;
    }
    else
    {
      elementHeight = mAdapter.getElement(0).getMinHeight();
    }

    return elementHeight;
  }

  public enum Orientation
  {
    HORIZONTAL,
    VERTICAL
  }

  /**
   * Fires only when the selection differs from the last reported one. Because the start value is
   * -1, the first call fires for any index. Without a listener nothing is recorded, and the index
   * is only logged.
   */
  public void callPositionChangedListener()
  {
    Log.i("Picker", "callPositionChangedListener : " + mSelectedIndex);
    if (mPositionChangedListener != null && mPositionChanged != mSelectedIndex)
    {
      mPositionChanged = mSelectedIndex;
      mPositionChangedListener.onPickerPositionChanged(mSelectedIndex);
    }
  }

}
