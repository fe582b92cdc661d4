/*
 * Supplies the light material list divider drawable to a preference style and returns 0, which is
 * no resource id, for the widget image; subclasses supply the rest.
 */
package com.drabedex.android.theme.material.light;

import com.drabedex.style.R;
import com.drabedex.style.preference.PreferenceStyle;

public abstract class LightMaterialPreferenceStyle implements PreferenceStyle {
    @Override
    public int getListDividerResId()
    {
        return R.drawable.list_divider_material_light;
    }

    @Override
    public int getWidgetImageResId() {
        return 0;
    }
}
