/*
 * Reads a fragment's parameter from its arguments under ARG_FRAGMENT_PARAMS. Results are sent to
 * the host activity as a FragmentListener, together with the parent of any DialogTag stored under
 * the DialogTag key.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.utils.system.android.fragment.dialog.DialogTag;

public final class FragmentArgs<Param, Result> implements FragmentContract<Param, Result> {

    public Fragment fragment;
    public Param params;

    public FragmentArgs(Fragment fragment) {
        this.fragment = fragment;
        Bundle args = fragment.getArguments();
        if (args != null && args.containsKey("ARG_FRAGMENT_PARAMS")) {
            this.params = (Param) args.get("ARG_FRAGMENT_PARAMS");
        }
    }

    /**
     * The arguments are reread only while params is null, so a value is cached once found. After
     * fragment is cleared, this returns whatever was cached, possibly null.
     */
    public final Param getParams() {
        if (params == null && fragment != null) {
            Bundle args = fragment.getArguments();
            if (args != null && args.containsKey("ARG_FRAGMENT_PARAMS")) {
                this.params = (Param) args.get("ARG_FRAGMENT_PARAMS");
            }
        }
        return params;
    }

    /**
     * Returns silently when detached from the fragment or the activity, but throws when the
     * activity does not implement FragmentListener.
     */
    public final void sendResult(Result result) {
        if (this.fragment == null) return;
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) return;

        if (!(activity instanceof FragmentListener)) {
            throw new RuntimeException("Activity must implement FragmentListener");
        } else {
            DialogTag dialogTag = null;
            if (this.fragment != null) {
                Bundle bundle = this.fragment.getArguments();
                if (bundle != null) {
                    dialogTag = (DialogTag) bundle.getSerializable("DialogTag");
                }
            }

            // The tag passed on is dialogTag.parent, or null when no DialogTag was stored.
            Param params = getParams();
            ((FragmentListener)activity).deliverResult(dialogTag != null ? dialogTag.parent : null, params, result);
        }
    }
}
