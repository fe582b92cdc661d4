/*
 * Runnable that rebinds its holder using the holder's own appInfo and activity, so it can be
 * posted to run later.
 */
package app.promo.cards;

/**
 * Runnable wykonujący bindowanie promocji.
 */
public final class BindPromoTask implements Runnable {

    public final PromoCardViewHolder holder;

    public BindPromoTask(PromoCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.bind(holder.appInfo, holder.activity); // bindowanie
    }
}
