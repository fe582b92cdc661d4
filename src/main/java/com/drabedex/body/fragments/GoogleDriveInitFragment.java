/*
 * Shows the screen that asks the user to turn on Google Drive sync and follows the connection
 * until it succeeds or fails. The OK button checks the network, swaps the info panel for the
 * progress overlay and asks the activity's data service bridge to connect. The bridge reports back
 * through syncListener, which is registered in onActivityCreated and removed in onDestroy. A
 * successful sync passes true to returnResult. An error clears the Drive preference, restores the
 * info panel and shows a dialog or toast. Cancel stores false for the Drive preference and passes
 * false to returnResult.
 */
package com.drabedex.body.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabedex.android.app.intent.IntentHolder;
import com.drabedex.body.core.Logs;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.ui.R;
import com.drabedex.drive.GoogleDriveError;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.drabedex.view.text.TextViewExtended;

public class GoogleDriveInitFragment extends BMBaseFragment<None, Boolean, None>
{
    /**
     * Assigned in onCreateView; showProgress and onSyncStarted dereference it, so they depend on
     * the view having been created first.
     */
    public ViewHolder viewHolder;
    /**
     * Released in onDestroy only when non-null.
     */
    public IntentHolder intentHolder;

    /**
     * The bridge calls this listener after connectGoogleDrive; each callback updates the progress
     * overlay, the Drive preference or the result.
     */
    public DriveSyncListener syncListener = new DriveSyncListener()
    {
        @Override
        public void onSyncConnected(boolean success)
        {
            Logs.ui("GoogleDriveInitFragment.onSyncConnect");
            // A successful connection only marks Drive as enabled and keeps the progress overlay
            // up, because the screen waits for onSyncSuccess or onSyncError; a failed one hides
            // the overlay so the user can retry or cancel.
            if(success)
            {
                getHelper().getAnalytics().logEvent("google_drive", "Enable");
                MainPreference.DRIVE_ENABLED.setValue(getContext(), true);
            }
            else
            {
                showToast(R.string.bt_atosfn_vkiyv_loghjcfcxr_xrufr_mxmxasy, Toast.LENGTH_SHORT);
                showProgress(false);
            }
        }

        @Override
        public void onSyncError(Exception exception, GoogleDriveError error)
        {
            // The callback can arrive after the fragment has lost its context, and clearing the
            // preference and showing the dialog both need it.
            if(!hasValidContext())
                return;

            try
            {
                Logs.ui("GoogleDriveInitFragment.onSyncError");
                showProgress(false);
                // Clears the stored flag rather than writing false as the cancel button does.
                MainPreference.DRIVE_ENABLED.clear(getContext());
                // A specific Drive error gets its own dialog; a null error falls back to the
                // generic toast.
                if(error != null)
                    DriveErrorDialog.show(getActivity(), error);
                else
                    showToast(R.string.bt_atosfn_vkiyv_loghjcfcxr_xrufr_mxmxasy, Toast.LENGTH_SHORT);

            }
            catch (Exception e)
            {
                // Any failure while resetting the screen or showing the dialog still ends in the
                // generic toast, so the user always gets feedback.
                e.printStackTrace();
                showToast(R.string.bt_atosfn_vkiyv_loghjcfcxr_xrufr_mxmxasy, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onSyncStarted()
        {
            Logs.ui("GoogleDriveInitFragment.onSyncStarted");
            // Replaces the connecting label set in onClickOk; the overlay is already visible at
            // this point.
            viewHolder.progressBarText.setText(getHelper().getString(R.string.bt_atosfn_vkiyv_yrhaweem_xwqt_iebthlj_puci));
        }

        @Override
        public void onSyncSuccess()
        {
            Logs.ui("GoogleDriveInitFragment.onSyncSuccess");
            // The only path on which this fragment reports true.
            returnResult(true);
        }
    };

    /**
     * Looks each view up once from the inflated layout. The fields form three groups (progress
     * overlay, info panel, buttons) that showProgress switches between.
     */
    public static class ViewHolder
    {
        public RelativeLayout progressLayout;
        public ProgressBar progressBar;
        public TextViewExtended progressBarText;

        public ScrollView infoLayout;
        public ImageView googleDriveIcon;
        public TextView googleDriveText;
        public TextViewExtended descriptionTitle;
        public TextViewExtended descriptionText;

        public LinearLayout buttonsLay;
        public Button buttonCancel;
        public Button buttonOk;

        private ViewHolder(View layout)
        {
            progressLayout    = (RelativeLayout)layout.  findViewById(R.id.yrhaweem_psroxk);
            progressBar       = (ProgressBar)layout.     findViewById(R.id.yrhaweemBej);
            progressBarText   = (TextViewExtended)layout.findViewById(R.id.yrhaweemBejTeak);

            infoLayout        = (ScrollView)layout.      findViewById(R.id.rnyi_lmsxyl);
            googleDriveIcon   = (ImageView)             layout.findViewById(R.id.pohaqe_xamnx_ltow);
            googleDriveText   = (TextView)              layout.findViewById(R.id.pohaqe_xamnx_wvxc);
            descriptionTitle  = (TextViewExtended)      layout.findViewById(R.id.melwwibnrsf_tlkln);
            descriptionText   = (TextViewExtended)      layout.findViewById(R.id.melwwibnrsf_thot);

            buttonsLay        = (LinearLayout)layout.    findViewById(R.id.kumntne_ueq);
            buttonCancel      = (Button)layout.          findViewById(R.id.kumntn_wjruxl);
            buttonOk          = (Button)layout.          findViewById(R.id.kumntn_it);
        }
    }

    /**
     * Called from onCreateView right after the ViewHolder is built. It sets the button labels and
     * click handlers, the description texts and the spinner tint.
     */
    public final void initView(final ViewHolder viewHolder)
    {
        viewHolder.buttonOk.setText(getHelper().getString(R.string.lx_vztfiw_svchgt));
        viewHolder.buttonOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offline, it shows a Drive error dialog and leaves the screen and the preference
                // unchanged.
                if(NetworkStatus.isNetworkAvailable(getContext()))
                {
                    onClickOk(viewHolder);
                }
                else
                {
                    DriveErrorDialog.show(getActivity(), new GoogleDriveError(7));
                }
            }
        });
        viewHolder.buttonCancel.setText(getHelper().getString(R.string.lx_vztfiw_utnfvl));
        viewHolder.buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel stores an explicit false, so declining is recorded and not just left
                // unset.
                getHelper().getAnalytics().logEvent("google_drive", "Disable");
                MainPreference.DRIVE_ENABLED.setValue(getContext(), false);
                returnResult(false);
            }
        });
        viewHolder.descriptionTitle.setText(getHelper().getString(R.string.bt_atosfn_vkiyv_melwwibnrsf_tlkln));
        viewHolder.descriptionText.setText(getHelper().getString(R.string.bt_atosfn_vkiyv_melwwibnrsf_thot));

        // Tints the indeterminate spinner with a fixed opaque colour drawn over its own pixels
        // (SRC_ATOP).
        viewHolder.progressBar.getIndeterminateDrawable().setColorFilter(0xFFF0F0F0, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Registered here so callbacks triggered by connectGoogleDrive reach this fragment.
        getBaseActivity().getDataServiceBridge().addDriveSyncListener(syncListener);
    }

    /**
     * Sets the label before showing the overlay so it appears with the right text. The result of
     * connectGoogleDrive arrives later through syncListener, not as a return value.
     */
    public final void onClickOk(final ViewHolder viewHolder)
    {
        viewHolder.progressBarText.setText(getHelper().getString(R.string.bt_atosfn_vkiyv_yrhaweem_xwqt_townxwyiza));
        showProgress(true);

        getBaseActivity().getDataServiceBridge().connectGoogleDrive();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.bt_zwasgnrl_grfgue_xwihy_mfbt, container, false);
        // Locks the drawer and hides the toolbar so the user cannot navigate away from this step
        // through them.
        setLockDrawer(true);
        setToolbarVisibility(false);
        viewHolder = new ViewHolder(layout);
        initView(viewHolder);
        return layout;
    }

    @Override
    public void onDestroy()
    {
        Logs.ui("GoogleDriveInitFragment.onDestroy");
        super.onDestroy();
        // Stops bridge callbacks from reaching a destroyed fragment and its views.
        getBaseActivity().getDataServiceBridge().removeDriveSyncListener(syncListener);
        if(intentHolder != null)
            intentHolder.release();
    }

    @Override
    public void onPause()
    {
        Logs.ui("GoogleDriveInitFragment.onDestroy");
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Logs.ui("GoogleDriveInitFragment.onResume");
        super.onResume();
    }

    /**
     * Exactly one state is visible at a time: either the info panel with its buttons, or the
     * progress overlay.
     */
    public void showProgress(boolean show)
    {
        if(show)
        {
            viewHolder.infoLayout.setVisibility(View.GONE);
            viewHolder.buttonsLay.setVisibility(View.GONE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
            viewHolder.buttonsLay.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.GONE);
        }
    }
}
