/*
 * Single-choice preference whose dialog lists the entries with no OK or Cancel button. Tapping a
 * row selects it, stores its value in the attached Preference, notifies listeners and closes the
 * dialog. The public setters select entries silently, so only taps write back and notify. Entries
 * must be set before setPreference or setSelectedValue, because both search the current list.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabedex.preference.R;
import com.drabedex.preference.adapter.ExtendedArrayAdapterMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreferenceView<V> extends DialogPreferenceView<V>
{
  public List<ListPreferenceEntry<V>>      entries;

  public Preference<V> preference;
  public ListPreferenceEntry<V>       selectedEntry;

  public ListPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);

    this.entries = new ArrayList<ListPreferenceEntry<V>>();

    setDialogLayoutResource(R.layout.preference_dialog_list);
    mCustomDialog.showPositiveButton(false);
    mCustomDialog.showNegativeButton(false);
  }

  public final void selectEntry(ListPreferenceEntry<V> selectedEntry, boolean notify)
  {
    // The summary becomes the chosen entry's label. notify is true only for user taps, so
    // programmatic selection neither writes to the preference nor fires listeners.
    this.selectedEntry = selectedEntry;

    String s = null;
    if (!TextUtils.isEmpty(s))
      setSummary(this.selectedEntry.label + "\n\n" + s);
    else
      setSummary(this.selectedEntry.label);

    if (notify)
    {
      // The preference is optional; listeners are notified whether or not one is attached.
      if (preference != null)
        preference.setValue(getContext(), this.selectedEntry.value);

      notifyValueChanged(this.selectedEntry.value);
    }
  }

  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
  }

  @Override
  public final void onBindDialogView(View view)
  {
    // The adapter receives an array copy of the entries, so entries set later appear only the next
    // time the dialog is bound.
    ExtendedArrayAdapterMaterial<ListPreferenceEntry<V>> adapter = new ExtendedArrayAdapterMaterial<ListPreferenceEntry<V>>(getContext(),
                                          R.layout.preference_simple_list_item_single_choice_material, entries
                                              .toArray(new ListPreferenceEntry[entries.size()]));

    // indexOf returns -1 when nothing is selected or the selected entry is not in the current
    // list.
    int checkedIndex = entries.indexOf(selectedEntry);
    adapter.setSelectedIndex(checkedIndex);

    ListView lw = (ListView) view.findViewById(android.R.id.list);
    lw.setAdapter(adapter);
    lw.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    lw.setItemChecked(checkedIndex, true);
    lw.setSelection(checkedIndex);

    lw.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        selectEntry(entries.get(position), true);
        mCustomDialog.dismiss();
      }
    });

    lw.setDivider(null);
    lw.setDividerHeight(0);
  }

  public void setEntries(List<ListPreferenceEntry<V>> entries)
  {
    this.entries = entries;
  }

  public V getSelectedValue()
  {
    // Needs a selection to have been made; selectedEntry stays null until then.
    return selectedEntry.value;
  }

  public void setPreference(Preference<V> preference)
  {
    this.preference = preference;
    // With no entries, the stored value is not even read.
    if (!entries.isEmpty())
    {
      V value = preference.getValue(getContext());
      setSelectedValue(value);
    }
  }

  public void setSelectedEntry(ListPreferenceEntry<V> entry)
  {
    selectEntry(entry, false);
  }

  public void setSelectedValue(V value)
  {
    for (ListPreferenceEntry<V> entry : entries)
    {
      // The first matching entry wins, and no match leaves the previous selection. equals is
      // called on each entry's value, so entry values must be non-null.
      if (entry.value.equals(value))
      {
        setSelectedEntry(entry);
        break;
      }
    }
  }

  public void setSelectedValueIndex(int index)
  {
    // Out-of-range indexes are ignored.
    if (index >= 0 && index < entries.size())
      selectEntry(entries.get(index), false);
  }

  public void setEntries(ListPreferenceEntry<V>... entries)
  {
    // Arrays.asList gives a fixed-size list backed by the argument array.
    setEntries(Arrays.asList(entries));
  }
}
