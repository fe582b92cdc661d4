/*
 * Info dialog for an index screen. The title comes from ResultArgs.message, one text view shows
 * ResultArgs.value, and another lists the required measurements. onCreateDialog configures a
 * DrabedexMessageDialog with a custom layout and registers this object as its view listener, and
 * onCustomViewInflated fills that layout from params.
 */
package app.bmi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.main.BaseActivity;
import app.base2.ScreenComponent;
import app.common.MeasureType;
import app.dialog.DrabedexMessageDialog;
import app.dialog.OnCustomViewInflatedListener;
import app.dialog.ResultCallback;
import app.main.ParamResultTask;
import app.action.ActionValue;
import app.res.AppIds;
import app.res.LayoutRes;
import com.drabedex.drive.DriveUtils;
import com.drabedex.view.text.TextViewExtended;

import java.io.Serializable;

public class IndexInfoDialogFragment extends ParamResultTask<IndexInfoDialogFragment.ResultArgs, ActionValue> implements OnCustomViewInflatedListener
{
    /**
     * Serializable holder for the dialog's title, text and required measurements; the constructor
     * stores the given fields array itself, not a copy.
     */
    public static final class ResultArgs implements Serializable
    {
        public final String      message;
        public final String      value;
        public final MeasureType fields[];

        public ResultArgs(String mess, String val, MeasureType f[])
        {
            message = mess;
            value   = val;
            fields  = f;
        }
    }

    public DrabedexMessageDialog dialog;

    @Override
    public final void onCustomViewInflated(View v)
    {
        TextView vTextViewExtended = (TextViewExtended)v.findViewById(AppIds.km_csduwjxgk_kvly_wyxc);
        TextView txtRequired       = (TextViewExtended)v.findViewById(AppIds.km_csduwjxgk_kvly_nmjdMyjwmkev);
        vTextViewExtended.setText(params.value);
        StringBuilder text = new StringBuilder();
        // Puts ", " only between entries, so WAIST and HIPS give their two localized names
        // separated by one comma.
        for(MeasureType f:params.fields)
        {
            if (text.length() > 0)
                text.append(", ");

            text.append(DriveUtils.getTypeText((ScreenComponent) ((BaseActivity) getActivity()).helper, f));
        }
        txtRequired.setText(text);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog                 = new DrabedexMessageDialog(getActivity());
        dialog.customViewListener = this;
        dialog.layoutResId        = LayoutRes.flp_iimfxk_bngzcjthl_hqfy;
        // Results are ignored and only the negative button is visible, so the dialog acts as a
        // dismiss-only notice.
        dialog.resultCallback     = new NoOpBooleanCallback();
        dialog.positiveVisible    = false;
        dialog.negativeVisible    = true;
        dialog.setTitle(params.message);
        return dialog.show();
    }

    private static final class NoOpBooleanCallback implements ResultCallback
    {
        @Override
        public void onResult(boolean result)
        {

        }
    }
}
