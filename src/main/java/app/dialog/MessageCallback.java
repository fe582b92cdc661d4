package app.dialog;

/**
 * Button callback of DrabedexMessageDialog; MessageDialog.ButtonListener is the one in use.
 */
public interface MessageCallback {
}
