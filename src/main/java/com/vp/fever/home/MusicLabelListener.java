package com.vp.fever.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.vp.fever.InputFile;
import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

/**
 * Confirm button of the tone dialog. Copies the last tapped index into "warnBellChoiced" and shows
 * its name. The first name has no raw tone: confirming it opens InputFile to pick a sound file.
 */
final class MusicLabelListener implements DialogInterface.OnClickListener {
	final WarningFragment music;
	
	MusicLabelListener(WarningFragment music) {
		this.music = music;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 means nothing was tapped yet. It is stored as -1 but labelled the same as index 0.
		int choice = PrefsUtil.getIntPref(music.getActivity(),"SingleChoice",-1);
		PrefsUtil.putIntPref(music.getActivity(),"warnBellChoiced",choice);
		// Label strings run one ahead of the index: 0 shows musicone and 17 shows musiceighteen.
		// Any other value leaves the label unchanged.
		switch (choice) {
		case -1:
		case 0:
			music.bellNameText.setText(music.getString(R.string.musicone));
			break;
		case 1:
			music.bellNameText.setText(music.getString(R.string.musictwo));
			break;
		case 2:
			music.bellNameText.setText(music.getString(R.string.musicthree));
			break;
		case 3:
			music.bellNameText.setText(music.getString(R.string.musicfour));
			break;
		case 4:
			music.bellNameText.setText(music.getString(R.string.musicfive));
			break;
		case 5:
			music.bellNameText.setText(music.getString(R.string.musicsix));
			break;
		case 6:
			music.bellNameText.setText(music.getString(R.string.musicseven));
			break;
		case 7:
			music.bellNameText.setText(music.getString(R.string.musiceight));
			break;
		case 8:
			music.bellNameText.setText(music.getString(R.string.musicnine));
			break;
		case 9:
			music.bellNameText.setText(music.getString(R.string.musicten));
			break;
		case 10:
			music.bellNameText.setText(music.getString(R.string.musiceleven));
			break;
		case 11:
			music.bellNameText.setText(music.getString(R.string.musictwelve));
			break;
		case 12:
			music.bellNameText.setText(music.getString(R.string.musicthirteen));
			break;
		case 13:
			music.bellNameText.setText(music.getString(R.string.musicfourteen));
			break;
		case 14:
			music.bellNameText.setText(music.getString(R.string.musicfifteen));
			break;
		case 15:
			music.bellNameText.setText(music.getString(R.string.musicsixteen));
			break;
		case 16:
			music.bellNameText.setText(music.getString(R.string.musicseventeen));
			break;
		case 17:
			music.bellNameText.setText(music.getString(R.string.musiceighteen));
			break;
		default:
			break;
		}
		// Ends a preview that may still be playing.
		music.player.stop();
		if (choice == 0) {
			music.startActivity(new Intent(music.getActivity(), InputFile.class));
		}
	}
}
