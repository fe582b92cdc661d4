/*
 * Edits one measure's name, type and color, and can save or delete it. onCreate takes the measure
 * from the arguments, or makes a new default one. onCreateView binds the editors, and each edit
 * changes the measure and marks the data changed. onActivityCreated sets up four pieces: the save
 * and delete tasks, which clear the changed flag and refresh the screen; the color picker and
 * confirmation dialogs; and a load of visible measures used by validateName to reject duplicate
 * names. Leaving the screen saves only when the name is valid. All three task subscriptions are
 * released in onDestroy.
 */
package app.measure.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.drive.DriveUtils;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

import app.callback.DelegatingCallback;
import app.common.DefinitionType;
import app.common.MeasureColor;
import app.data.ManagedProgressListener;
import app.base2.ScreenComponent;
import app.loader.ActionValue;
import app.loader.LoaderEvents;
import app.dialog.DialogListener;
import app.dialog.DialogResult;
import app.preference.ListEntry;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.screens.SettingsDialogFragment;
import app.units.MeasureType;
import app.AppServices;
import app.data.tasks.MeasureDataTasks;
import callbacks.Listener;

public class MeasureEditFragment
        extends SettingsDialogFragment<MeasureDb, ActionValue, ActionValue>
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * The menu stays disabled until the visible-measures load has set measures.
     */
    @Override
    public boolean isMenuEnabled()
    {
        return measure != null && measures != null;
    }

    public EditViews            views;
    public MeasureDb            measure;
    public ManagedProgressListener measureSubscription;
    public DialogManagerImpl.DialogHolder                colorPickerDialog;
    public DialogManagerImpl.DialogHolder                messageDialog;
    public ManagedProgressListener       changeSubscription;
    public ManagedProgressListener listSubscription;
    public List<MeasureDb>                                    measures;

    /**
     * An invalid name shows its error and skips the save, so no SaveMeasure runs.
     */
    @Override
    public void onExitConfirmed()
    {
        if (validateName())
        {
            measureSubscription.execute(new MeasureDb[]{measure});
        }
    }

    /**
     * Rejects an empty name, or a name already used by another visible measure. The measure itself
     * is skipped through equals, so keeping its own name passes. The duplicate check is skipped
     * until measures have loaded.
     */
    public boolean validateName()
    {
        String name = measure.getLocaleName();
        if (TextUtils.isEmpty(name))
        {
            views.nameEditor.showError(getScreen().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
            return false;
        }
        else if (measures != null)
        {
            for (MeasureDb m : measures)
            {
                if (name.equals(m.getLocaleName())
                        && !measure.equals(m))
                {
                    views.nameEditor.showError(getScreen().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
                    return false;
                }
            }
        }
        // A valid name hides any error left from an earlier invalid entry.
        views.nameEditor.errorView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public int getTitleResId()
    {
        return StringResourceIds.km_mhrqyw_exavlrn;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // After a save completes, the changed flag is cleared and the screen refreshed.
        measureSubscription = getAppComponent().dataSource.getTask(MeasureDataTasks.SaveMeasure.class);
        measureSubscription.subscribe(new LoaderEvents.LoaderListener<MeasureDb, Boolean>()
        {
            @Override
            public void onLoaded(MeasureDb actions, Boolean save)
            {
                clearDataChanged();
                ((ScreenComponent) getScreen()).fragmentChanger.refresh();
            }
        });

        colorPickerDialog = ((ScreenComponent) getScreen()).dialogManager.newDialog(
                ColorPickerDialogFragment.class);
        colorPickerDialog.setResultListener(new DialogListener() {
            @Override
            public void onResult(Object params, Object result) {
                // A null result means no color was chosen and nothing changes. Otherwise the new
                // color is stored, the container background is retinted and the data is marked
                // changed.
                if (result != null) {
                    measure.setColor(((ColorPickerDialogFragment.SelectedColorHolder)result).color);
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other uses of the same drawable.
                    Drawable drawable = DrawableCompat.wrap(
                            ((ScreenComponent) getScreen()).context.getResources().getDrawable(
                                    ResDrawables.bt_ch_mwcmnbtb_thpx_tttya)).mutate();
                    DrawableCompat.setTint(drawable, measure.getColor().argb);
                    ViewCompat.setBackground(views.container, drawable);
                    setDataChanged();
                }
            }
        });

        messageDialog = ((ScreenComponent) getScreen()).dialogManager.newDialog(MessageDialog.class);
        messageDialog.setResultListener(new DialogListener() {
            @Override
            public void onResult(Object params, Object result) {
                // Only a positive answer in the confirmation dialog starts the delete.
                if (((DialogResult)result).isPositive())
                {
                    changeSubscription.execute(new MeasureDb[]{measure});
                }
            }
        });

        // A completed delete is handled like a save: the changed flag is cleared and the screen
        // refreshed.
        changeSubscription = ((ScreenComponent) getScreen()).savedState.dataSource.getTask(MeasureDataTasks.DeleteMeasure.class);
        changeSubscription.subscribe(new LoaderEvents.LoaderListener<MeasureDb, Boolean>()
        {
            @Override
            public void onLoaded(MeasureDb actions, Boolean save)
            {
                clearDataChanged();
                ((ScreenComponent) getScreen()).fragmentChanger.refresh();
            }
        });

        listSubscription = ((ScreenComponent) getScreen()).savedState.dataSource.getTask(MeasureDataTasks.GetVisibleMeasures.class);
        // The loaded measures become the list that validateName checks for duplicates.
        // DelegatingCallback is given the progress layout.
        listSubscription.subscribe(new DelegatingCallback<List<MeasureDb>>(views.progressLayout)
                {
                    @Override
                    public void handleResult(ActionValue actions, List<MeasureDb> measureDbs) {
                        measures = measureDbs;
                        setTitle();
                    }
                });
        listSubscription.execute(new ActionValue[0]);
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
        setHomeEnabled(true);
        setAdsEnabled(false);
        setDeviceTypes(BaseFragment.DeviceType.PHONE,
                BaseFragment.DeviceType.TABLET);
        setTitle(getScreen().getString(StringResourceIds.km_hfvuajxahn_dejsnlj));

        // Without an argument measure, a new one is made with the default name, type LENGTH and
        // COLOR_1.
        measure = getArgMeasure();
        if (measure == null)
        {
            measure = new MeasureDb(getScreen().getString(StringResourceIds.km_gjaeoai_fy),
                    MeasureType.LENGTH, MeasureColor.COLOR_1);
            setMenuVisible(true);
        }
        // Replaces the generic title set above with the measure's own name.
        setTitle(measure.getLocaleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        android.view.MenuItem removeAction = menu.add(getScreen().getString(StringResourceIds.lx_vztfiw_vxlhke));
        removeAction.setIcon(ResDrawables.rc_xjlqnn_oaiwv_24wj);
        removeAction.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                // Deleting asks for confirmation first. The result arrives in messageDialog's
                // listener, which runs DeleteMeasure on a positive answer.
                MessageDialog.Params params = new MessageDialog.Params(null,
                        getScreen().getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
                params.message = getScreen().getString(StringResourceIds.lx_vztfiw_vxlhke);
                messageDialog.show(params);
                return true;
            }
        });
        if (measure != null) {
            // Remove is shown only for custom measures that have a positive id.
            removeAction.setVisible(measure.getDefinition() == DefinitionType.CUSTOM && measure.getId() > 0);
        } else {
            removeAction.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        ViewGroup main = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_mhrsdrx_iercwmlboq,
                parent, false);

        views = new EditViews();
        views.progressLayout = (ProgressableLayout) main.findViewById(AppIds.uilnPraaaiklLdpodt);
        views.titleView = (TextViewExtended) main.findViewById(
                AppIds.km_gjaeoaiDxfleicihh_dqzjydmMhrsdrxIsfa);
        views.container = main.findViewById(AppIds.km_gjaeoaiDxfleicihh_ioiw);
        views.nameEditor = (EditTextPreferenceView) main.findViewById(AppIds.km_gjaeoaiDxfleicihh_epnMisluuvNjmx);
        views.typeEditor = (ListPreferenceView<MeasureType>) main.findViewById(AppIds.km_gjaeoaiDxfleicihh_lenMisluuvThpx);
        // Predefined (non-CUSTOM) measures show the title view, and their name, type and color
        // controls are made unclickable.
        boolean isPredefined = measure.getDefinition() != DefinitionType.CUSTOM;
        views.titleView.setVisibility(isPredefined ? View.VISIBLE : View.GONE);
        views.nameEditor.setTitle(getStringRes(StringResourceIds.km_hfmq));
        views.nameEditor.setValue(measure.getLocaleName());
        views.nameEditor.setClickable(!isPredefined);
        views.nameEditor.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>()
        {
            @Override
            public void onValueChanged(String value)
            {
                // Every keystroke updates the measure and title, but the data is marked changed
                // only while the name passes validation.
                measure.setName(value);
                setTitle(measure.getLocaleName());
                if (validateName()){
                    setDataChanged();
                }
            }
        });

        views.typeEditor.setTitle(getStringRes(StringResourceIds.km_gjaeoai_nnlk));
        views.typeEditor.setClickable(!isPredefined);
        // Offers eight measure types, each labelled through DriveUtils.getFileKindLabel.
        views.typeEditor.setEntries(
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.WEIGHT, getScreen()), MeasureType.WEIGHT),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.LENGTH, getScreen()), MeasureType.LENGTH),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.BLOOD_PRESSURE, getScreen()), MeasureType.BLOOD_PRESSURE),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.BLOOD_SUGAR, getScreen()), MeasureType.BLOOD_SUGAR),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.TEMPERATURE, getScreen()), MeasureType.TEMPERATURE),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.PERCENT, getScreen()), MeasureType.PERCENT),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.NUMBER, getScreen()), MeasureType.NUMBER),
                new ListEntry<>(DriveUtils.getFileKindLabel(MeasureType.PHOTO, getScreen()), MeasureType.PHOTO));
        views.typeEditor.setSelectedValue(measure.getType());
        views.typeEditor.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureType>()
        {
            @Override
            public void onValueChanged(MeasureType value)
            {
                measure.setType(value);
                setDataChanged();
            }
        });

        // The container is tinted with the measure's color, the same way the color picker result
        // retints it.
        Drawable drawable = DrawableCompat.wrap(((ScreenComponent) getScreen()).context.getResources().getDrawable(
                ResDrawables.bt_ch_mwcmnbtb_thpx_tttya)).mutate();
        DrawableCompat.setTint(drawable, measure.getColor().argb);
        ViewCompat.setBackground(views.container, drawable);

        views.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the measure so its current color can be preselected.
                colorPickerDialog.show(measure);
            }
        });
        views.container.setClickable(!isPredefined);
        return main;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppServices.release(measureSubscription);
        AppServices.release(changeSubscription);
        AppServices.release(listSubscription);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // An activity that implements Listener is told, through onDismissed, each time this screen
        // resumes.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onDismissed();
        }
    }

    /**
     * Holds the views bound in onCreateView and used by the listeners and validateName.
     */
    public final class EditViews {
        public ProgressableLayout progressLayout;
        public View                     container;
        public TextViewExtended titleView;
        public EditTextPreferenceView nameEditor;
        public ListPreferenceView<MeasureType> typeEditor;
    }
}
