/*
 * Maps a start index onto a number range and builds a picker element for it.
 */
package app.picker;

import picker.NumberPickerElement;
import picker.NumberPickerRange;

public abstract class ItemList<T> {
    public PickerBase<T> view;

    public final NumberPickerElement subList(int startIndex) {
        PickerBase<T> view = this.view;
        // The cast works only when this is a NumberPickerRange; e.g. min 5, max 10 and startIndex
        // 3 give 8, while -1 or 6 throws.
        NumberPickerRange listView = (NumberPickerRange) this;
        int endIndex = listView.min + startIndex;
        if (endIndex < listView.min || endIndex > listView.max) {
            throw new IndexOutOfBoundsException("size " + listView.count() + ", index " + startIndex);
        }
        return new NumberPickerElement(view, startIndex, endIndex);
    }

    public abstract int count();
}
