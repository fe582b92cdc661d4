/*
 * Binds each Translation of an AppTranslation to a row showing its locale name, a flag image, a
 * percentage label and a bar drawn by ProgressBackground. Rows are read from the AppTranslation by
 * index, and a click on a row goes to the OnItemClickListener given at construction.
 */
package com.drabedex.utils.translator.fragment.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.adapter.AppLanguageAdapter;
import com.drabedex.utils.languagepack.R;

public class AppTranslationAdapter extends RecyclerView.Adapter<AppTranslationAdapter.ViewHolder> {

    public final LayoutInflater layoutInflater;
    public Context context;
    public AppTranslation resultItems;
    public OnItemClickListener listener;


    public AppTranslationAdapter(Context context, AppTranslation translation, OnItemClickListener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.resultItems = translation;
        this.listener = listener;
    }


    public Translation getItem(int position) {
        return resultItems.get(position);
    }


    @Override
    public int getItemCount() {
        return resultItems.size();
    }

    /**
     * Compares with Translation.equals, so a match is any entry with the same locale code. Returns
     * -1 for null or when no entry matches.
     */
    public int getPosition(Translation item) {
        if (item != null) {
            for (int i = 0; i < resultItems.size(); i++) {
                if (resultItems.get(i).equals(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final Translation item = getItem(position);

        viewHolder.language.setText(item.getLocaleName());

        // Progress arrives as a percentage and is scaled to a fraction for the bar. So 75.5
        // becomes 0.755 and fills that share of the row's width, while the label shows "75.5%".
        float progress = (float) (item.getProgress() / 100);
        ProgressBackground drawable = new ProgressBackground(progress);
        viewHolder.progress.setBackgroundDrawable(drawable);
        viewHolder.progressText.setText(Double.toString(item.getProgress()) + "%");

        String cxLangCode = item.getLocaleCode();
        // The flag drawable is looked up by name at runtime through getIdentifier, which gives 0
        // when no drawable of that name exists in this package.
        String flagName = AppLanguageAdapter.getCountryFlagFromLanguageCode(cxLangCode);
        int flagResourceId = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
        viewHolder.imgFlag.setImageResource(flagResourceId);

        // The listener captures this row's item, so a click reports the Translation bound at that
        // moment.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup itemGroup, int viewType) {
        // Inflated without attaching, as RecyclerView adds the row to its parent itself.
        final View view = layoutInflater.inflate(R.layout.cx_app_translate_item, itemGroup, false);
        view.setTag(Integer.valueOf(viewType));
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView language;
        public TextView progressText;
        public final View progress;
        public final ImageView imgFlag;

        private ViewHolder(View view) {
            super(view);
            language = (TextView) view.findViewById(R.id.app_translate_language);
            progressText = (TextView) view.findViewById(R.id.app_translate_progressText);
            progress = view.findViewById(R.id.app_translate_progress);
            imgFlag = (ImageView) view.findViewById(R.id.app_translate_imgFlag);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, Translation translation);
    }

}
