/*
 * Runs on a worker thread started by LoginResultHandler's message 0 and saves child slot 1. It
 * downloads the avatar and stores badyInfo1 as a BabyInfo with position "1", status "0" and a
 * base64 PNG image, then frees the bitmap. It posts 1 when childCount exceeds 1, otherwise 4; any
 * exception also posts 4, so login still finishes.
 */
package com.vp.fever;

import com.vp.fever.model.BabyInfo;
import com.vp.fever.util.BitmapUtil;

final class SaveFirstBadyTask implements Runnable {

	final LoginResultHandler handler;

	SaveFirstBadyTask(LoginResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			handler.activity.headBitmap1 = BitmapUtil
					.loadBitmapFromUrl("http://203.0.113.10:8080"
							+ handler.activity.badyInfo1.split("&")[7]);
			BabyInfo info = new BabyInfo();
			info.setChildId(handler.activity.badyInfo1.split("&")[6]);
			info.setName(handler.activity.badyInfo1.split("&")[0]);
			info.setAge(handler.activity.badyInfo1.split("&")[1]);
			info.setHeight(handler.activity.badyInfo1.split("&")[4]);
			info.setSex(handler.activity.badyInfo1.split("&")[2]);
			info.setWeight(handler.activity.badyInfo1.split("&")[5]);
			info.setBirthday(handler.activity.badyInfo1.split("&")[3]);
			info.setStatus("0");
			info.setPosition("1");

			info.setImage(BitmapUtil.toBase64Png(handler.activity.headBitmap1));

			handler.activity.babyDao.addBaby(info);

			// Recycling must come after toBase64Png and addBaby, both of which still read the
			// bitmap.
			handler.activity.headBitmap1.recycle(); // 回收Bitmap占用的内存

			handler.activity.headBitmap1 = null; // 将Bitmap置为null
			// With childCount 1 this posts 4 and the chain stops after one save.
			if (handler.activity.childCount > 1) {
				handler.activity.resultHandler.sendEmptyMessage(1);
			} else {
				handler.activity.resultHandler.sendEmptyMessage(4);
			}

		} catch (Exception e) {

			e.printStackTrace();
			handler.activity.resultHandler.sendEmptyMessage(4);
		}

	}

}
