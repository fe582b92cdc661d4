package app.promo.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Runnable do ładowania obrazka dynamicznego na podstawie pliku.
 * Pozwala też uruchomić bindowanie PromoCardViewHoldera, gdy obrazka nie da się załadować
 * z pliku (plik nie istnieje).
 */
public final class ImageShowTask implements Runnable {

    public final PromoCardViewHolder holder;
    public final File imageFile;

    public ImageShowTask(PromoCardViewHolder holder, File imageFile) {
        this.holder = holder;
        this.imageFile = imageFile;
    }

    /**
     * With no file on disk, the card falls back to the regular promo row. With a file, the row and
     * progress are hidden and only the image is shown.
     */
    @Override
    public void run() {
        if (imageFile == null || !imageFile.exists()) {
            // brak obrazka
            holder.bind(holder.appInfo, holder.activity);
            return;
        }
        // ukrywa progress i kontrolkę promocji
        holder.progressBar.setVisibility(View.GONE);
        holder.promoControlLayout.setVisibility(View.GONE);

        // pokazuje kontener obrazka
        holder.imageLayout.setVisibility(View.VISIBLE);

        // ustawia obrazek
        Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        ImageView image = holder.icon;
        image.setImageBitmap(bm);
        // dopasowanie granic widoku do obrazka
        image.setAdjustViewBounds(true);
        image.requestLayout();
    }

}
