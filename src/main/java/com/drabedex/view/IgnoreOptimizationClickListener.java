/*
 * Handles taps on the battery-optimization row by picking one of three paths from the app's
 * permission and exemption state. With the request permission granted, an already exempt app opens
 * the system exemption list through BatterySettingsListView, and a restricted app asks the system
 * to exempt this package directly. Without the permission, an explanatory alert dialog is built
 * and shown instead.
 */
package com.drabedex.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import content.ContextPermissions;

import app.res2.StringIds;

public final class IgnoreOptimizationClickListener implements View.OnClickListener {
  public final BatterySettingsListView batterySettingsListView;

  public IgnoreOptimizationClickListener(BatterySettingsListView batterySettingsListView) {
    this.batterySettingsListView = batterySettingsListView;
  }

  @Override
  public void onClick(View v) {
    if(ContextPermissions.checkSelfPermission(batterySettingsListView.getContext(), Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) == PackageManager.PERMISSION_GRANTED) {
      if(((PowerManager)batterySettingsListView.getContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(batterySettingsListView.getContext().getPackageName())) {
        BatterySettingsListView.openIgnoreOptimizationSettings(batterySettingsListView);
      } else {
        // The package: URI names this app, so the system request concerns only this package.
        batterySettingsListView.getContext().startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + batterySettingsListView.getContext().getPackageName())));
      }
    } else {
      // The explanation string, the platform OK label and two listener objects are set on the
      // builder's parameters before the dialog is created and shown.
      AlertDialog.Builder builder = new AlertDialog.Builder(batterySettingsListView.getContext());
      String message = batterySettingsListView.getContext().getString(StringIds.cx_batteryWarning_batteryOptimizationInfo);
      AlertController.AlertParams params = builder.a;
      params.f = message;
      String okText = batterySettingsListView.getContext().getString(android.R.string.ok);
      IgnoreOptimizationOkListener okListener = new IgnoreOptimizationOkListener();
      params.g = okText;
      params.h = okListener;
      params.i = new IgnoreOptimizationDialogListener(this);
      builder.a().show();
    }
  }
}
