/*
 * Handles the server reply to saving a temperature record from AddNewRecordActivity. A failed
 * request logs in again with the stored username and password plus the device id, and shows a
 * reconnect toast. A reply whose result is not "true", or that is not valid JSON, shows an error
 * toast, sends message 1 to activity.handler and returns. A successful reply also sends message 1,
 * then saves the temperature locally, inserts a HealthRecord through recordDao and finishes the
 * activity.
 */
package com.vp.fever;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vp.fever.model.HealthRecord;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveRecordResponseHandler extends
		AsyncHttpResponseHandler {
	
	final AddNewRecordActivity activity;
	
	SaveRecordResponseHandler(AddNewRecordActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		//重新连接网络
		String user = PrefsUtil.getStringPref(activity, "username", null);
		String pwd = PrefsUtil.getStringPref(activity, "password", null);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		RequestParams params = new RequestParams();
		params.add("account", user);
		params.add("password", pwd);
		params.add("device", "android");
		params.add("deviceid", deviceid);
		AddNewRecordActivity.requestLogin(activity, params, user, pwd);
		Toast.makeText(activity, R.string.reconnet_network, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if(content!=null){
			
			try {
				JSONObject body = new JSONObject(content);
				String status = body.getString("result");
				if(status.equals("true")){
					
					Toast.makeText(activity, R.string.addRecord_ok, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(activity, R.string.addRecord_err, Toast.LENGTH_LONG).show();
					activity.handler.sendEmptyMessage(1);
					return;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.addRecord_err, Toast.LENGTH_LONG).show();
				activity.handler.sendEmptyMessage(1);
				return;
			}
			activity.handler.sendEmptyMessage(1);
			AddNewRecordActivity.saveRecordLocally(activity, activity.temperature);
			//更新记录表
			HealthRecord record = new HealthRecord();
			record.setTemperature(activity.temperature);
			// Hour and minute are appended as they are, so values 9 and 5 give "9:5".
			record.setTime(new StringBuilder().append(activity.hour).append(":").append(activity.minute).toString());
			record.setMedicine(activity.medicineEdit.getText().toString());
			record.setPhysicalDrop(activity.measureEdit.getText().toString());
			record.setDate(activity.dateFormat.format(activity.recordDate));
			//添加时记录的索引
			record.setChildId(activity.childInfo.split("&")[6]);
			// A failed local insert is only printed, and the activity still finishes afterwards.
			try {
				activity.recordDao.insertRecord(record);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			activity.finish();
		}
	}
	
	

}
