package com.drabedex.ui.picker;

/**
 * Adapter from data to picker elements representation.
 *
 * @param <T> Generic Data type.
 */
public abstract class AbstractPickerAdapter<T>
{
  public Picker<T> mPicker;

  /**
   * Called by Picker.setAdapter. Until then notifyDatasetChanged does nothing.
   */
  public void onAttachedToPicker(Picker<T> picker)
  {
    mPicker = picker;
  }

  /**
   * Returns element representation for specified data index.
   *
   * @param position data index.
   * @return element representation for specified data index.
   */
  public AbstractPickerElement<T> getElement(int position)
  {
    // Delegates to createElement on every call. Whether the same instance comes back depends on
    // the subclass.
    return createElement(position, mPicker);
  }

  /**
   * Returns dataset size.
   *
   * @return dataset size.
   */
  abstract public int size();

  /**
   * Returns Element corresponding to specified position.
   * Element will be used for position drawing.
   *
   * @param position element position
   * @return Element corresponding to specified position.
   */
  public abstract AbstractPickerElement<T> createElement(int position, Picker<T> picker);

  /**
   * Returns picker item index for value.
   *
   * @param value selected item value
   * @return picker item index
   */
  public abstract int indexOf(T value);

  /**
   * Notifies picker about data changes. Picker will be redrawn.
   */
  public void notifyDatasetChanged()
  {
    // refresh rebuilds the element layout. postInvalidate then schedules a redraw and may be
    // called from a non-UI thread.
    if (mPicker != null)
    {
      mPicker.refresh();
      mPicker.postInvalidate();
    }
  }
}
