/*
 * An unbound service that takes a download URL, a temp file path and an expected size from its
 * start intent, then runs a DownloadTask thread. Its package-private fields are the state shared
 * by DownloadTask and UpdateHandler. The static helpers pick a viewer type for the finished file
 * and open the package installer.
 */
package com.vp.fever.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;

public class UpdateService extends Service {

	RemoteViews noticeView;
	String downloadPath;// 下载路径
	String tempFilePath;// 缓存文件路径
	// 文件总大小
	int totalSize;
	/**
	 * This is the percentage threshold DownloadTask has reported so far, raised in steps of 10.
	 */
	int reportedPercent;
	// 下载的文件大小
	int downloadedSize;

	NotificationManager notificationManager;
	PendingIntent contentIntent;

	Intent noticeIntent;

	Handler handler;

	static String getMIMEType(File file)
	{
		String type = "*";
		String fileName = file.getName();
		String end = fileName.substring(fileName.lastIndexOf(".") + 1)
				.toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav"))
		{
			type = "audio";
		}
		else if (end.equals("3gp") || end.equals("mp4"))
		{
			type = "video";// 视频
		}
		else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp"))
		{
			type = "image";// 图片
		}
		else if (end.equals("apk"))
		{
			type = "application/vnd.android.package-archive";
		}

		if (!end.equals("apk"))
		{
			type += "/*";
		}
		return type;
	}

	static void installApk(UpdateService service, File file)
	{
		file.getName();

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);// 动作，查看
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		service.startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts the service with nothing to download, so
		// the service stops right away.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		downloadedSize = 0;
		downloadPath = intent.getStringExtra("downloadPath");
		tempFilePath = intent.getStringExtra("tempFilePath");
		// -1 stands for an absent size.
		totalSize = intent.getIntExtra("updateTotalSize", -1);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new UpdateHandler(this);
		// Every field the task reads is set above, before the thread starts.
		new Thread(new DownloadTask(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
