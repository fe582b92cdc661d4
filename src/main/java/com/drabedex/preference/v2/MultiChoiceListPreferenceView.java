/*
 * Multiple-choice preference whose dialog edits a working copy of the check flags and commits them
 * only on the positive button. Opening the dialog copies each entry's flag into checkedSnapshot,
 * and row taps toggle those copies. A positive close writes the copies back by position, refreshes
 * the summary, reports the checked values and drops the copy. The negative button is hidden. The
 * summary joins the labels of the checked entries, or shows emptyText when there are no entries.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.drabedex.preference.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Shows a list of options where one or more items may be selected.
 * 
 */
public class MultiChoiceListPreferenceView<V> extends DialogPreferenceView<List<V>>
{
  /**
   * Pairs a list entry with its checked flag; entries wrapped through the public constructor start
   * unchecked.
   */
  public final class CheckableEntry
  {
    public ListPreferenceEntry<V> entry;
    public boolean      checked;

    /**
     * Used only for snapshot copies, which share the wrapped entry but have their own flag.
     */
    private CheckableEntry()
    {
    }

    public CheckableEntry(ListPreferenceEntry<V> entry)
    {
      this.entry = entry;
    }
  }

  public String                                 emptyText;
  /**
   * Committed state; the summary, the adapter and getCheckedValues all read these flags.
   */
  public List<MultiChoiceListPreferenceView<V>.CheckableEntry> entries;
  /**
   * Working copy that exists only between binding the dialog and a positive close; it is null
   * otherwise.
   */
  public ArrayList<MultiChoiceListPreferenceView<V>.CheckableEntry> checkedSnapshot;

  public MultiChoiceListPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    entries = new ArrayList<MultiChoiceListPreferenceView<V>.CheckableEntry>();
    setDialogLayoutResource(R.layout.preference_dialog_list);
    mCustomDialog.showNegativeButton(false);
  }

  public final void updateSummary()
  {
    // For entries A, B and C with A and C checked, the summary is "A, C". With entries present but
    // none checked, it is an empty string, not emptyText.
    if (entries != null && !entries.isEmpty())
    {
      StringBuilder builder = new StringBuilder();
      for (MultiChoiceListPreferenceView<V>.CheckableEntry e : entries)
      {
        if (e.checked)
        {
          if (builder.length() > 0)
            builder.append(", ");

          builder.append(e.entry.label);
        }
      }

      setSummary(builder.toString());
    } else
    {
      setSummary(emptyText);
    }
  }

  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
    if (positiveResult && checkedSnapshot != null)
    {
      // Snapshot position i matches entries position i, so the entries must not be replaced while
      // the dialog is open.
      for (int i = 0; i < checkedSnapshot.size(); i++)
      {
        MultiChoiceListPreferenceView<V>.CheckableEntry current = entries.get(i);
        current.checked = checkedSnapshot.get(i).checked;
      }

      updateSummary();

      notifyValueChanged(getCheckedValues());

      // Cleared so that a later positive close without a new bind does not apply stale flags.
      checkedSnapshot = null;
    }
  }

  public List<V> getCheckedValues()
  {
    // Values come back in entry order, not in the order they were checked.
    List<V> objects = new ArrayList<V>();
    for (MultiChoiceListPreferenceView<V>.CheckableEntry centry : entries)
      if (centry.checked)
        objects.add(centry.entry.value);

    return objects;
  }

  @Override
  public final void onBindDialogView(View view)
  {
    if (entries == null)
    {
      throw new IllegalStateException("MultiChoiceListPreference '" + getTitle()
          + "' requires an entries array and an entryValues array.");
    }

    // Only the flags are copied and the entries are shared, so taps leave the committed state
    // alone until a positive close.
    checkedSnapshot = new ArrayList<MultiChoiceListPreferenceView<V>.CheckableEntry>();

    for (MultiChoiceListPreferenceView<V>.CheckableEntry centry : entries)
    {
      MultiChoiceListPreferenceView<V>.CheckableEntry clone = new CheckableEntry();
      clone.entry = centry.entry;
      clone.checked = centry.checked;
      checkedSnapshot.add(clone);
    }

    // The adapter draws rows from the committed flags; the list view's own checked state is seeded
    // from the snapshot below, and the click listener keeps the snapshot in step with taps.
    CheckableAdapter adapter = new CheckableAdapter(getContext(), R.layout.multiple_choice_item, entries);

    ListView listView = (ListView) view.findViewById(android.R.id.list);
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    for (int i = 0; i < checkedSnapshot.size(); i++)
      listView.setItemChecked(i, checkedSnapshot.get(i).checked);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The row position indexes the snapshot directly, since the rows and the snapshot both
        // follow the order of entries.
        MultiChoiceListPreferenceView<V>.CheckableEntry entry = checkedSnapshot.get(position);
        entry.checked = !entry.checked;
      }
    });

    listView.setDivider(null);
    listView.setDividerHeight(0);
  }

  public void setEmptyText(String emptyText)
  {
    this.emptyText = emptyText;
    updateSummary();
  }

  public void setEntries(ListPreferenceEntry<V>... entries)
  {
    setEntries(Arrays.asList(entries));
  }

  public void setSelectedValue(List<V> selectedValues)
  {
    // Only adds checks; entries that are already checked stay checked.
    for (V selectedValue : selectedValues)
      setSelectedValue(selectedValue);
  }

  public void setEntries(List<ListPreferenceEntry<V>> entries)
  {
    List<MultiChoiceListPreferenceView<V>.CheckableEntry> centries = new ArrayList<MultiChoiceListPreferenceView<V>.CheckableEntry>();
    for (ListPreferenceEntry<V> cur : entries)
    {
      // Each wrapper starts unchecked, so replacing the entries drops every check; call
      // setSelectedValue afterwards.
      centries.add(new CheckableEntry(cur));
    }

    setCheckableEntry(centries);
  }

  public void setSelectedValue(V selectedValue)
  {
    for (MultiChoiceListPreferenceView<V>.CheckableEntry centry : entries)
    {
      // Every entry whose value is equal gets checked, so duplicate values are all selected; the
      // summary is rebuilt once after the loop.
      if (centry.entry.value.equals(selectedValue))
      {
        centry.checked = true;
      }
    }

    updateSummary();
  }

  public final class CheckableAdapter extends ArrayAdapter<MultiChoiceListPreferenceView<V>.CheckableEntry>
  {

    public CheckableAdapter(Context context, int res, List<MultiChoiceListPreferenceView<V>.CheckableEntry> list)
    {
      // Pass in the checkbox layout and list
      super(context, res, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      CheckBox view;
      // Reuses a recycled row when one is given; the inflated layout must be a CheckBox for the
      // cast to succeed.
      if (convertView == null)
        view = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.multiple_choice_item, parent, false);
      else
        view = (CheckBox) convertView;

      MultiChoiceListPreferenceView<V>.CheckableEntry checkableEntry = getItem(position);
      view.setChecked(checkableEntry.checked);
      view.setText(checkableEntry.entry.label);
      return view;
    }
  }

  private void setCheckableEntry(List<MultiChoiceListPreferenceView<V>.CheckableEntry> entries)
  {
    this.entries = entries;
  }
}
