/*
 * Callback that show() runs with the custom view right after inflation, before the view is placed.
 */
package app.dialog;

import android.view.View;

@Deprecated
public interface OnCustomViewInflatedListener {
  void onCustomViewInflated(View customView);
}
