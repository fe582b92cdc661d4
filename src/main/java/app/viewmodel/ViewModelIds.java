/*
 * Holds a single static resource id value.
 */
package app.viewmodel;

public final class ViewModelIds {
    public static int view_tree_view_model_store_owner = 2131362891;
}
