/*
 * Previews a tone each time an item in the tone-picker list is tapped. The tapped index is saved
 * under "SingleChoice", which MusicLabelListener reads when the dialog is confirmed. The
 * fragment's shared player is then replaced by one built for the matching raw tone. owner.player
 * must be non-null on entry, because it is stopped before the switch.
 */
package com.vp.fever.home;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

final class MusicChoiceListener implements DialogInterface.OnClickListener {
	 
	final WarningFragment owner;
	
	MusicChoiceListener(WarningFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Saved before any playback work, so even index 0 or a value outside 0 to 17 is recorded
		// for the confirm button.
		PrefsUtil.putIntPref(owner.getActivity(),"SingleChoice",which);
		// The old player is stopped, and released once replaced. Items 1 to 17 each swap in a new
		// player; index 0 (no raw tone) or any other value keeps the stopped one and plays nothing.
		MediaPlayer previous = owner.player;
		previous.stop();
		// Item n plays the nth raw tone in this list; for example, which 4 builds a player for
		// happy_time.
		switch (which) {
		case 1:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.circuit);
			break;
		case 2:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.dance_mix);
			break;
		case 3:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.eecho_beth);
			break;
		case 4:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.happy_time);
			break;
		case 5:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.lift);
			break;
		case 6:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.metal_remix);
			break;
		case 7:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.mountaintop);
			break;
		case 8:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.owl);
			break;
		case 9:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.radiation);
			break;
		case 10:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.ripple);
			break;
		case 11:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.seaside);
			break;
		case 12:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.silk);
			break;
		case 13:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.slowly_rising);
			break;
		case 14:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.starry);
			break;
		case 15:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.start);
			break;
		case 16:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.twinkle);
			break;
		case 17:
			owner.player = MediaPlayer.create(owner.getActivity(), R.raw.waves);
			break;
		default:
			return;
		}
		// Released only after the new player is assigned, so owner.player never points at a
		// released player when this returns.
		previous.release();
		// Looping is off, so the preview plays once and stops by itself.
		owner.player.setLooping(false);
		owner.player.start();
	}
}
