/*
 * Plain TableRowBuilder subtype; PremiumInfoTable sets its fields and adds rows.
 */
package billing.ui;

import app.table.TableRowBuilder;

public final class PreferenceTable extends TableRowBuilder {
}
