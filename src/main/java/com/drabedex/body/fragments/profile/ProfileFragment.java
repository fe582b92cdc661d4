/*
 * Drives a profile edit screen through the fragment lifecycle. onCreate picks the profile to edit,
 * either a fresh default one or the one carried in Params. onCreateView builds the views and
 * attaches the name, sex and birth-date listeners, each of which writes straight into profile.
 * onActivityCreated registers the saver and the loader, then starts loading all profiles; that
 * result fills the fields. save() and the name listener both go through validate(), which checks
 * names against the loaded list, and the saver's result ends the screen with true.
 */
package com.drabedex.body.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.fragments.settings.UnitsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;
import com.drabedex.view.progressable.ProgressableLayout;

import app.common.Gender;

import java.util.Date;
import java.util.List;

/**
 * Screen that edits one profile or creates a new one. Changes are saved only when validate()
 * passes; a save returns true.
 */
public class ProfileFragment extends BmEditFragment<ProfileFragment.Params, Boolean, None>
{
  /**
   * Params(showAdvanced) creates a new profile. Params(profile, showAdvanced) edits the given one.
   * showAdvanced adds the units settings below the profile fields.
   */
  public static class Params extends BaseParcelable
  {
    @ParcelField public       ProfileDb profile;
    @ParcelField public       boolean   showAdvanced;
    /**
     * Stays false when the editing constructor runs; onCreate reads it to choose between a default
     * new profile and the passed-in profile.
     */
    @ParcelField public       boolean   createNew;

    public Params(ProfileDb profile, boolean showAdvanced)
    {
      this.profile   = profile;
      this.showAdvanced = showAdvanced;
    }

    public Params(boolean showAdvanced)
    {
      createNew = true;
      this.showAdvanced = showAdvanced;
    }

    /**
     * Creates a new profile with showAdvanced left false.
     */
    public Params()
    {
      createNew = true;
    }
  }

  /**
   * Holds the views found in onCreateView. The loader listener and validate() read them, so they
   * rely on onCreateView having run before onActivityCreated.
   */
  public final class ProfileViews
  {
    public ProgressableLayout progressLayout;
    public EditTextPreferenceView nameField;
    public ListPreferenceView<Gender> sexField;
    public DatePreferenceView birthDateField;
    public FrameLayout container;
  }

  public ProfileFragment.ProfileViews views;
  /**
   * The profile being edited. The three field listeners write into it directly, so it holds
   * unsaved changes until save() passes them to the saver.
   */
  public ProfileDb               profile;
  /**
   * Null until the loader delivers its result; isDataReady checks it and validate iterates it.
   */
  public List<ProfileDb> profiles;
  /**
   * Copied from Params.showAdvanced in onCreate and read in onCreateView to decide whether
   * UnitsFragment is added.
   */
  public boolean showExtras;

  public Loader<None, List<ProfileDb>> profileLoader;
  public Loader<ProfileDb, ProfileDb> profileSaver;

  /**
   * Ready only once both the edited profile and the asynchronously loaded profile list exist.
   */
  @Override
  public final boolean isDataReady()
  {
    return profile != null && profiles != null;
  }

  @Override
  public final void save()
  {
    // An invalid name never reaches the saver; validate has already shown the error message on the
    // name field.
    if (validate())
      profileSaver.execute(profile);
  }

  public final boolean validate()
  {
    String newProfileName = views.nameField.getValue();
    // TextUtils.isEmpty treats null and the empty string alike, so a cleared field fails here.
    if (TextUtils.isEmpty(newProfileName))
    {
      views.nameField.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
      return false;
    }

    // A name counts as a duplicate only when another profile holds it. With profiles Anna and Ben,
    // renaming Ben to Anna fails. Keeping the name Ben passes only if ProfileDb.equals matches the
    // edited profile to its list entry. For a new profile, any match fails.
    for (ProfileDb p : profiles)
    {
      if (newProfileName.equals(p.getName()) && !profile.equals(p))
      {
        views.nameField.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
        return false;
      }
    }

    // Hiding the error view clears a message left by an earlier failed check.
    views.nameField.errorView.setVisibility(View.GONE);
    return true;
  }

  /**
   * Leaving without saving: sends a "change-profile" intent so listeners can react, and returns
   * false.
   */
  public final boolean onConfirm()
  {
    Intent intent = new Intent("change-profile");
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    returnResult(false);
    return true;
  }

  /**
   * Returns a string resource id, not the text itself.
   */
  public int getScreenName()
  {
    return R.string.km_mhrqyw_mleu_paoycqe;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // After a successful save the screen reports a true result, which also takes it off screen.
    profileSaver = getRepositories().getProfile().getCreateOrUpdateProfileLoader();
    profileSaver.register(new Action.Listener<ProfileDb, ProfileDb>()
    {
      @Override
      public void onResult(ProfileDb oldProfile, ProfileDb newProfile)
      {
        notifyDataChangeSaved();
        returnResult(true);
      }
    });

    profileLoader = getRepositories().getProfile().getAllProfilesLoader();
    profileLoader.register(new ProgressableListener<None, List<ProfileDb>>(views.progressLayout)
    {
      @Override
      public final void handleResult(None none, List<ProfileDb> newValue)
      {
        // Storing the list first makes isDataReady true, since profile was already set in
        // onCreate.
        profiles = newValue;

        if (null != profile)
        {
          views.nameField.setValue(profile.getName());
          views.sexField.setSelectedValue(profile.getSex());
          // The birth date is optional; without one, the date field keeps its own default.
          if (profile.hasBirthDate())
            views.birthDateField.setValue(new Date(profile.getBirthDate()));
        }

        // Asks for the options menu to be rebuilt now that the loaded data is in place.
        invalidateOptionsMenu();
      }
    });

    // Loading starts only after both listeners are registered, so no result arrives before a
    // listener can take it.
    profileLoader.execute();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle(getHelper_2().getString(R.string.lx_hfvuajxahn_lsnr_jworcui));
    setHasOptionsMenu(true);
    setLockDrawer(true);
    setBottomNavigationVisibility(false);

    // A new profile starts with the default name and MALE, and can be saved from the start. An
    // edited profile shows Save only once a field changes.
    if (getParams().createNew)
    {
      profile = new ProfileDb(getHelper_2().getString(R.string.km_mjtfcwkkUshi_dsxl), Gender.MALE);
      showExtras = getParams().showAdvanced;
      showSaveButton(true);
    }
    else
    {
      profile = getParams().profile;
      showExtras = getParams().showAdvanced;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.bt_zwasgnrl_shktrnzm_pdiomdx, container, false);

    ProfileFragment.ProfileViews views = new ProfileFragment.ProfileViews();
    views.progressLayout = view.findViewById(R.id.yrhznlq_yvgzrhjsLarizt);
    views.nameField = view.findViewById(R.id.yrhznlq_weex);
    views.sexField = view.findViewById(R.id.yrhznlq_uwlSea);
    views.birthDateField   = view.findViewById(R.id.yrhznlq_kmjmhgrtn);
    views.container = view.findViewById(R.id.yrhznlq_dramsCfncabhjr);
    this.views = views;

    views.nameField.setTitle(getTranslatedString(R.string.km_hfmq));
    views.nameField.setOnValueChangeListener(new NameChangeListener(this));

    views.sexField.setTitle(getHelper_2().getString(R.string.km_mjtfcwkkUshi_beq));
    views.sexField.setEntries(new ListPreferenceEntry<>(getHelper_2().getString(R.string.km_mjtfcwkkUshi_beqMflq), Gender.MALE),
                              new ListPreferenceEntry<>(getHelper_2().getString(R.string.km_mjtfcwkkUshi_beqFjmmfn), Gender.FEMALE));
    views.sexField.setOnValueChangeListener(new SexChangeListener(this));

    views.birthDateField.setTitle(getHelper_2().getString(R.string.km_mjtfcwkkUshi_kiknmdmnn));
    views.birthDateField.minYear = 1920;
    views.birthDateField.maxYear = 2028;
    views.birthDateField.setSummary(getHelper_2().getString(R.string.km_mjtfcwkkUshi_kiknmdmnn_gitlfnjl));
    views.birthDateField.setOnValueChangeListener(new BirthDateChangeListener(this));

    // The units settings go into the container frame through replace, so a recreated view swaps in
    // a new UnitsFragment instead of stacking a second one.
    if (showExtras)
    {
      FragmentManager manager = getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
      transaction.replace(R.id.yrhznlq_dramsCfncabhjr, new UnitsFragment());
      transaction.commit();
    }
    setTitle(getHelper_2().getString(R.string.lx_hfvuajxahn_lsnr_jworcui));
    setToolbarVisibility(true);

    return view;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    // Adds no items of its own; the menu comes entirely from the base class.
    super.onCreateOptionsMenu(menu, inflater);
  }
}
