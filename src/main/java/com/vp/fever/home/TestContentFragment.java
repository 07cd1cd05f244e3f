/*
 * Shows a single label whose text comes from the "title" argument. newInstance stores the title in
 * the arguments bundle, which survives recreation of the fragment. onCreate copies it into title
 * before the view is built; without arguments the label reads "Hello".
 */
package com.vp.fever.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vp.fever.R;

public class TestContentFragment extends Fragment {
	private static final String TAG = TestContentFragment.class.getSimpleName();
	private String title = "Hello";

	public static TestContentFragment newInstance(String title) {
		TestContentFragment pageFragment = new TestContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// A bundle without the key gives null here, so the label ends up empty.
			title = arguments.getString("title");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test_content, container, false);
		TextView txtLbl = (TextView) view.findViewById(R.id.txtLabel);
		txtLbl.setText(title);
		return view;
	}
}
