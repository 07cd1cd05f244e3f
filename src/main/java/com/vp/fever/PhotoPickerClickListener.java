/*
 * Acts on a choice in a photo-source dialog for AddBadyActivty after closing the dialog. Item 0
 * captures a new photo and item 1 picks an existing one.
 */
package com.vp.fever;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

final class PhotoPickerClickListener implements DialogInterface.OnClickListener{
	
	final AddBadyActivty activity;
	
	PhotoPickerClickListener(AddBadyActivty activity){
		
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();  
        switch (which) {  
        // Capturing needs mounted external storage. Without it, only a not-found toast appears and
        // no capture starts.
        case 0:  
            // 检查是否存在SD卡
            if (Environment.getExternalStorageState().equals(  
                    Environment.MEDIA_MOUNTED)) {
            	activity.capturePhoto();
            } else {  
                Toast.makeText(activity, R.string.NotFoundSD,  
                        Toast.LENGTH_LONG).show();  
            }  
            break;  
        case 1:  
        	activity.pickPhoto();  
            break;  
        default:  
            break;  
        }  
		
	}

}
