/*
 * Downloads one fixed-size byte range of a file for UpdataActivity and writes it into the same
 * place in a local file, so instances with different indexes fill separate parts of one file. It
 * asks for the range with an HTTP Range header. When the range finishes, it sends message 1 to
 * progressHandler. On any error it sends message 1 to both progressHandler and
 * downloadErrorHandler.
 */
package com.vp.fever;

import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadChunkThread extends Thread {

	final UpdataActivity activity;
	
	private URL url;
	private File file;
	private int chunkSize;
	private int index;// 线程Id
	private int finishedChunks = 0;

	public DownloadChunkThread(UpdataActivity activity, int size, URL url, File file, int index) {
		
		this.activity = activity;
		this.chunkSize = size;
		this.url = url;
		this.file = file;
		this.index = index;
	}

	@Override
	public final void run() {
		try {
			int start = index * chunkSize;
			// Ranges are inclusive: chunkSize 1000 and index 2 request bytes 2000 to 2999.
			int end = (index + 1) * chunkSize - 1;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			/*
			 *  设置分段下载的头信息，(maybe)服务器从索引号处开始返回数据
			 */
			conn.setRequestProperty("Range", "bytes=" + start + "-"+ end);
			InputStream inStream = conn.getInputStream();
			int size = (end - start) / 1024 / 4;
			// Mode "rwd" writes content straight to storage. Seeking to start keeps this chunk at
			// its own offset, apart from the other chunks.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			randomFile.seek(start);
			byte[] buffer = new byte[1024];
			int len = 0;
			int count = 0;
			while ((len = inStream.read(buffer)) != -1) {
				randomFile.write(buffer, 0, len);
				count++;
				if (count == size) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("result", 1);
					message.setData(bundle);
					count = 0;
				}
			}
			randomFile.close();
			inStream.close();
			finishedChunks++;
			if (finishedChunks == 1) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("result", 1);
				message.setData(bundle);
				activity.progressHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.progressHandler.sendEmptyMessage(1);
			activity.downloadErrorHandler.sendEmptyMessage(1);
		}
	}
}
