package com.vp.fever.home;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

/**
 * Listener for the tone dialog's single-choice list. It saves the tapped index under
 * "SingleChoice" and plays a preview of the matching raw tone.
 */
final class MusicChoiceListener implements DialogInterface.OnClickListener {
	 
	final WarningFragment music;
	
	MusicChoiceListener(WarningFragment music) {
		this.music = music;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index is saved before playback so the confirm button can read it back.
		PrefsUtil.putIntPref(music.getActivity(),"SingleChoice",which);
		// The old player is stopped, and released once replaced. Items 1 to 17 each swap in a new
		// player; index 0 (no raw tone) or any other value keeps the stopped one and plays nothing.
		MediaPlayer previous = music.player;
		previous.stop();
		switch (which) {
		case 1:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.circuit);
			break;
		case 2:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.dance_mix);
			break;
		case 3:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.eecho_beth);
			break;
		case 4:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.happy_time);
			break;
		case 5:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.lift);
			break;
		case 6:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.metal_remix);
			break;
		case 7:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.mountaintop);
			break;
		case 8:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.owl);
			break;
		case 9:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.radiation);
			break;
		case 10:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.ripple);
			break;
		case 11:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.seaside);
			break;
		case 12:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.silk);
			break;
		case 13:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.slowly_rising);
			break;
		case 14:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.starry);
			break;
		case 15:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.start);
			break;
		case 16:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.twinkle);
			break;
		case 17:
			music.player = MediaPlayer.create(music.getActivity(), R.raw.waves);
			break;
		default:
			return;
		}
		previous.release();
		// The preview plays once, not looped.
		music.player.setLooping(false);
		music.player.start();
	}
}
