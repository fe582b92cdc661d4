/*
 * Holds one RecyclerView row for a group of apps, keeping the separator label and the LinearLayout
 * that receives the group's app views, both looked up once in the constructor.
 */
package com.drabedex.morecaynax.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.promo.apps.R;

public class AppsGroupView extends RecyclerView.ViewHolder {

  public TextView txtSeparator;
  public LinearLayout appContainer;

  public AppsGroupView(View itemView) {
    super(itemView);
    txtSeparator = (TextView) itemView.findViewById(R.id.promo_txtSeparator);
    appContainer = (LinearLayout) itemView.findViewById(R.id.apps_container);
  }
}
