/*
 * Runs runtime permission requests per request code, with a rationale dialog and a fallback to the
 * app settings page. requestPermission creates or reuses a RequestPermissionImpl, whose check()
 * reads the current grants and then reports success, shows the subclass dialog, or asks the
 * system. System and settings results arrive through onRequestPermissionsResult and
 * onActivityResult and wait until the life cycle is resumed. They are then routed by request code
 * to the stored request, which tells its Listener and PermissionListener. Subclasses keep a
 * per-group counter that decides when the dialog sends the user to settings instead of asking
 * again.
 */
package com.drabedex.android.app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.BaseFragmentHelper;
import com.drabedex.android.app.LifeCycle;
import com.drabedex.android.app.LifeCycleListener;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class AbstractPermissionHandler implements ActivityCompat.OnRequestPermissionsResultCallback, LifeCycleListener
{
    /**
     * One request per code, shared by the dialog listener and both result callbacks; a result for
     * an unknown code is dropped.
     */
    public SparseArray<RequestPermissionImpl>      requests = new SparseArray<>();
    public DialogHolder<RequestPermissionParam, Boolean> rationaleDialogHolder;
    /**
     * Result handlers waiting for the next resume.
     */
    public HashSet<Runnable>                       onResumeAction = new HashSet<>();
    public BaseFragmentHelper fragmentHelper;
    public final LifeCycle lifeCycle;

    public AbstractPermissionHandler(BaseFragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
        this.lifeCycle = fragmentHelper.getLifeCycle();
        lifeCycle.register(this);

        // A single dialog holder serves every request; the param's request code picks the request
        // when the dialog returns, and a missing entry is ignored.
        rationaleDialogHolder = this.fragmentHelper.getDialogManager().getHolder(getRationaleDialogFragmentClass());
        rationaleDialogHolder.register(new DialogListener<RequestPermissionParam, Boolean>()
        {
            @Override
            public void onDialogResult(RequestPermissionParam param, Boolean result) {
                RequestPermissionImpl request = requests.get(param.requestCode);

                if(request != null) {
                    request.onRationaleDialogResult(result);
                }
            }
        });
    }

    public class RequestPermissionImpl implements RequestPermission {
        public PermissionListener permissionListener;
        /**
         * Gets the overall yes/no outcome, including a declined rationale dialog, which
         * PermissionListener never hears about.
         */
        public transient Listener grantedAction;
        /**
         * Last seen grant state per permission, refreshed by check and onActivityResult.
         */
        public transient HashMap<String, Boolean> permissionsGranted = new HashMap<>();
        public int requestCode;
        public String   messageForPermission;
        public PermissionGroup permissionGroup;
        /**
         * Set by requestPermissions when the counter is above 1; this class never clears it.
         */
        public boolean  openAppSettings;

        public RequestPermissionImpl(int requestCode, PermissionGroup permissionGroup, String messageForPermission) {
            this.requestCode   = requestCode;
            this.permissionGroup = permissionGroup;
            this.messageForPermission = messageForPermission;
        }

        public void setListener(Listener listener) {
            this.grantedAction = listener;
        }

        /**
         * When the subclass counter for the group is above 1, asks through the dialog with
         * openAppSettings set instead of asking the system; otherwise asks the system and then
         * calls ingressPermissionCount. E.g. with count 0 or 1 the system dialog appears; with
         * count 2 the rationale dialog appears and confirming it opens settings.
         */
        public final void requestPermissions() {
            String[] permissions = permissionGroup.getPermissions();
            BaseActivity mActivity = fragmentHelper.getActivity();
            int permissionsCount = getPermissionCount(permissionGroup);

            if(permissionsCount > 1) {
                openAppSettings = true;

                rationaleDialogHolder.show(new RequestPermissionParam(requestCode, permissionGroup, messageForPermission));
            } else {
                ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
                ingressPermissionCount(permissionGroup);

            }
        }

        /**
         * true goes on to settings or a fresh request; false reports not granted to grantedAction
         * only.
         */
        public void onRationaleDialogResult(Boolean result) {
            if(result) {

                if(openAppSettings) {
                    showAppSettings(fragmentHelper.getActivity(), requestCode);
                } else {
                    requestPermissions();
                }
            } else {
                if(grantedAction != null) {
                    grantedAction.onRequestPermissionsResult(permissionGroup, false);
                }
            }
        }

        @Override
        public void check() {
            boolean showRequestPermissionRationale = false;
            boolean requestPermission = false;
            String[] permissions = permissionGroup.getPermissions();
            BaseActivity mActivity = fragmentHelper.getActivity();
            int[] grantResults = new int[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean granted = checkSelfPermission(permission);
                grantResults[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                permissionsGranted.put(permission, granted);

                if (!permissionGroup.istOptional(permission) && !granted) {
                    requestPermission = true;
                }

                // Rationale is checked for every permission, optional ones included.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    showRequestPermissionRationale = true;

                }
            }

            if (requestPermission) {
                // Counter values above 1 skip this branch and go through requestPermissions, which
                // shows the dialog in settings mode.
                if (showRequestPermissionRationale && getPermissionCount(permissionGroup) <= 1) {
                    rationaleDialogHolder.show(new RequestPermissionParam(requestCode, permissionGroup, messageForPermission));

                } else {
                    requestPermissions();
                }
            } else {
                // grantResults here still marks denied optional permissions as PERMISSION_DENIED.
                if (grantedAction != null) {
                    grantedAction.onRequestPermissionsResult(permissionGroup, true);
                }
                if (permissionListener != null) {
                    PermissionsResult pr = new PermissionsResult(permissions, grantResults);
                    permissionListener.onRequestPermissionsResult(permissionGroup, pr);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean granted = false;
            String[] permissions = permissionGroup.getPermissions();
            int[] grantResults = new int[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean pGranted = checkSelfPermission(permission);
                grantResults[i] = pGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                permissionsGranted.put(permission, pGranted);
                if(pGranted)
                    granted = true;
            }

            if(grantedAction != null) {
                grantedAction.onRequestPermissionsResult(permissionGroup, granted);
            }

            if(permissionListener != null) {
                PermissionsResult pr = new PermissionsResult(permissions, grantResults);
                permissionListener.onRequestPermissionsResult(permissionGroup, pr);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if(grantResults == null) {
                return;
            }
            boolean granted = true;

            for(int r : grantResults) {
                if(!(r == PackageManager.PERMISSION_GRANTED)) {
                    granted = false;
                }
            }

            if(this.grantedAction != null) {
                grantedAction.onRequestPermissionsResult(permissionGroup, granted);
            }

            if(permissionListener != null) {
                PermissionsResult pr = new PermissionsResult(permissions, grantResults);
                permissionListener.onRequestPermissionsResult(permissionGroup, pr);
            }
        }

    }


    /**
     * Per-group counter kept by subclasses; values above 1 send the user to settings.
     */
    public abstract int getPermissionCount(PermissionGroup permissionGroup);
    /**
     * Called after each system request so the counter can advance.
     */
    public abstract void ingressPermissionCount(PermissionGroup permissionGroup);

    /**
     * Below KITKAT every permission counts as granted without asking.
     */
    public final boolean checkSelfPermission(String permission) {
        boolean granted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            granted = ContextCompat.checkSelfPermission(fragmentHelper.getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    @Override
    public void onStateChanged(LifeCycle.State newState) {
        // Each queued action is posted to the handler rather than run inline, then dropped from
        // the queue.
        if(newState.isResumed() && !onResumeAction.isEmpty()) {
            // Copies first because the loop removes from the set.
            ArrayList<Runnable> actions = new ArrayList<>(onResumeAction);

            for(Runnable runnable : actions) {
                fragmentHelper.getHandler().post(runnable);
                onResumeAction.remove(runnable);
            }
        }
    }

    /**
     * Posts at once when resumed; otherwise holds the runnable, once, until onStateChanged sees a
     * resumed state.
     */
    public void executeOnResume(Runnable runnable) {
        if(lifeCycle.isResumed()) {
            fragmentHelper.getHandler().post(runnable);
        } else {
            onResumeAction.remove(runnable);
            onResumeAction.add(runnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        executeOnResume(new Runnable()
        {
            @Override
            public void run() {
                RequestPermissionImpl requestPermission = requests.get(requestCode);

                if(requestPermission != null) {
                    requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        });
    }

    /**
     * Expects the activity result of the settings page started by showAppSettings with the
     * request's code.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        executeOnResume(new Runnable()
        {
            @Override
            public void run() {
                RequestPermissionImpl requestPermission = requests.get(requestCode);

                if(requestPermission != null) {
                    requestPermission.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
    }

    public RequestPermission requestPermission(int requestCode, PermissionGroup permissionGroup) {
        return requestPermission(requestCode, permissionGroup, null);

    }

    /**
     * Returns the existing request for a code unchanged, so a later call with another group or
     * message keeps the first ones; call check() to start.
     */
    public RequestPermission requestPermission(int requestCode, PermissionGroup permissionGroup, String messageForPermission) {
        RequestPermissionImpl request = requests.get(requestCode);

        if(request == null) {
            request = new RequestPermissionImpl(requestCode, permissionGroup, messageForPermission);
            requests.put(requestCode, request);
        }
        return request;
    }

    public abstract Class<? extends BaseDialogFragment<RequestPermissionParam, Boolean>> getRationaleDialogFragmentClass();

    /**
     * Opens the app details settings page for this package; result is the request code the
     * activity result comes back with.
     */
    public static void showAppSettings(Activity activity, int result) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, result);
    }

    /**
     * Serializable so it can travel as the rationale dialog's parameter.
     */
    public static class RequestPermissionParam implements Serializable {
        public int requestCode;
        public String messageForPermission;
        public PermissionGroup permissionGroup;

        public RequestPermissionParam(int requestCode, PermissionGroup permissionGroup, String mFragmentPermission) {
            this.requestCode = requestCode;
            this.permissionGroup = permissionGroup;
            this.messageForPermission = mFragmentPermission;
        }

        /**
         * False for null or empty, letting the dialog fall back to its own text.
         */
        public boolean hasMessage() {
            return !TextUtils.isEmpty(messageForPermission);
        }

        public String getMessage() {
            return messageForPermission;
        }

        public PermissionGroup getPermissionGroup() {
            return permissionGroup;
        }

    }
}
