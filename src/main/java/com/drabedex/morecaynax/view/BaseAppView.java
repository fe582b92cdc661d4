/*
 * Shared RecyclerView holder for promoted-app rows. handleOnClick opens the store page for the
 * App's id and passes along the referrer string that the subclass built, such as AppView's image
 * referrer.
 */
package com.drabedex.morecaynax.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.activity.AppsMarketOpener;
import com.drabedex.morecaynax.data.App;

public abstract class BaseAppView extends RecyclerView.ViewHolder {

  public BaseAppView(View itemView) {
    super(itemView);
  }

  public void handleOnClick(String referrer, App app, Context context) {
    AppsMarketOpener.startAppsMarket(app.getId(), referrer, context);
  }
}
