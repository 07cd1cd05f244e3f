/*
 * Handles the child list returned at login and starts the save chain. A body of exactly six
 * characters clears the stored babies and the four badyInfo slots, then posts the result handler's
 * message 4. A longer body is read as a JSON array, and its first four entries become '&'-joined
 * records in badyInfo1 to badyInfo4, saved both in preferences and on the activity. Failures and
 * short bodies only close the progress dialog.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChildListResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;

	ChildListResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {

		// On failure it shows a toast and closes the progress dialog, so the user stays on the
		// login screen.
		super.onFailure(statusCode, error, content);
		Toast.makeText(activity, R.string.getChildList_fail, Toast.LENGTH_LONG)
				.show();
		activity.progressHandler.sendEmptyMessage(1);

	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// The six-character test runs before the general length test, so such a body never reaches
		// the JSON parser.
		if (null != content && content.length() == 6) {

			try {
				activity.babyDao.deleteAll();
				PrefsUtil.putStringPref(activity, "badyInfo", "");
				PrefsUtil.putStringPref(activity, "badyInfo2", "");
				PrefsUtil.putStringPref(activity, "badyInfo3", "");
				PrefsUtil.putStringPref(activity, "badyInfo4", "");
				activity.resultHandler.sendEmptyMessage(4);
			} catch (Exception e) {

				e.printStackTrace();

			}

		} else if (null != content && content.length() > 2) {

			try {
				// Wrapping the body in an object lets JSONObject parse a top-level array; a body
				// that is not an array throws and lands in the catch below.
				String jsonString = "{\"Table\":" + content + "}"; // 这个是你获取的

				// json字符串
				JSONObject json = new JSONObject(jsonString.toString());
				JSONArray jsonArray = json.getJSONArray("Table");
				// The save tasks read childCount later to decide whether to post the next slot's
				// message.
				activity.childCount = jsonArray.length();
				// An empty array skips the deletion and posts message 4 at once, leaving
				// previously stored babies in place.
				if (jsonArray.length() > 0) {
					activity.babyDao.deleteAll();
				} else {
					activity.resultHandler.sendEmptyMessage(4);
				}

				for (int i = 0; i < jsonArray.length(); i++) {// 遍历JSONArray

					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					// Only i == 0 posts message 0; later slots are started by the save tasks, and
					// entries past index 3 are parsed but ignored. This join order sets the split
					// indexes used downstream: 0 nickname, 1 age, 2 sex, 3 birthday, 4 height, 5
					// weight, 6 id, 7 head. A missing key throws JSONException.
					if (i == 0) {
						String badyInfoString = jsonObject
								.getString("ChildNickname")
								+ activity.separator
								+ jsonObject.getString("ChildAge")
								+ activity.separator
								+ jsonObject.getString("ChildSex")
								+ activity.separator
								+ jsonObject.getString("ChildBirthday")
								+ activity.separator
								+ jsonObject.getString("ChildHeight")
								+ activity.separator
								+ jsonObject.getString("ChildWeight")
								+ activity.separator
								+ jsonObject.getString("ChildId")
								+ activity.separator
								+ jsonObject.getString("head");

						PrefsUtil.putStringPref(activity, "badyInfo",
								badyInfoString);
						activity.badyInfo1 = badyInfoString;
						activity.resultHandler.sendEmptyMessage(0);
					} else if (i == 1) {
						String badyInfoString = jsonObject
								.getString("ChildNickname")
								+ activity.separator
								+ jsonObject.getString("ChildAge")
								+ activity.separator
								+ jsonObject.getString("ChildSex")
								+ activity.separator
								+ jsonObject.getString("ChildBirthday")
								+ activity.separator
								+ jsonObject.getString("ChildHeight")
								+ activity.separator
								+ jsonObject.getString("ChildWeight")
								+ activity.separator
								+ jsonObject.getString("ChildId")
								+ activity.separator
								+ jsonObject.getString("head");

						PrefsUtil.putStringPref(activity, "badyInfo2",
								badyInfoString);
						activity.badyInfo2 = badyInfoString;

					} else if (i == 2) {

						String badyInfoString = jsonObject
								.getString("ChildNickname")
								+ activity.separator
								+ jsonObject.getString("ChildAge")
								+ activity.separator
								+ jsonObject.getString("ChildSex")
								+ activity.separator
								+ jsonObject.getString("ChildBirthday")
								+ activity.separator
								+ jsonObject.getString("ChildHeight")
								+ activity.separator
								+ jsonObject.getString("ChildWeight")
								+ activity.separator
								+ jsonObject.getString("ChildId")
								+ activity.separator
								+ jsonObject.getString("head");

						PrefsUtil.putStringPref(activity, "badyInfo3",
								badyInfoString);
						activity.badyInfo3 = badyInfoString;

					} else if (i == 3) {

						String badyInfoString = jsonObject
								.getString("ChildNickname")
								+ activity.separator
								+ jsonObject.getString("ChildAge")
								+ activity.separator
								+ jsonObject.getString("ChildSex")
								+ activity.separator
								+ jsonObject.getString("ChildBirthday")
								+ activity.separator
								+ jsonObject.getString("ChildHeight")
								+ activity.separator
								+ jsonObject.getString("ChildWeight")
								+ activity.separator
								+ jsonObject.getString("ChildId")
								+ activity.separator
								+ jsonObject.getString("head");

						PrefsUtil.putStringPref(activity, "badyInfo4",
								badyInfoString);
						activity.badyInfo4 = badyInfoString;

					}

				}

			} catch (Exception e) {

				e.printStackTrace();
				// After a parse error the dialog is closed, but slots already written before the
				// error keep their new values.
				activity.progressHandler.sendEmptyMessage(1);
			}

		} else {
			// This branch is reached for null or a body of at most two characters, such as an
			// empty array "[]" of length 2.
			activity.progressHandler.sendEmptyMessage(1);
		}

	}

}
