/*
 * Edits a single measure, covering its name, unit type and color, and lets the user delete it.
 * onCreate takes the measure from the fragment params or builds a new one, and onCreateView binds
 * it to the views. onActivityCreated wires the loaders and dialogs that write the edited measure
 * back to the repository or remove it, popping the fragment when either finishes. The full measure
 * list loads in the background so verifyName can reject duplicate names, and the data counts as
 * ready only once that list has arrived. Measures whose definition is not CUSTOM are shown
 * read-only.
 */
package com.drabedex.body.fragments.measure;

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

import com.drabedex.android.activity.DrawerActivity;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.units.MeasureType;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

public class MeasureFragment extends BmEditFragment<MeasureDb, None, None> {
  public Loader<None, List<MeasureDb>> measuresLoader;
  public Loader<MeasureDb, Boolean>    mCreateMeasureLoader;
  public Loader<MeasureDb, Boolean>    deleteMeasureLoader;

  public DialogHolder<MessageDialog.Params, DialogResult> deleteDialogHolder;
  public DialogHolder<MeasureDb, MeasureColorDialogFragment.Result> measureColorDialogHolder;

  /**
   * The measure being edited. Every listener below mutates this same instance, and save and delete
   * pass it to their loaders.
   */
  public MeasureDb measure;
  /**
   * Filled by measuresLoader and null until that load finishes, which keeps isDataReady false.
   */
  public List<MeasureDb> measureList;
  public ViewHolder viewHolder;

  @Override
  public int getScreenName() {
    return R.string.km_mhrqyw_exavlrn;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    setLockDrawer(true);
    setBottomNavigationVisibility(false);
    setToolBarElevationVisibility(BMBaseFragment.Elevation.PHONE, BMBaseFragment.Elevation.TABLET);
    setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnlj));
    // A null param means a new measure is being created. It gets a default name, the LENGTH type
    // and COLOR_1, and the save button is shown right away.
    measure = getParams();

    if (measure == null) {
      measure = new MeasureDb(getHelper_2().getString(R.string.km_gjaeoai_fy), MeasureType.LENGTH, WorkoutPlanColor.COLOR_1);
      showSaveButton(true);
    }
    // Replaces the generic title set above with the measure's own name.
    setTitle(measure.getLocaleName());
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mCreateMeasureLoader = getRepositories().getMeasure().getCreateOrUpdateMeasureLoader();
    mCreateMeasureLoader.register(new Action.Listener<MeasureDb, Boolean>() {
      @Override public void onResult(MeasureDb params, Boolean result) {
        notifyDataChangeSaved();
        getHelper_2().getFragmentChanger().popFragment();
      }
    });

    measureColorDialogHolder = getHelper_2().getDialogManager().getHolder(MeasureColorDialogFragment.class);
    measureColorDialogHolder.register(new DialogListener<MeasureDb, MeasureColorDialogFragment.Result>() {
      @Override public void onDialogResult(MeasureDb params, MeasureColorDialogFragment.Result result) {
        // A null result leaves the color as it was. Otherwise the icon is re-tinted at once and
        // the change is reported.
        if (result != null) {
          measure.setColor(result.getNewColor());
          ViewCompat.setBackground(viewHolder.icon, getIcon(measure));
          notifyDataChange();
        }
      }
    });

    deleteDialogHolder = getHelper_2().getDialogManager().getHolder(MessageDialog.class);
    deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
      @Override public void onDialogResult(MessageDialog.Params params, DialogResult result) {
        // Only a positive answer deletes; the delete loader's listener then reports the change and
        // pops the fragment.
        if (result.isPositive()) {
          deleteMeasureLoader.execute(measure);
        }
      }
    });
    // Assigned after the dialog listener that uses it, which works because that listener only runs
    // once the user answers the dialog.
    deleteMeasureLoader = getHelper_2().getRepositories().getMeasure().getDeleteMeasureLoader();
    deleteMeasureLoader.register(new Action.Listener<MeasureDb, Boolean>() {
      @Override public void onResult(MeasureDb params, Boolean result) {
        notifyDataChangeSaved();
        getHelper_2().getFragmentChanger().popFragment();
      }
    });
    measuresLoader = getHelper_2().getRepositories().getMeasure().getAllMeasuresLoader();
    // viewHolder is read here, so this relies on onCreateView running before onActivityCreated, as
    // the fragment lifecycle orders them. The progress layout wraps the list load.
    measuresLoader.register(new ProgressableListener<None, List<MeasureDb>>
        (viewHolder.listProgressLayout) {
      @Override public void handleResult(None none, List<MeasureDb> list) {
        measureList = list;
        MeasureFragment.this.invalidateOptionsMenu();
      }
    });
    measuresLoader.execute();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrx_iercwmlboq, container, false);
    viewHolder = new ViewHolder(view);

    // One flag drives all three controls: in read-only mode the info text is shown, and the name,
    // type and icon stop reacting to clicks.
    boolean isReadOnly = isReadOnly();
    viewHolder.defaultMeasureInfo.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);

    viewHolder.edtMeasureName.setTitle(getTranslatedString(R.string.km_hfmq));
    viewHolder.edtMeasureName.setValue(measure.getLocaleName());
    viewHolder.edtMeasureName.setClickable(!isReadOnly);
    viewHolder.edtMeasureName.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>() {
      @Override public void onValueChanged(PreferenceView<String> preferenceView, String s) {
        measure.setName(s);
        setTitle(measure.getLocaleName());

        // The name and title change even when the name is invalid. Only a valid name marks the
        // data as changed, and verifyName shows or clears the field's error.
        if (verifyName())
          notifyDataChange();
      }
    });

    viewHolder.lstMeasureType.setTitle(getTranslatedString(R.string.km_gjaeoai_nnlk));
    viewHolder.lstMeasureType.setClickable(!isReadOnly);
    viewHolder.lstMeasureType.setEntries(
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.WEIGHT,         getHelper_2()), MeasureType.WEIGHT),
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.LENGTH,         getHelper_2()), MeasureType.LENGTH),
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.BLOOD_PRESSURE, getHelper_2()), MeasureType.BLOOD_PRESSURE),
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.BLOOD_SUGAR,   getHelper_2()), MeasureType.BLOOD_SUGAR),
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.TEMPERATURE, getHelper_2()), MeasureType.TEMPERATURE),
      new ListPreferenceEntry<>(
        BodyMonitorStrings.getMeasureTypeUnit(MeasureType.PERCENT, getHelper_2()), MeasureType.PERCENT),
      new ListPreferenceEntry<>(
          BodyMonitorStrings.getMeasureTypeUnit(MeasureType.NUMBER, getHelper_2()), MeasureType.NUMBER)
    );
    // The initial selection is set before the listener is attached, so it cannot call setType or
    // notifyDataChange.
    viewHolder.lstMeasureType.setSelectedValue(measure.getType());
    viewHolder.lstMeasureType.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureType>() {
      @Override public void onValueChanged(PreferenceView<MeasureType> preferenceView, MeasureType measureType) {
        measure.setType(measureType);
        notifyDataChange();
      }
    });

    ViewCompat.setBackground(viewHolder.icon, getIcon(measure));
    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        measureColorDialogHolder.show(measure);
      }
    });
    viewHolder.icon.setClickable(!isReadOnly);

    return view;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    MenuItem menuItem = menu.add(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
    menuItem.setIcon(R.drawable.rc_xjlqnn_oaiwv_24wj);
    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        onDeleteButtonClick();
        return true;
      }
    });

    // The delete item shows only for an editable measure with a positive id.
    if (measure != null)
      menuItem.setVisible(!isReadOnly() && measure.getId() > 0);
    else
      menuItem.setVisible(false);
  }

  /**
   * The deletion itself happens in the dialog listener registered in onActivityCreated.
   */
  public final void onDeleteButtonClick() {
    MessageDialog.Params params = new MessageDialog.Params(null, getHelper_2().getString(R.string.lx_gjseupi_trhYodSnlj));
    params.setPositiveButtonText(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
    deleteDialogHolder.show(params);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregisters the three loader listeners added in onActivityCreated.
    LoaderUtils.unregister(mCreateMeasureLoader);
    LoaderUtils.unregister(deleteMeasureLoader);
    LoaderUtils.unregister(measuresLoader);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Locks the drawer again on every resume when the host is a DrawerActivity, on top of
    // setLockDrawer in onCreate.
    if (getActivity() instanceof DrawerActivity){
      ((DrawerActivity) getActivity()).lockDrawer();
    }
  }

  /**
   * An invalid name stops the save and leaves the error on the name field. On success, the
   * create-or-update listener reports the change and pops the fragment.
   */
  @Override public void save() {
    if (verifyName())
      mCreateMeasureLoader.execute(measure);
  }

  @Override public boolean isDataReady() {
    return measure != null && measureList != null;
  }

  /**
   * Any measure whose definition is not MeasureDefinition.CUSTOM cannot be edited or deleted here.
   */
  public final boolean isReadOnly(){
    return measure.getDefinition() != MeasureDefinition.CUSTOM;
  }

  /**
   * Returns false and shows an error for an empty name or for one already used by another measure;
   * otherwise it clears the error. It walks measureList, so that list must already be loaded.
   */
  public final boolean verifyName(){
    String newName = measure.getLocaleName();

    if (TextUtils.isEmpty(newName)){
      viewHolder.edtMeasureName.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
      return false;
    }

    for (MeasureDb item : measureList) {
      // Names are compared exactly, case included. The equals check lets a measure keep its own
      // name: "Neck" passes when the stored "Neck" equals the edited measure, while a different
      // measure already named "Neck" fails.
      if (newName.equals(item.getLocaleName()) && !measure.equals(item)) {
        viewHolder.edtMeasureName.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
        return false;
      }
    }

    viewHolder.edtMeasureName.hideError();
    return true;
  }

  public Drawable getIcon(MeasureDb measure) {
    int resID = R.drawable.bt_ch_mwcmnbtb_thpx_tttya;
    // mutate gives this drawable its own state, so tinting it does not recolor other drawables
    // loaded from the same resource.
    Drawable unwrappedDrawable = getHelper_2().getActivity().getResources().getDrawable(resID);
    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
    // Tints the icon with the primary color of the measure's color.
    DrawableCompat.setTint(wrappedDrawable, measure.getColor().getPrimaryColor());
    return wrappedDrawable;
  }

  /**
   * Looks up the editing views once per inflated layout. It is built in onCreateView and read by
   * the listeners and verifyName.
   */
  public class ViewHolder {
    public TextViewExtended defaultMeasureInfo;
    public View icon;
    public EditTextPreferenceView edtMeasureName;
    public ListPreferenceView<MeasureType> lstMeasureType;
    public ProgressableLayout listProgressLayout;

    private ViewHolder(View view) {
      listProgressLayout = (ProgressableLayout) view.findViewById(R.id.uilnPraaaiklLdpodt);

      defaultMeasureInfo = view.findViewById(R.id.km_gjaeoaiDxfleicihh_dqzjydmMhrsdrxIsfa);
      icon = view.findViewById(R.id.km_gjaeoaiDxfleicihh_ioiw);
      edtMeasureName = view.findViewById(R.id.km_gjaeoaiDxfleicihh_epnMisluuvNjmx);
      lstMeasureType = view.findViewById(R.id.km_gjaeoaiDxfleicihh_lenMisluuvThpx);
    }
  }
}
