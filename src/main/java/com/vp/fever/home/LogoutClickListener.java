/*
 * Logs out when the dialog is confirmed. It clears the login and sync flags, marks the entry
 * screen to be shown and erases the stored password. It then sends one more login request built
 * from the old credentials and switches the menu to its logged-out views. Finally it starts
 * EntryActivity, disconnects and finishes the main activity, and ends the process.
 */
package com.vp.fever.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.vp.fever.DeviceUtil;
import com.vp.fever.EntryActivity;
import com.vp.fever.util.PrefsUtil;

final class LogoutClickListener implements DialogInterface.OnClickListener {
  final MenuFragment owner;

  LogoutClickListener(MenuFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog,
      int which) {
    PrefsUtil.putIntPref(owner.getActivity(), "login", 0);
    PrefsUtil.putIntPref(owner.getActivity(), "loginSuccess", 0);
    DeviceUtil.putPref(owner.getActivity(), "sync", "");
    DeviceUtil.putPref(owner.getActivity(), "turntoentry", "turntoentry");
    DeviceUtil.putPref(owner.getActivity(), "regist", "");
    PrefsUtil.putIntPref(owner.getActivity(), "entrypage", 1);
    // Both credentials are read before the password pref is cleared, so the request below still
    // carries the old password.
    String username = PrefsUtil.getStringPref(owner.getActivity(), "username", null);
    String password = PrefsUtil.getStringPref(owner.getActivity(), "password", null);
    PrefsUtil.putStringPref(owner.getActivity(), "password", null);
    String deviceId = ((TelephonyManager) owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    // Same four parameters as the re-login in DeleteBabyHandler, but sent through the
    // single-argument login.
    RequestParams params = new RequestParams();
    params.add("account", username);
    params.add("password", password);
    params.add("device", "android");
    params.add("deviceid", deviceId);
    owner.login(params);
    dialog.dismiss();
    owner.logoutLayout.setVisibility(View.INVISIBLE);
    owner.loginText.setVisibility(View.VISIBLE);
    owner.usernameText.setVisibility(View.GONE);
    Intent intent = new Intent();
    intent.setClass(owner.getActivity(), EntryActivity.class);
    owner.startActivity(intent);
    owner.mainActivity.disconnect();
    owner.mainActivity.finish();
    // Runs last and ends the whole process once the new activity is started and the main activity
    // has been disconnected and finished.
    System.exit(0);
  }
}
