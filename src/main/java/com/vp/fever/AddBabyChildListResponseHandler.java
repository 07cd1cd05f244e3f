/*
 * Handles the server's child-list reply for the add-baby screen. The bare JSON array is wrapped in
 * an object and parsed. When it has entries, the local child store and the four saved child slots
 * are cleared, and the first four children are written back as separator-joined strings. Each
 * filled slot then runs the activity's matching head task on a worker thread and waits for it,
 * stores the child with its headBitmap as Base64 PNG, and finally opens MainActivity. Shared state
 * lives on the activity: childRepository, childList, savedInfo, badyInfo2 to badyInfo4, separator,
 * the four head tasks and headBitmap1 to headBitmap4.
 */
package com.vp.fever;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.model.BabyInfo;
import com.vp.fever.util.BitmapUtil;
import com.vp.fever.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddBabyChildListResponseHandler extends AsyncHttpResponseHandler {
	
	final AddBadyActivty activity;
	
	AddBabyChildListResponseHandler(AddBadyActivty activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		Toast.makeText(activity, R.string.getChildList_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		
		// Requiring more than two characters rules out null, an empty body and a bare "[]". For
		// those nothing is cleared and no screen change happens.
		if(content!=null && content.length()>2){
			// The reply is a bare array, so it is wrapped to let JSONObject parse it: "[{...}]"
			// becomes "{"Table":[{...}]}", and the array is read back under "Table".
			content = "{\"Table\":"+content+"}";
			try {
				JSONObject jsonObj = new JSONObject(content.toString());
				JSONArray children = jsonObj.getJSONArray("Table");
				// The repository and all four slot prefs are wiped only when at least one child
				// arrived, so an array with no elements keeps the old data.
				if(children.length()>0){
					activity.childRepository.deleteAll();
					PrefsUtil.putStringPref(activity, "badyInfo", "");
					PrefsUtil.putStringPref(activity, "badyInfo2", "");
					PrefsUtil.putStringPref(activity, "badyInfo3", "");
					PrefsUtil.putStringPref(activity, "badyInfo4", "");
				}
				// Every child goes into childList, but only indexes 0 to 3 fill a slot. A fifth
				// child is listed but neither saved to prefs nor added to the repository.
				for(int i=0;i<children.length();i++){
					// A non-object element or a missing key (getString throws) ends the whole loop
					// in the catch below, after deleteAll has already run.
					JSONObject child = (JSONObject) children.opt(i);
					Map<String,String> item = new HashMap<String, String>();
					item.put("ChildId", child.getString("ChildId"));
					item.put("ChildNickname", child.getString("ChildNickname"));
					item.put("ChildAge", child.getString("ChildAge"));
					item.put("ChildHeight", child.getString("ChildHeight"));
					item.put("ChildSex", child.getString("ChildSex"));
					item.put("ChildWeight", child.getString("ChildWeight"));
					item.put("head", child.getString("head"));
					item.put("ChildBirthday", child.getString("ChildBirthday"));
					
					//更新偏好设置
					if(i==0){
						// Field order in the slot string: 0 nickname, 1 age, 2 sex, 3 birthday, 4
						// height, 5 weight, 6 id, 7 head. The blocks below split on "&" and read
						// these positions, so both must agree.
						String info = child.getString("ChildNickname")+activity.separator+child.getString("ChildAge")+activity.separator+child.getString("ChildSex")+activity.separator+child.getString("ChildBirthday")+activity.separator+child.getString("ChildHeight")+activity.separator+child.getString("ChildWeight")+activity.separator+child.getString("ChildId")+activity.separator+child.getString("head");
						PrefsUtil.putStringPref(activity, "badyInfo", info);
						// The first slot is mirrored into savedInfo, not a badyInfo field; the
						// blocks below test it under that name.
						activity.savedInfo = info;
					}else if(i==1){
						String info = child.getString("ChildNickname")+activity.separator+child.getString("ChildAge")+activity.separator+child.getString("ChildSex")+activity.separator+child.getString("ChildBirthday")+activity.separator+child.getString("ChildHeight")+activity.separator+child.getString("ChildWeight")+activity.separator+child.getString("ChildId")+activity.separator+child.getString("head");
						PrefsUtil.putStringPref(activity, "badyInfo2", info);
						activity.badyInfo2 = info;
					}else if(i==2){
						String info = child.getString("ChildNickname")+activity.separator+child.getString("ChildAge")+activity.separator+child.getString("ChildSex")+activity.separator+child.getString("ChildBirthday")+activity.separator+child.getString("ChildHeight")+activity.separator+child.getString("ChildWeight")+activity.separator+child.getString("ChildId")+activity.separator+child.getString("head");
						PrefsUtil.putStringPref(activity, "badyInfo3", info);
						activity.badyInfo3 = info;
					}else if(i==3){
						String info = child.getString("ChildNickname")+activity.separator+child.getString("ChildAge")+activity.separator+child.getString("ChildSex")+activity.separator+child.getString("ChildBirthday")+activity.separator+child.getString("ChildHeight")+activity.separator+child.getString("ChildWeight")+activity.separator+child.getString("ChildId")+activity.separator+child.getString("head");
						PrefsUtil.putStringPref(activity, "badyInfo4", info);
						activity.badyInfo4 = info;
					}
					// childList is appended to, not reset here, so entries already in it stay.
					activity.childList.add(item);
				}
				// A slot is stored only when its string is non-empty.
				if(activity.savedInfo!=null && !activity.savedInfo.equals("")){
					Thread loadHeadThread = new Thread(activity.loadFirstHeadTask);
					loadHeadThread.start();
					// join makes this callback wait until the head task has finished, so
					// headBitmap1 is read after the task ran. An interrupt lands in the catch.
					loadHeadThread.join();
					
					BabyInfo baby = new BabyInfo();
					// Indexes follow the order built above: id is 6, name 0, age 1, height 4, sex
					// 2, weight 5, birthday 3.
					baby.setChildId(activity.savedInfo.split("&")[6]);
					baby.setName(activity.savedInfo.split("&")[0]);
					baby.setAge(activity.savedInfo.split("&")[1]);
					baby.setHeight(activity.savedInfo.split("&")[4]);
					baby.setSex(activity.savedInfo.split("&")[2]);
					baby.setWeight(activity.savedInfo.split("&")[5]);
					baby.setBirthday(activity.savedInfo.split("&")[3]);
					baby.setStatus("0");
					// Position "1" to "4" matches the slot number; status is always "0" for
					// children stored here.
					baby.setPosition("1");
					// The bitmap filled by the head task is stored as Base64 PNG text inside the
					// BabyInfo.
					String base64 = BitmapUtil.toBase64Png(activity.headBitmap1);
					baby.setImage(base64);
					activity.childRepository.addBaby(baby);
				}
				
				// Second slot: same steps with loadSecondHeadTask, headBitmap2 and position "2".
				if(activity.badyInfo2!=null && !activity.badyInfo2.equals("")){
					Thread loadHeadThread = new Thread(activity.loadSecondHeadTask);
					loadHeadThread.start();
					loadHeadThread.join();
					
					BabyInfo baby = new BabyInfo();
					baby.setChildId(activity.badyInfo2.split("&")[6]);
					baby.setName(activity.badyInfo2.split("&")[0]);
					baby.setAge(activity.badyInfo2.split("&")[1]);
					baby.setHeight(activity.badyInfo2.split("&")[4]);
					baby.setSex(activity.badyInfo2.split("&")[2]);
					baby.setWeight(activity.badyInfo2.split("&")[5]);
					baby.setBirthday(activity.badyInfo2.split("&")[3]);
					baby.setStatus("0");
					baby.setPosition("2");
					String base64 = BitmapUtil.toBase64Png(activity.headBitmap2);
					baby.setImage(base64);
					activity.childRepository.addBaby(baby);
				}
				
				// Third slot: same steps with loadThirdHeadTask, headBitmap3 and position "3".
				if(activity.badyInfo3!=null && !activity.badyInfo3.equals("")){
					Thread loadHeadThread = new Thread(activity.loadThirdHeadTask);
					loadHeadThread.start();
					loadHeadThread.join();
					
					BabyInfo baby = new BabyInfo();
					baby.setChildId(activity.badyInfo3.split("&")[6]);
					baby.setName(activity.badyInfo3.split("&")[0]);
					baby.setAge(activity.badyInfo3.split("&")[1]);
					baby.setHeight(activity.badyInfo3.split("&")[4]);
					baby.setSex(activity.badyInfo3.split("&")[2]);
					baby.setWeight(activity.badyInfo3.split("&")[5]);
					baby.setBirthday(activity.badyInfo3.split("&")[3]);
					baby.setStatus("0");
					baby.setPosition("3");
					String base64 = BitmapUtil.toBase64Png(activity.headBitmap3);
					baby.setImage(base64);
					activity.childRepository.addBaby(baby);
				}
				
				// Fourth slot: same steps with loadFourthHeadTask, headBitmap4 and position "4".
				if(activity.badyInfo4!=null && !activity.badyInfo4.equals("")){
					Thread loadHeadThread = new Thread(activity.loadFourthHeadTask);
					loadHeadThread.start();
					loadHeadThread.join();
					
					BabyInfo baby = new BabyInfo();
					baby.setChildId(activity.badyInfo4.split("&")[6]);
					baby.setName(activity.badyInfo4.split("&")[0]);
					baby.setAge(activity.badyInfo4.split("&")[1]);
					baby.setHeight(activity.badyInfo4.split("&")[4]);
					baby.setSex(activity.badyInfo4.split("&")[2]);
					baby.setWeight(activity.badyInfo4.split("&")[5]);
					baby.setBirthday(activity.badyInfo4.split("&")[3]);
					baby.setStatus("0");
					baby.setPosition("4");
					String base64 = BitmapUtil.toBase64Png(activity.headBitmap4);
					baby.setImage(base64);
					activity.childRepository.addBaby(baby);
				}
				
				// MainActivity opens only after every filled slot is stored, and this screen is
				// finished so back does not return to it.
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				
			} catch (Exception e) {
				// Any failure is only printed: no toast and no navigation, and anything already
				// cleared stays cleared.
				e.printStackTrace();
			}
		}
	}
	
}
