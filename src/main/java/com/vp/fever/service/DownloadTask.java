/*
 * Downloads the file at the service's download path into its temp file on a worker thread, shows
 * progress in an ongoing notification, and then hands the finished file to the package installer.
 * It reads its inputs from UpdateService's shared fields and writes its notification state back to
 * them, so onStartCommand must fill those fields before the task starts. On failure it posts
 * message 0 to the service's handler, so UpdateHandler shows the error and cleans up on the main
 * thread. On success it swaps the progress notification for a completion one and stops the
 * service.
 */
package com.vp.fever.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.vp.fever.R;
import com.vp.fever.UpdataActivity;
import com.vp.fever.util.UrlConnector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DownloadTask implements Runnable
{
	final UpdateService service;

	DownloadTask(UpdateService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		try
		{
			File file = new File(service.tempFilePath);
			if (!file.exists())
			{
				file.createNewFile();
			}
			// 通知栏
			Notification updateNotification = new Notification();
			// 跳转页面
			service.noticeIntent = new Intent(service, UpdataActivity.class);
			// Tapping the progress notification opens UpdataActivity; FLAG_CANCEL_CURRENT replaces
			// any earlier pending intent with the same request code 0.
			service.contentIntent = PendingIntent.getActivity(service, 0,
					service.noticeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			updateNotification.icon = R.drawable.splash_logo;
			// An ongoing notification can't be swiped away while the download runs.
			updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
			updateNotification.contentIntent = service.contentIntent;
			updateNotification.tickerText = service
					.getString(R.string.download_start);
			service.noticeView = new RemoteViews(service.getPackageName(),
					R.layout.notice);
			// The bar's maximum is the byte count from the start intent, so the progress bar is
			// driven in bytes, not in percent.
			service.noticeView.setProgressBar(R.id.pro_bar,
					service.totalSize, 0, false);
			service.noticeView.setTextViewText(R.id.file_name,
					file.getName());
			updateNotification.contentView = service.noticeView;
			// Id 0 is the progress slot: the loop below updates it, completion cancels it, and
			// UpdateHandler cancels it on error.
			service.notificationManager.notify(0, updateNotification);
			InputStream inputStream = UrlConnector
					.openStream(service.downloadPath);
			if (inputStream != null)
			{
				inputStream.available();
				BufferedInputStream br = new BufferedInputStream(inputStream,
						1024);
				BufferedOutputStream bw = new BufferedOutputStream(
						new FileOutputStream(file), 1024);
				byte[] buf = new byte[1024];
				int size = 0;
				while ((size = br.read(buf)) != -1)
				{
					bw.write(buf, 0, size);
					service.downloadedSize += size;
					// 每增加 10% 更新一次进度
					if (service.reportedPercent == 0
							|| service.downloadedSize
									* 100L
									/ service.totalSize
									- 10 > service.reportedPercent)
					{
						// The notification refreshes on the first chunk, and afterwards only when
						// the real percent is more than 10 above reportedPercent, which then rises
						// by exactly 10. Example: totalSize 1000, reportedPercent 10,
						// downloadedSize 210 gives 21 - 10 = 11 > 10, so it updates and moves to
						// 20; the 100L keeps the product in long so large sizes can't overflow
						// int.
						service.reportedPercent += 10;
						service.noticeView
								.setProgressBar(R.id.pro_bar, service.totalSize,
										service.downloadedSize, false);
						service.noticeView.setTextViewText(R.id.progress_txt,
								((service.downloadedSize * 100L) / service.totalSize) + "%");
						updateNotification.tickerText = service
								.getString(R.string.downloading);

						service.notificationManager.notify(0,
								updateNotification);
					}
				}
				// Both streams are closed before the installer is started, so the installer reads
				// a complete file.
				bw.flush();
				bw.close();
				br.close();
				// 文件下载完成后的处理
				updateNotification = new Notification();
				updateNotification.icon = R.drawable.download_gwsc;
				updateNotification.tickerText = file.getName()
						+ service.getString(R.string.download_ok);
				// Auto-cancel removes the completion notification once it is tapped.
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;

				service.noticeIntent = new Intent();
				service.noticeIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				service.noticeIntent.setAction(Intent.ACTION_VIEW);
				// Tapping opens the file with the type from getMIMEType, which for an .apk is the
				// package-archive type.
				service.noticeIntent.setDataAndType(Uri.fromFile(file),
						UpdateService.getMIMEType(file));
				service.contentIntent = PendingIntent.getActivity(service, 0,
						service.noticeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				updateNotification.contentIntent = service.contentIntent;
				updateNotification.extras.putString(Notification.EXTRA_TEXT, file.getName()
								+ service.getString(R.string.download_ok));
				service.notificationManager.cancel(0);
				// The completion notice uses id 1, so cancelling id 0 leaves it in place.
				service.notificationManager.notify(1, updateNotification);

				// The installer is launched right away as well, without waiting for the
				// notification to be tapped.
				UpdateService.installApk(service, file);

				service.stopSelf();
			}
			else
			{
				// A null stream is treated like a failed read: message 0 is the error code
				// UpdateHandler acts on.
				service.handler.sendEmptyMessage(0);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			service.handler.sendEmptyMessage(0);
		}
	}
}
