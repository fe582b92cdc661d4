/*
 * Shows array items as single-choice material rows, each a text label with a radio button that is
 * checked only on the row at mSelectedIndex. getView inflates the row layout once per new row and
 * caches its views in a RowItemViewHolder stored as the view tag, so recycled rows skip the view
 * lookups. The selection lives only in mSelectedIndex, which the caller sets through
 * setSelectedIndex.
 */
package com.drabedex.preference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drabedex.preference.R;
import com.drabedex.utils.system.android.SysFonts;
import com.drabedex.utils.system.android.font.RobotoLightFont;

public class ExtendedArrayAdapterMaterial<T> extends ExtendedArrayAdapter<T> {

    public ExtendedArrayAdapterMaterial(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public int mSelectedIndex;

    /**
     * Applied only when a row is first inflated, so a change made after rows exist does not reach
     * recycled rows.
     */
    public int mTextMaxLines = 1;

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        RowItemViewHolder holder;

        if (v == null) {

            // If convertView is null, we will create a new one
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            v = layoutInflater.inflate(R.layout.preference_simple_list_item_single_choice_material, parent, false);

            holder = new RowItemViewHolder(v);
            holder.txtName.setMaxLines(mTextMaxLines);
            v.setTag(holder);

        } else {
            // Recycled row: reuses the holder stored in the tag when it was inflated.
            holder = (RowItemViewHolder) v.getTag();
        }

        // Check if this is the selected item
        boolean isChecked = position == mSelectedIndex;

        // Set data
        holder.chkState.setChecked(isChecked);
        T item = getItem(position);

        // CharSequence items keep their styling spans; any other item shows its toString text.
        if (item instanceof CharSequence)
            holder.txtName.setText((CharSequence) item);
        else
            holder.txtName.setText(item.toString());

        SysFonts.setTypeface(
                holder.txtName,
                RobotoLightFont.getInstance(getContext())
        );


        return v;
    }

    /**
     * Row item view holder
     *
     */
    public class RowItemViewHolder {

        /**
         * chkState
         */
        public RadioButton chkState;

        /**
         * The name of item
         */
        public TextView txtName;

        /**
         * Constructor
         *
         * @param v row view
         */
        public RowItemViewHolder(View v) {
            txtName = (TextView) v.findViewById(android.R.id.text1);
            chkState = (RadioButton) v.findViewById(android.R.id.checkbox);
        }
    }

    /**
     * Only stores the index; rows show it the next time getView runs for them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }
}
