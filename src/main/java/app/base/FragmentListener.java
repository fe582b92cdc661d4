/*
 * Callback through which an activity receives a result along with its dialog tag and the request
 * parameter.
 */
package app.base;

import com.drabedex.utils.system.android.fragment.dialog.DialogTag;

public interface FragmentListener<Param, Result> {

    void deliverResult(DialogTag tag, Param req, Result res);
}
