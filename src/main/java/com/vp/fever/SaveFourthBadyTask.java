/*
 * Final save step for child slot 4, run on a worker thread. It downloads the avatar, stores
 * badyInfo4 as a BabyInfo with position "4", status "0" and a base64 PNG image, and recycles the
 * bitmap. Whether it succeeds or throws, it always posts 4 to finish login.
 */
package com.vp.fever;

import com.vp.fever.model.BabyInfo;
import com.vp.fever.util.BitmapUtil;

final class SaveFourthBadyTask implements Runnable {

	final LoginResultHandler handler;

	SaveFourthBadyTask(LoginResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			handler.activity.headBitmap4 = BitmapUtil
					.loadBitmapFromUrl("http://203.0.113.10:8080"
							+ handler.activity.badyInfo4.split("&")[7]);
			BabyInfo info = new BabyInfo();
			info.setChildId(handler.activity.badyInfo4.split("&")[6]);
			info.setName(handler.activity.badyInfo4.split("&")[0]);
			info.setAge(handler.activity.badyInfo4.split("&")[1]);
			info.setHeight(handler.activity.badyInfo4.split("&")[4]);
			info.setSex(handler.activity.badyInfo4.split("&")[2]);
			info.setWeight(handler.activity.badyInfo4.split("&")[5]);
			info.setBirthday(handler.activity.badyInfo4.split("&")[3]);
			info.setStatus("0");
			info.setPosition("4");

			info.setImage(BitmapUtil.toBase64Png(handler.activity.headBitmap4));

			handler.activity.babyDao.addBaby(info);

			// The bitmap is freed only after encoding and insertion have used it.
			handler.activity.headBitmap4.recycle(); // 回收Bitmap占用的内存

			handler.activity.headBitmap4 = null; // 将Bitmap置为null
			handler.activity.resultHandler.sendEmptyMessage(4);

		} catch (Exception e) {

			e.printStackTrace();
			handler.activity.resultHandler.sendEmptyMessage(4);
		}

	}

}
