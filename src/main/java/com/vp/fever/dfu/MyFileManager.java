/*
 * Shows the plain files at the root of external storage in a list and returns the tapped one to
 * the caller. onCreate fills two parallel lists, File objects and their names. The list position
 * of a tap therefore indexes the File directly. Directories are not listed.
 */
package com.vp.fever.dfu;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files at the root of external storage (where the firmware is downloaded and copied)
 * and returns the picked one: its Uri, and fileName, fileSize and filePath as extras.
 */
public class MyFileManager extends ListActivity {

	/**
	 * Index-aligned with the adapter's names, which is what lets a tapped position pick the File.
	 */
	private final ArrayList<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> names = new ArrayList<String>();
		// listFiles returns null when the directory cannot be read, which leaves the list empty.
		final File[] all = Environment.getExternalStorageDirectory().listFiles();
		if (all != null) {
			for (File file : all) {
				// Directories are skipped, so subfolders are neither listed nor browsable.
				if (file.isFile()) {
					files.add(file);
					names.add(file.getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// Same order as names, so the tapped row's position selects its file.
		final File file = files.get(position);
		final Intent data = new Intent();
		data.setData(Uri.fromFile(file));
		data.putExtra("fileName", file.getName());
		// The size in bytes, sent as a decimal string.
		data.putExtra("fileSize", String.valueOf(file.length()));
		data.putExtra("filePath", file.getAbsolutePath());
		// The caller receives RESULT_OK together with the Uri and extras, and this screen closes.
		setResult(RESULT_OK, data);
		finish();
	}
}
