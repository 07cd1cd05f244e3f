/*
 * Shows a fixed dashboard panel by inflating fragment_whats_hot, with no state or behaviour beyond
 * its layout.
 */
package com.vp.fever.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vp.fever.R;

/**
 * 什么是最热的dashboard模块
 */
public final class WhatsHotFragment extends Fragment{
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_whats_hot, container, false);
	}
}
