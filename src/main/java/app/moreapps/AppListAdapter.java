/*
 * Flattens an app catalog into one RecyclerView list of group headers and app cards, leaving out
 * the host app's own package. getItemCount rebuilds two parallel arrays indexed by row:
 * displayRows holds a group at header rows, and appItems holds an app at card rows.
 * getItemViewType and onBindViewHolder read those arrays, so they depend on getItemCount having
 * run after the catalog was set. Cards pick an image variant for the screen width and device
 * language, then show it from the loader's file cache or queue a download.
 */
package app.moreapps;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.catalog.AppCatalog;
import app.catalog.AppEntry;
import app.catalog.AppGroup;
import app.catalog.localized.AppItem;
import app.catalog.localized.AppItem.AppVariant;
import app.catalog.localized.LocalizedTitle.TitleTranslation;
import app.download.FileDownloader;
import app.layouts.LayoutIds;
import app.promo.cards.ImageShowTask;
import app.promo.cards.PromoCardViewHolder;
import app.promo.cards.SeparatorViewHolder;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * appItemViewType must differ from this value, or every row is treated as a header;
     * MoreAppsLoader sets it to 1.
     */
    private static final int VIEW_TYPE_GROUP = 0;

    public AppCatalog sections;
    public LayoutInflater inflater;
    public int appItemViewType;
    public MoreAppsLoader loader;
    public AppEntry[] appItems;
    public AppGroup[] displayRows;
    public String packageName;

    /**
     * Requires at least one group, because group 0 is read without a check. Example: group A has
     * apps x and the host app, and group B has app y. total starts at 2 + 3 = 5, and the rows
     * become 0=A, 1=x, 2=B, 3=y. Skipping the host app drops total to 4, while the arrays keep
     * length 5.
     */
    @Override
    public int getItemCount() { 
        AppCatalog temp = sections;
        int count = temp.groups.size();
        int total = count; // one for each group
        for(int i = 0; i < count ; i++) {
            total += temp.groups.get(i).apps.size();
        }
        
        // The arrays are sized before skipping, so slots past the returned count stay null.
        appItems = new AppEntry[total];
        displayRows = new AppGroup[total];
        int index = 0;
        // Group 0's header is placed before the loop; inside the loop only groups after it add
        // their own header.
        displayRows[index++] = temp.groups.get(0);
        for(int i = 0; i < count ; i++) {
            if(i > 0 && i <= count-1) {
                displayRows[index++] = temp.groups.get(i);
            }            
            for(int j = 0; j < temp.groups.get(i).apps.size(); j++) {
                String packageName = temp.groups.get(i).apps.get(j).packageName;
                // The match ignores case, and each skipped app lowers the count by one without
                // using an index.
                if(!this.packageName.equalsIgnoreCase(packageName)) {
                    appItems[index++] = temp.groups.get(i).apps.get(j);
                } else {
                    --total;
                }
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in displayRows marks a card row, because each index is filled in exactly
        // one of the two arrays.
        if(displayRows[position] != null) {
            return VIEW_TYPE_GROUP;
        } else {
            return appItemViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == VIEW_TYPE_GROUP) {
            SeparatorViewHolder header = (SeparatorViewHolder)holder;
            
            TextView textField = header.separatorText;
            AppGroup entry = displayRows[position];
            String currentLanguage = Locale.getDefault().getLanguage();

            TitleTranslation currentTranslation = null;
            ArrayList<TitleTranslation> temp = entry.title.translations;
            // Sorts the group's own list in place by its natural order, and the choice below
            // depends on that order.
            Collections.sort(temp);
            for (TitleTranslation translation: temp) {
                // The first translation is the fallback; any later one in the device language
                // replaces it, so the last match wins. The group needs at least one translation,
                // or currentTranslation stays null.
                if(currentTranslation == null || currentLanguage.equalsIgnoreCase(translation.language))
                {
                    currentTranslation = translation;
                }
            }
            textField.setText(currentTranslation.text);
        } else {
            PromoCardViewHolder cardHolder = (PromoCardViewHolder)holder;
            AppEntry item = appItems[position];
            cardHolder.appInfo = item;

            AppItem app = item.item;
            
            FragmentActivity activity = cardHolder.activity;          
            if(app != null)
            {
                cardHolder.progressBar.setVisibility(View.VISIBLE);
                MoreAppsFragment f = cardHolder.fragment.fragment;

                FragmentActivity activ = f.getActivity();
                // The display's width in pixels, size.x, is the limit for each variant's minWidth.
                Display display = activ.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                AppVariant selectedItem = null;
                String currentLanguage = Locale.getDefault().getLanguage();

                ArrayList<AppVariant> variants = app.variants;
                Collections.sort(variants);
                for (AppVariant item2: variants) {
                    // A variant replaces the current choice only if its minWidth fits the width
                    // and it either matches the device language or the current choice does not.
                    // The first variant is always taken, even when too wide. Example: width 720,
                    // device language en, sorted variants en/480, de/600, en/1080. en/480 is
                    // taken; de/600 is skipped since en already matches; en/1080 is too wide;
                    // en/480 remains.
                    if(selectedItem == null || 
                            !((item2.minWidth > size.x || currentLanguage.equalsIgnoreCase(selectedItem.language))
                            && (item2.minWidth > size.x || !currentLanguage.equalsIgnoreCase(item2.language))))                           
                    { 
                    selectedItem = item2;
                    }
                }

                String suffix = selectedItem.suffix;
                String url = item.info.params.source + suffix;


                MoreAppsLoader loader2 = cardHolder.fragment;
                FileDownloader downloader = loader2.imageCache;
                // The cache file is named by the URL's hash code in decimal, so the same URL
                // always maps to the same file.
                String name = String.valueOf(url.hashCode());
                File f2 = new File(downloader.cacheDir, name);
                if(f2.exists())
                {
                    f2.getAbsolutePath();
                    // The image is shown only while the card's activity exists and is not
                    // finishing.
                    if(activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new ImageShowTask(cardHolder, f2));
                    }
                } else {                
                    // On a cache miss the download writes to the same file, and the card holder is
                    // the callback.
                    FileDownloader.DownloadTask task = new FileDownloader.DownloadTask();
                    task.url = url;
                    task.target = f2;
                    task.callback = cardHolder;
                    downloader.executor.execute(task);
                }
            } else {
                // Entries without a variant list are bound directly by the holder.
                cardHolder.bind(item, activity);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        LayoutInflater inflater = this.inflater;
        // Header rows use the group layout, and every other type gets a card that keeps a
        // reference to the loader.
        if(viewType == VIEW_TYPE_GROUP) {
            View view = inflater.inflate(LayoutIds.morecaynax_apps_group, parent, false);
            holder = new SeparatorViewHolder(view);
        } else {
            View view = inflater.inflate(LayoutIds.morecaynax_app, parent, false);
            holder = new PromoCardViewHolder(view, loader);
        }
        return holder;
    }

}
