/*
 * Keeps user-added bell sounds as name-to-path entries in a private preferences file; init drops
 * entries whose file no longer exists, so call it before the stored paths are used.
 */
package com.vp.fever.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/**
 * 用户添加的铃声：名称和文件路径存于 "bells" 偏好文件
 */
public class BellPlayer {
	private final SharedPreferences bells;

	public BellPlayer(Context context) {
		bells = context.getSharedPreferences("bells", Context.MODE_PRIVATE);
	}

	/** 去掉文件已不存在的铃声 */
	public void init() {
		SharedPreferences.Editor editor = bells.edit();
		for (Map.Entry<String, ?> bell : bells.getAll().entrySet()) {
			// String.valueOf turns any stored value into a path, so an entry that is not a string
			// is checked as text too.
			if (!new File(String.valueOf(bell.getValue())).exists()) {
				editor.remove(bell.getKey());
			}
		}
		editor.commit();
	}

	public void addBell(String name, String path) {
		// Adding under a name already stored replaces its old path.
		bells.edit().putString(name, path).commit();
	}
}
