/*
 * Handles the reply to an app update check for UpdataActivity. A failed request shows a version
 * error toast. A JSON reply gives the Android download URL, which is kept in the static
 * UpdataActivity.downloadUrl, and a version string that decides between a no-new-version dialog
 * and an update prompt.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.DialogUtil;

import org.json.JSONObject;

final class AppUpdateResponseHandler extends
		AsyncHttpResponseHandler {
	
	final UpdataActivity activity;
	
	AppUpdateResponseHandler(UpdataActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Throwable error, String content) {
		
		super.onFailure(statusCode, error, content);
		Toast.makeText(activity, R.string.version_err,Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if(content!=null){
			try {
				JSONObject body = new JSONObject(content);
				String url = body.getString("AppAndroidUrl").toString();
				String version = body.getString("AppAndroidVersion").toString();
				if(url!=null){
					UpdataActivity.downloadUrl = url;
				}
				
				// Only an exact string match counts as current. Any other value, older ones
				// included, sends message 1 to updateDialogHandler.
				if (version.equals(activity.getVersionName())) {
					DialogUtil.showDialog(activity,activity.getResources().getString(R.string.no_new_client), true);
				}else{
					activity.updateDialogHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
