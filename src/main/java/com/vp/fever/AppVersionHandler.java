/*
 * Handles the reply to an app version query for UpdataActivity without prompting for an update. A
 * failed request shows a version error toast. A JSON reply gives the Android download URL, which
 * is stored in the static UpdataActivity.downloadUrl for later use, and a version string; when
 * that version equals the running one, a no-new-version dialog appears.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.DialogUtil;

import org.json.JSONObject;

final class AppVersionHandler extends
		AsyncHttpResponseHandler {
	
	final UpdataActivity activity;
	
	AppVersionHandler(UpdataActivity activity) {
		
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
		String  log1;
		if(content!=null){
			try {
				JSONObject body = new JSONObject(content);
				String url = body.getString("AppAndroidUrl").toString();
				String version = body.getString("AppAndroidVersion").toString();
				log1 = "appandroidurl= "+url+" appandroidversion= "+version+" 当前app版本 = "+activity.getVersionName();
				if(url!=null){
					UpdataActivity.downloadUrl = url;
				}
				
				// When the versions differ, nothing is shown here; the only effect is the updated
				// downloadUrl.
				if (version.equals(activity.getVersionName())) {
					DialogUtil.showDialog(activity,activity.getResources().getString(R.string.no_new_client), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
