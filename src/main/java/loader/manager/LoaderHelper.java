/*
 * Declares the loader callbacks interface, plus a factory that builds a LoaderManagerImpl from an
 * owner and that owner's view model store.
 */
package loader.manager;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.m_2;
import androidx.loader.content.Loader;

public abstract class LoaderHelper {
    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);
        void onLoadFinished(Loader<D> loader, D data);
        void onLoaderReset(Loader<D> loader);
    }

    /**
     * The owner must also be a ViewModelStoreOwner, or the cast throws ClassCastException.
     */
    public static LoaderManagerImpl createLoaderHelper(m_2 owner) {
        return new LoaderManagerImpl(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
}
