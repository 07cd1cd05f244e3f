/*
 * Turns failure reports from DownloadTask into work on the handler's thread. Message 0 shows the
 * download error dialog, removes progress notification 0 and stops UpdateService; all other codes
 * are ignored.
 */
package com.vp.fever.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.vp.fever.R;
import com.vp.fever.util.DialogUtil;

@SuppressLint("HandlerLeak") 
final class UpdateHandler extends Handler
{
	final UpdateService service;
	
	UpdateHandler(UpdateService service)
	{
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
    	{
            case 0:// 出错
            	DialogUtil.showMessage(service,
						service.getString(R.string.download_error), false);
            	service.notificationManager.cancel(0);
            	service.stopSelf();
            	break;
            default:
	        	break;
    	}
	
	}
}
