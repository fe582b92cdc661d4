/*
 * Receives the dialog outcome, true only when the positive button ended it.
 */
package app.dialog;

public interface ResultCallback {
  void onResult(boolean isOk);
}
