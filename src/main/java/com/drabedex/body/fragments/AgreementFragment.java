/*
 * Shows a screen without a toolbar that opens the EULA dialog at once and hands the user's choice
 * back as this fragment's Boolean result through returnResult. The static helpers read the stored
 * EULA flag, so callers can skip the fragment once it is accepted. The listener is registered
 * before show() so the answer is caught.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;

public class AgreementFragment extends BMBaseFragment<None, Boolean, None> {
    public DialogHolder<None, Boolean> eulaDialogHolder;

    /**
     * Reads the persisted EULA flag from the cache preferences through the helper's context.
     */
    public static boolean isEulaAccepted(FragmentHelper helper) {
        return CachePreference.EULA.getValue(helper.getContext());
    }

    /**
     * True exactly when the EULA has not been accepted yet.
     */
    public static boolean isShowAgreementFragment(FragmentHelper helper) {
        return !isEulaAccepted(helper);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bt_zwasgnrl_ajienmxhy, container, false);
        // Hides the toolbar so the agreement screen shows alone.
        setToolbarVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        eulaDialogHolder = getHelper().getDialogManager().getHolder(EulaDialogFragment.class);
        // Turns the dialog's answer into this fragment's result: false for a decline, true for an
        // accept.
        eulaDialogHolder.register(new DialogListener<None, Boolean>() {
            @Override
            public void onDialogResult(None params, Boolean accepted) {
                if (!accepted) {
                    returnResult(false);
                } else {
                    returnResult(true);
                }
            }
        });
        eulaDialogHolder.show();
    }
}
