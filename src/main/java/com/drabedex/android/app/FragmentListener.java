/*
 * Receives a result of type T together with the Tag of its source.
 */
package com.drabedex.android.app;

import com.drabedex.utils.system.android.fragment.dialog.Tag;

public interface FragmentListener<T>
{
   void onFragmentResult(Tag tag, T data);
}
