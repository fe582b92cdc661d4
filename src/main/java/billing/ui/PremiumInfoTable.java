/*
 * Subscription list binder for the premium product. It reports ownership from the "for" preference
 * and, for each entry, replaces the default buttons with a feature comparison table. The table
 * holds a header row with two column titles, a divider, one hand-built row and five rows added
 * through PreferenceTable. Text colours come from the theme's primary and secondary text colours.
 * refresh does nothing, and startPurchase only defers to the base class.
 */
package billing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.view.AdFactory;

import app.billing.BillingHost;

import app.purchase.list.SubscriptionBinder;

import app.purchase.list.SubscriptionEntry;

import app.purchase.list.SubscriptionViewHolder;

import app.base2.ScreenComponent;

import app.layouts.ThemeDrawableIds;

import app.res.StringResourceIds;

import app.settings.AppComponentImpl;

import services.AppServices;

import billing.BillingContract;

public final class PremiumInfoTable extends SubscriptionBinder {
    /**
     * Screen component handed to every AdFactory this binder creates.
     */
    public final ScreenComponent settings;

    public PremiumInfoTable(BillingContract con, ScreenComponent settings) {
        super(con);
        this.settings = settings;
    }

    @Override
    public final AdFactory createHelper() {
        // Mode 2 matches the AdFactory that BillingFragment creates.
        return new AdFactory(this.settings, 2);
    }

    /**
     * Empty, so refresh requests leave the bound views as they are.
     */
    @Override
    public final void refresh() {

    }

    @Override
    public final boolean isPurchased() {
        // Uses the host activity as the context; the default false applies until a purchase list
        // has been saved.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.host.activity);
        return preferences.getBoolean("for", false);
    }

    // Replaces the entry's buttons with a feature comparison table
    @Override
    public final void bindEntry(SubscriptionEntry entry, SubscriptionViewHolder holder) {
        // Base binding runs first so the holder's views exist before its buttons layout is
        // cleared.
        super.bindEntry(entry, holder);
        final BillingHost host = this.host;
        final FragmentActivity activity = host.activity;
        final TableLayout table = new TableLayout(activity, null);
        final Context context = this.host.activity;
        // The PreferenceTable fields are filled directly, and context and table must be set before
        // resolveThemeColor and addRow are called.
        final PreferenceTable info = new PreferenceTable();
        info.context = context;
        info.table = table;
        info.darkTheme = false;
        int key = android.R.attr.textColorPrimary;
        // The primary colour goes to the second column header and the value cells; the secondary
        // colour goes to the first column header and the row labels.
        int attribute = info.resolveThemeColor(key);
        info.primaryColor = attribute;
        key = android.R.attr.textColorSecondary;
        int attribute2 = info.resolveThemeColor(key);
        info.secondaryColor = attribute2;
        // darkTheme is forced to false, so the light divider is always chosen below.
        boolean attr = false;
        info.darkTheme = attr;
        final AppComponentImpl res = AppServices.component;
        String featureString = res.getString(StringResourceIds.eekmnozCxqhtrljow_FljeAjyVwkslfn);
        String priceString = res.getString(StringResourceIds.eekmnozCxqhtrljow_PltAbjVijlire);
        TableRow titleRow = new TableRow(context);
        table.addView(titleRow);
        // Wrap-content width and height with weight 1, so the empty label cell takes the leftover
        // width and pushes the two column headers to the right.
        TableRow.LayoutParams labelParams = new TableRow.LayoutParams(-2, -2, 1.0f);
        TextView featureLabel = new TextView(context);
        featureLabel.setLayoutParams(labelParams);
        titleRow.addView(featureLabel);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Unit 1 is dp, so this converts 3 dp to pixels for horizontal cell padding; at density
        // 2.0 that is 6 px, truncated by the int cast.
        float attribute3 = TypedValue.applyDimension(1, 3.0f, metrics);
        int cellPadding = (int) attribute3;
        TextView freeTrialHeader = new TextView(context);
        // Gravity 17 centres the text, and the same value is set again below.
        freeTrialHeader.setGravity(17);
        freeTrialHeader.setText(featureString);
        // Unit 2 is sp, so the 14 scales with the user's font size setting.
        freeTrialHeader.setTextSize(2, 14.0f);
        freeTrialHeader.setGravity(17);
        freeTrialHeader.setPadding(cellPadding, 0, cellPadding, 0);
        freeTrialHeader.setTextColor(attribute2);
        titleRow.addView(freeTrialHeader);
        TextView monthlyHeader = new TextView(context);
        monthlyHeader.setGravity(17);
        monthlyHeader.setText(priceString);
        monthlyHeader.setTextSize(2, 14.0f);
        monthlyHeader.setGravity(17);
        monthlyHeader.setPadding(cellPadding, 0, cellPadding, 0);
        monthlyHeader.setTextColor(attribute);
        titleRow.addView(monthlyHeader);
        String yearSubtitle = res.getString(StringResourceIds.eekmnozCxqhtrljow_SoupalcIfwesvnmegnDehyushxr);
        TableRow divider = new TableRow(context);
        // Always false here because darkTheme was reset above.
        if (info.darkTheme) {
            divider.setBackgroundResource(ThemeDrawableIds.cx_list_divider_material_dark);
        } else {
            divider.setBackgroundResource(ThemeDrawableIds.cx_list_divider_material_light);
        }
        table.addView(divider);
        TableRow yearRow = new TableRow(context);
        // Minimum row height of 48 dp, for example 144 px at density 3.0.
        yearRow.setMinimumHeight((int) TypedValue.applyDimension(1, 48.0f, context.getResources().getDisplayMetrics()));
        table.addView(yearRow);
        int cellPadding2 = (int) TypedValue.applyDimension(1, 3.0f, context.getResources().getDisplayMetrics());
        // The label matches the row height (-1) so that gravity 19 centres it vertically within
        // the 48 dp row, and weight 1 gives it the spare width.
        TableRow.LayoutParams yearLabelParams = new TableRow.LayoutParams(-2, -1, 1.0f);
        TextView yearLabel = new TextView(context);
        yearLabel.setLayoutParams(yearLabelParams);
        yearLabel.setText(yearSubtitle);
        yearLabel.setTextSize(2, 16.0f);
        yearLabel.setGravity(19);
        yearLabel.setTextColor(attribute2);
        yearRow.addView(yearLabel);
        // Both value cells share this params object: wrap-content width and the full row height.
        TableRow.LayoutParams yearPriceParams = new TableRow.LayoutParams(-2, -1);
        TextView yearPriceText = new TextView(context);
        yearPriceText.setLayoutParams(yearPriceParams);
        // The first column shows "-" and the second shows "+", the same pair the next two rows
        // use.
        yearPriceText.setText("-");
        yearPriceText.setTextSize(2, 14.0f);
        yearPriceText.setGravity(17);
        yearPriceText.setPadding(cellPadding2, 0, cellPadding2, 0);
        yearPriceText.setTextColor(attribute);
        yearRow.addView(yearPriceText);
        TextView yearPricePlaceholderLabel = new TextView(context);
        yearPricePlaceholderLabel.setLayoutParams(yearPriceParams);
        yearPricePlaceholderLabel.setText("+");
        yearPricePlaceholderLabel.setTextSize(2, 14.0f);
        yearPricePlaceholderLabel.setGravity(17);
        yearPricePlaceholderLabel.setPadding(cellPadding2, 0, cellPadding2, 0);
        yearPricePlaceholderLabel.setTextColor(attribute);
        yearRow.addView(yearPricePlaceholderLabel);
        final PreferenceTable preferenceTable = info;
        final String resourceId = res.getString(StringResourceIds.eekmnozCxqhtrljow_giAde);
        // addRow builds each remaining row from a label and two column texts.
        preferenceTable.addRow(resourceId, "-", "+");
        String secondResourceId = res.getString(StringResourceIds.eekmnozCxqhtrljow_voxtagMisluuvs);
        String firstColumn = "-";
        String secondColumn = "+";
        preferenceTable.addRow(secondResourceId, firstColumn, secondColumn);
        String thirdResourceId = res.getString(StringResourceIds.eekmnozCxqhtrljow_nmjrPlxjaeev);
        // The last three rows show counts in the first column ("1", "3", "1") against one shared
        // string in the second.
        String firstColumn3 = "1";
        String secondColumn3 = res.getString(StringResourceIds.eekmnozCxqhtrljow_nhqiycciv);
        preferenceTable.addRow(thirdResourceId, firstColumn3, secondColumn3);
        String fourthResourceId = res.getString(StringResourceIds.eekmnozCxqhtrljow_fsMemmdvwGrrlpb);
        String firstColumn4 = "3";
        String secondColumn4 = res.getString(StringResourceIds.eekmnozCxqhtrljow_nhqiycciv);
        preferenceTable.addRow(fourthResourceId, firstColumn4, secondColumn4);
        String fifthResourceId = res.getString(StringResourceIds.km_atax_psses);
        String firstColumn5 = "1";
        String secondColumn5 = res.getString(StringResourceIds.eekmnozCxqhtrljow_nhqiycciv);
        preferenceTable.addRow(fifthResourceId, firstColumn5, secondColumn5);
        ViewGroup buttonRow = holder.buttonsLayout;
        // Clearing first leaves the table as the only child of the buttons layout, so no purchase
        // buttons remain in this entry.
        buttonRow.removeAllViews();
        buttonRow.addView(table);
        Context titleContext = holder.titleView.getContext();
        Resources titleResources = titleContext.getResources();
        DisplayMetrics titleMetrics = titleResources.getDisplayMetrics();
        // 12 dp of top padding, for example 24 px at density 2.0, measured with the title view's
        // display metrics; the other sides stay at 0.
        float density = TypedValue.applyDimension(1, 12.0f, titleMetrics);
        int paddingSide = 0;
        int paddingTop = (int) density;
        int paddingBottom = paddingSide;
        table.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
    }

    @Override
    public final void startPurchase(SubscriptionEntry entry) {
        // Purchases go through the base flow unchanged.
        super.startPurchase(entry);
    }
}
