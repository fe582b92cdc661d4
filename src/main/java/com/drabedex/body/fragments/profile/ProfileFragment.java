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

import app.backup.SettingsFragment;
import app.base2.ScreenComponent;
import app.data.ManagedProgressListener;
import app.data.tasks.ProfileTasks;
import main.BaseActivity;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import screens.BaseFragment.ScreenType;
import app.screens.SettingsDialogFragment;
import app.callback.DelegatingCallback;

import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.view.progressable.ProgressableLayout;

import items.ListEntry;

import annotations.ForeignCollectionField2;

import app.common.Gender;

import java.util.Date;
import java.util.List;

import events.ActionValue;

/**
 * Dialog that edits one profile or creates a new one. Changes are saved on exit only when
 * validate() passes.
 */
public class ProfileFragment extends SettingsDialogFragment<ProfileFragment.Params, Boolean, ActionValue>
{
  /**
   * Params() creates a new profile. Params(profile) edits the given one with the advanced section
   * hidden.
   */
  public static class Params extends BaseParcelable
  {
    @ForeignCollectionField2 public       ProfileDb profile;
    @ForeignCollectionField2 public       boolean   showAdvanced;
    @ForeignCollectionField2 public       boolean   createNew;

    public Params(ProfileDb profile)
    {
      this.profile   = profile;
      this.showAdvanced = false;
    }

    public Params()
    {
      createNew = true;
    }

    public Params(int value)
    {
    }
  }

  public final class ProfileViews
  {
    public ProgressableLayout progressLayout;
    public EditTextPreferenceView nameField;
    public ListPreferenceView sexField;
    public DatePreferenceView birthDateField;
    public FrameLayout container;
  }

  public ProfileFragment.ProfileViews views;
  public ProfileDb               profile;
  public List<ProfileDb> profiles;
  public boolean showExtras;

  public ManagedProgressListener profileLoader;
  public ManagedProgressListener profileSaver;

  /**
   * Enabled only once both the edited profile and the asynchronously loaded profile list exist.
   */
  @Override
  public final boolean isMenuEnabled()
  {
    return profile != null && profiles != null;
  }

  @Override
  public final void onExitConfirmed()
  {
    // Invalid input keeps the screen open, with the error shown on the name field.
    if (validate())
      profileSaver.execute(new ProfileDb[]{profile});
  }

  /**
   * The name must be non-empty and differ from every other profile's name. The edited profile
   * equals itself, so keeping its own name passes. Expects profiles to be loaded.
   */
  public final boolean validate()
  {
    String newProfileName = views.nameField.getValue();
    if (TextUtils.isEmpty(newProfileName))
    {
      views.nameField.setError(getComponent().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
      return false;
    }

    for (ProfileDb p : profiles)
    {
      if (newProfileName.equals(p.getName()) && !profile.equals(p))
      {
        views.nameField.setError(getComponent().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
        return false;
      }
    }

    // The error is cleared only after both checks pass.
    views.nameField.errorView.setVisibility(View.GONE);
    return true;
  }

  @Override
  public final boolean onConfirm()
  {
    // Sends a "change-profile" intent so listeners can react to the profile switch.
    Intent intent = new Intent("change-profile");
    j1.a_2.a(getContext()).c(intent);
    setResult(false);
    return true;
  }

  @Override
  public final int getTitleRes()
  {
    return StringResourceIds.km_mhrqyw_mleu_paoycqe;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // After a successful save the screen goes back and reports a true result.
    profileSaver = ((ScreenComponent) getComponent()).state.taskFactory.create(ProfileTasks.SaveProfile.class);
    profileSaver.setListener((oldProfile, newProfile) ->
                             {
                               ((ScreenComponent) getComponent()).fragmentChanger.goBack();
                               setResult(true);
                             });

    // Set up here and not in onCreate because the callback needs views.progressLayout, which
    // exists only after onCreateView.
    profileLoader = ((ScreenComponent) getComponent()).state.taskFactory.create(ProfileTasks.LoadAllProfiles.class);
    profileLoader.setListener(new DelegatingCallback(views.progressLayout)
    {
      @Override
      public final void handleResult(Object oldValue, Object newValue)
      {
        profiles = (List<ProfileDb>) newValue;

        // Fields are filled only after the list arrives. An unset birth date leaves the picker at
        // its default.
        if (null != profile)
        {
          views.nameField.setValue(profile.getName());
          views.sexField.setSelectedValue(profile.getSex());
          if (profile.hasBirthDate())
            views.birthDateField.setValue(new Date(profile.getBirthDate()));
        }

        invalidateMenu();
      }
    });

    profileLoader.execute(new ActionValue[0]);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle(getComponent().getString(StringResourceIds.lx_hfvuajxahn_lsnr_jworcui));
    setupDialog();
    setMenuVisible(true);
    setScreenTypes(ScreenType.TABLET, ScreenType.PHONE);
    setCancelable(false);

    // A new profile starts with the default name and MALE, and is marked modified from the start.
    // An edited profile stays unmodified until a field changes.
    if (getParams().createNew)
    {
      profile = new ProfileDb(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_dsxl), Gender.MALE);
      showExtras = getParams().showAdvanced;
      setModified(true);
    }
    else
    {
      // Field listeners write their changes into this profile object.
      profile = getParams().profile;
      showExtras = getParams().showAdvanced;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutRes.bt_zwasgnrl_shktrnzm_pdiomdx, container, false);

    // The holder is assigned before listeners are attached, because they reach the fields through
    // the fragment.
    ProfileFragment.ProfileViews views = new ProfileFragment.ProfileViews();
    views.progressLayout = view.findViewById(AppIds.yrhznlq_yvgzrhjsLarizt);
    views.nameField = view.findViewById(AppIds.yrhznlq_weex);
    views.sexField = view.findViewById(AppIds.yrhznlq_uwlSea);
    views.birthDateField   = view.findViewById(AppIds.yrhznlq_kmjmhgrtn);
    views.container = view.findViewById(AppIds.yrhznlq_dramsCfncabhjr);
    this.views = views;

    views.nameField.setTitle(resolveString(StringResourceIds.km_hfmq));
    views.nameField.setOnValueChangeListener(new NameChangeListener(this));

    views.sexField.setTitle(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_beq));
    views.sexField.setEntries(new ListEntry(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_beqMflq), Gender.MALE),
                              new ListEntry(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_beqFjmmfn), Gender.FEMALE));
    views.sexField.setOnValueChangeListener(new SexChangeListener(this));

    views.birthDateField.setTitle(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_kiknmdmnn));
    views.birthDateField.minYear = 1920;
    views.birthDateField.maxYear = 2028;
    views.birthDateField.setSummary(getComponent().getString(StringResourceIds.km_mjtfcwkkUshi_kiknmdmnn_gitlfnjl));
    views.birthDateField.setOnValueChangeListener(new BirthDateChangeListener(this));

    // The advanced settings go into the container only when showAdvanced was set. replace() keeps
    // a recreated view from stacking a second copy.
    if (showExtras)
    {
      FragmentManager manager = getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
      transaction.replace(AppIds.yrhznlq_dramsCfncabhjr, new SettingsFragment());
      transaction.commit();
    }
    setTitle(getComponent().getString(StringResourceIds.lx_hfvuajxahn_lsnr_jworcui));
    ((BaseActivity) getActivity()).setToolbarVisible(true);

    return view;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
  }
}
