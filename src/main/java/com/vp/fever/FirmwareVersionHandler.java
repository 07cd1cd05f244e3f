/*
 * Handles the firmware version query for UpdataActivity. A JSON reply fills updateVersion with the
 * Android URL and fileName with "app_hts." plus the reported extension. It then compares the
 * version with the stored iFeverVersion. A matching version, an empty version, or a bad reply
 * sends progressHandler message 1. A different version with a non-empty URL sends message 2.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class FirmwareVersionHandler extends
		AsyncHttpResponseHandler {
	
	final UpdataActivity activity;
	
	FirmwareVersionHandler(UpdataActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		activity.progressHandler.sendEmptyMessage(1);
		Toast.makeText(activity, R.string.version_err,Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if(content!=null){
			try {
				JSONObject body = new JSONObject(content);
				String version = body.getString("version");
				activity.updateVersion = body.getString("urlAndroid");
				activity.fileName = "app_hts."+body.getString("extensionAndroid");
				// The stored number is compared as text: preference 12 matches only "12", and a
				// missing preference becomes "-1".
				int currVersion = PrefsUtil.getIntPref(activity, "iFeverVersion", -1);
				
				if (version.equals("")||version==null||String.valueOf(currVersion).equals(version)) {
					activity.progressHandler.sendEmptyMessage(1);
				} else if (!activity.updateVersion.equals("")&&activity.updateVersion!=null) {
					activity.progressHandler.sendEmptyMessage(2);
				}else{
					activity.progressHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.progressHandler.sendEmptyMessage(1);
			}
		}
	}
}
