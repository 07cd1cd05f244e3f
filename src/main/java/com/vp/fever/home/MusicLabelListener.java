/*
 * Runs when the tone dialog is confirmed. It reads the index last saved by MusicChoiceListener and
 * copies it to "warnBellChoiced". It then sets the fragment's bell label and stops the preview
 * player, and for index 0 only it opens the file picker. The "SingleChoice" key is the only link
 * between the two listeners, so their index numbering must stay aligned.
 */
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
	/**
	 * Fragment whose bellNameText label and shared preview player this listener updates.
	 */
	final WarningFragment owner;
	
	MusicLabelListener(WarningFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 means nothing has been tapped since the key was first used, and it is still stored as
		// the chosen bell.
		int choice = PrefsUtil.getIntPref(owner.getActivity(),"SingleChoice",-1);
		PrefsUtil.putIntPref(owner.getActivity(),"warnBellChoiced",choice);
		// Names are offset by one from the index: choice 4 shows musicfive, and -1 shares the
		// first name with 0. An index above 17 leaves the label unchanged.
		switch (choice) {
		case -1:
		case 0:
			owner.bellNameText.setText(owner.getString(R.string.musicone));
			break;
		case 1:
			owner.bellNameText.setText(owner.getString(R.string.musictwo));
			break;
		case 2:
			owner.bellNameText.setText(owner.getString(R.string.musicthree));
			break;
		case 3:
			owner.bellNameText.setText(owner.getString(R.string.musicfour));
			break;
		case 4:
			owner.bellNameText.setText(owner.getString(R.string.musicfive));
			break;
		case 5:
			owner.bellNameText.setText(owner.getString(R.string.musicsix));
			break;
		case 6:
			owner.bellNameText.setText(owner.getString(R.string.musicseven));
			break;
		case 7:
			owner.bellNameText.setText(owner.getString(R.string.musiceight));
			break;
		case 8:
			owner.bellNameText.setText(owner.getString(R.string.musicnine));
			break;
		case 9:
			owner.bellNameText.setText(owner.getString(R.string.musicten));
			break;
		case 10:
			owner.bellNameText.setText(owner.getString(R.string.musiceleven));
			break;
		case 11:
			owner.bellNameText.setText(owner.getString(R.string.musictwelve));
			break;
		case 12:
			owner.bellNameText.setText(owner.getString(R.string.musicthirteen));
			break;
		case 13:
			owner.bellNameText.setText(owner.getString(R.string.musicfourteen));
			break;
		case 14:
			owner.bellNameText.setText(owner.getString(R.string.musicfifteen));
			break;
		case 15:
			owner.bellNameText.setText(owner.getString(R.string.musicsixteen));
			break;
		case 16:
			owner.bellNameText.setText(owner.getString(R.string.musicseventeen));
			break;
		case 17:
			owner.bellNameText.setText(owner.getString(R.string.musiceighteen));
			break;
		default:
			break;
		}
		// Stops any preview started by MusicChoiceListener before the dialog is left.
		owner.player.stop();
		// Only an explicit 0 opens InputFile; -1 shows the first name without opening it.
		if (choice == 0) {
			owner.startActivity(new Intent(owner.getActivity(), InputFile.class));
		}
	}
}
