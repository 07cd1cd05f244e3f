/*
 * Handles the server's reply to deleting the child profile in slot childIndex (1 to 4). When the
 * reply's result is "true", it hides that slot's layout, clears the slot's stored prefs and
 * removes the child from babyDao by id. It then highlights the first slot that still has stored
 * info, records that slot under isChecked and asks the main activity to refresh. On a network
 * failure or any other result, it shows a retry toast and logs in again with the stored username,
 * password and device id.
 */
package com.vp.fever.home;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONObject;

final class DeleteBabyHandler extends AsyncHttpResponseHandler {
  final MenuFragment owner;
  /**
   * Slot number 1 to 4. Any other value skips the per-slot hiding and pref clearing, but the rest
   * of the success path still runs.
   */
  private final int childIndex;
  /**
   * Key passed to babyDao.delete once the server confirms.
   */
  private final String childId;

  DeleteBabyHandler(MenuFragment fragment, int index, String id) {
    super();
    owner = fragment;
    childIndex = index;
    childId = id;
  }

  @Override
  public final void onFailure(int statusCode, Throwable error,
      String content) {
    super.onFailure(statusCode, error, content);
    // Log in again with the stored credentials
    String username = PrefsUtil.getStringPref(owner.getActivity(), "username", null);
    String password = PrefsUtil.getStringPref(owner.getActivity(), "password", null);
    // The device id is the fourth login parameter. The else branch of onSuccess builds the same
    // four parameters.
    String deviceId = ((TelephonyManager) owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    RequestParams params = new RequestParams();
    params.add("account", username);
    params.add("password", password);
    params.add("device", "android");
    params.add("deviceid", deviceId);
    owner.login(params, username, password);
    Toast.makeText(owner.getActivity(), R.string.delete_baby_failr_again, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onSuccess(int statusCode, String content) {
    super.onSuccess(statusCode, content);
    try {
      // A null body does nothing: no toast and no login retry.
      if (content != null) {
        JSONObject object   = new JSONObject(content);
        // If the result key is missing, a JSONException is thrown and caught below, so nothing
        // else happens.
        String     response = object.getString("result");
        if (response.equals("true")) {
          if (childIndex == 1) {
            owner.badyOneLayout.setVisibility(View.GONE);
            PrefsUtil.putIntPref(owner.getActivity(), "badyInfo", 0);
            // The selection step below tests this emptied string, so the deleted slot can never be
            // chosen again.
            PrefsUtil.putStringPref(owner.getActivity(), "badyInfo", "");
          } else if (childIndex == 2) {
            owner.badyTwoLayout.setVisibility(View.GONE);
            PrefsUtil.putIntPref(owner.getActivity(), "badyInfo2", 0);
            PrefsUtil.putStringPref(owner.getActivity(), "badyInfo2", "");
          } else if (childIndex == 3) {
            owner.badyThreeLayout.setVisibility(View.GONE);
            PrefsUtil.putIntPref(owner.getActivity(), "badyInfo3", 0);
            PrefsUtil.putStringPref(owner.getActivity(), "badyInfo3", "");
          } else if (childIndex == 4) {
            owner.badyFourLayout.setVisibility(View.GONE);
            PrefsUtil.putIntPref(owner.getActivity(), "badyInfo4", 0);
            PrefsUtil.putStringPref(owner.getActivity(), "badyInfo4", "");
          }

          Toast.makeText(owner.getActivity(), R.string.delete_bady_ok, Toast.LENGTH_LONG).show();

          // The local record is removed only after the server reports success and the slot has
          // been cleared.
          owner.babyDao.delete(childId);
          // An empty non-null list skips the reselection below; a null list still runs it.
          ArrayList list = owner.babyDao.getAll();
          // Select the first remaining child
          if (list == null || list.size() > 0) {
            // Slots are checked in order 1 to 4. The first with non-empty stored info gets the
            // selected background, the others get the default, and its number goes to isChecked.
            // Example: deleting slot 1 while slots 2 and 4 are filled selects slot 2. If no slot
            // has info, nothing changes.
            if (!PrefsUtil.getStringPref(owner.getActivity(), "badyInfo", "")
                .equals("")) {
              owner.deleteOne.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_people));
              owner.deleteTwo.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteThree.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteFour.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              PrefsUtil.putIntPref(owner.getActivity(), "isChecked", 1);
            } else if (!PrefsUtil.getStringPref(owner.getActivity(), "badyInfo2", "")
                .equals("")) {
              owner.deleteTwo.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_people));
              owner.deleteOne.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteThree.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteFour.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              PrefsUtil.putIntPref(owner.getActivity(), "isChecked", 2);
            } else if (!PrefsUtil.getStringPref(owner.getActivity(), "badyInfo3", "")
                .equals("")) {
              owner.deleteThree.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_people));
              owner.deleteOne.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteTwo.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteFour.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              PrefsUtil.putIntPref(owner.getActivity(), "isChecked", 3);
            } else if (!PrefsUtil.getStringPref(owner.getActivity(), "badyInfo4", "")
                .equals("")) {
              owner.deleteFour.setBackground(owner.getResources().getDrawable(R.drawable.btn_select_people));
              owner.deleteOne.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteTwo.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              owner.deleteThree.setBackground(owner.getResources().getDrawable(R.drawable.pic_default_peopel));
              PrefsUtil.putIntPref(owner.getActivity(), "isChecked", 4);
            }
          }
          // Runs after every confirmed delete, whether or not a slot was reselected.
          owner.mainActivity.refreshBadyInfo();
          owner.mainActivity.updateHeaderImage();
        } else {
          // Any result other than "true" is treated like a network failure: a retry toast followed
          // by a new login.
          Toast.makeText(owner.getActivity(), R.string.delete_baby_failr_again, Toast.LENGTH_LONG).show();
          String username = PrefsUtil.getStringPref(owner.getActivity(), "username", null);
          String password = PrefsUtil.getStringPref(owner.getActivity(), "password", null);
          String deviceId = ((TelephonyManager) owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
          RequestParams params = new RequestParams();
          params.add("account", username);
          params.add("password", password);
          params.add("device", "android");
          params.add("deviceid", deviceId);
          owner.login(params, username, password);
        }
      }
    } catch (Exception e) {
      // Also catches errors raised partway through the success path; steps that already ran, such
      // as hiding the layout, are not undone.
      e.printStackTrace();
    }
  }
}
