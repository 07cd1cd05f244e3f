/*
 * Lets the user browse external storage, listing folders and audio files, and check entries by
 * list position. loadDirectory rebuilds fileItems and installs a new FileCheckAdapter each time
 * the folder changes, so checks from the previous folder are not carried over. onCreate resets the
 * "one_bell" preference to 0, starts a BellPlayer and attaches the footer-button and list-item
 * listeners. The options menu checks, unchecks or inverts the checked states in bulk.
 */
package com.vp.fever;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.vp.fever.adapters.FileCheckAdapter;
import com.vp.fever.media.BellPlayer;
import com.vp.fever.util.AppEntry;
import com.vp.fever.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists folders and audio files under the phone's storage, with check boxes kept in FileCheckAdapter.
 */
public class InputFile extends Activity {

	private Button footerButton;

	ListView fileListView;
	FileCheckAdapter adapter;
	List<AppEntry> fileItems = new ArrayList<AppEntry>();
	/**
	 * Starts at the external storage root and changes only when loadDirectory receives a
	 * directory.
	 */
	File currentDir;
	BellPlayer bellPlayer;

	public InputFile() {
		this.currentDir = Environment.getExternalStorageDirectory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_file_list);
		this.fileListView = ((ListView) findViewById(R.id.listview));

		// Reset to 0 on every onCreate, before the list is shown.
		PrefsUtil.putIntPref(this, "one_bell", 0);
		loadDirectory(Environment.getExternalStorageDirectory());
		this.bellPlayer = new BellPlayer(this);
		this.bellPlayer.init();
		footerButton = (Button) findViewById(R.id.footer_button);
		footerButton.setOnClickListener(new BellConfirmListener(this));
		this.fileListView.setOnItemClickListener(new BellItemClickListener(this));
	}

	final void loadDirectory(File selectedDirectory) {
		// The title is set even when the argument is not a directory. In that case the list stays
		// as it was.
		setTitle(selectedDirectory.getAbsolutePath());

		if (selectedDirectory.isDirectory()) {
			this.currentDir = selectedDirectory;
			// listFiles returns null for an unreadable folder, and the loop below then iterates
			// over an empty array.
			File[] files = selectedDirectory.listFiles();
			this.fileItems.clear();
			// Add "Up one level" item if in subfolder
			if (this.currentDir.getParent() != null) {
				this.fileItems.add(new AppEntry(getString(R.string.up_one_level), getString(R.string.none),
				        getResources().getDrawable(R.drawable.uponelevel), true));
			}
			// Fill list with audio files and folders
			Drawable music = getResources().getDrawable(R.drawable.audio);
			Drawable folder = getResources().getDrawable(R.drawable.folder);
			for (File file : files != null ? files : new File[0]) {
				String fileName = file.getName();
				boolean isAudioFile = false;
				boolean isFolder = file.isDirectory();
				if (!isFolder) {
					// The match is a case-sensitive suffix test against each ending in the
					// fileEndingAudio array.
					String[] audioFileEndings = getResources().getStringArray(R.array.fileEndingAudio);
					int endingCount = audioFileEndings.length;
					for (int i = 0; i < endingCount; i++) {
						String audioFileEnding = audioFileEndings[i];
						if (fileName.endsWith(audioFileEnding)) {
							isAudioFile = true;
							break;
						}
					}
				}
				// Entries that are neither folders nor audio files are left out.
				if (isFolder) {
					this.fileItems.add(new AppEntry(fileName, file.getAbsolutePath(), folder, true));
				} else if (isAudioFile) {
					this.fileItems.add(new AppEntry(fileName, file.getAbsolutePath(), music, false));
				}
			}
			// Sorted by AppEntry's natural ordering, so where the up-level entry lands depends on
			// that ordering.
			Collections.sort(this.fileItems);
			// The new adapter replaces the old one along with the old adapter's checkedStates.
			this.adapter = new FileCheckAdapter(this, this.fileItems);
			this.fileListView.setAdapter(this.adapter);
		}
	}

	/**
	 * Does nothing at the storage root, where getParent is null.
	 */
	static void upOneLevel(InputFile activity) {
		if (activity.currentDir.getParent() != null) {
			activity.loadDirectory(activity.currentDir.getParentFile());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0, 1 and 2 are matched in onOptionsItemSelected: check all, uncheck all and
		// invert.
		menu.add(0, 0, 0, "全选").setIcon(R.drawable.selectall);
		menu.add(0, 1, 0, "全不选").setIcon(R.drawable.unselectall);
		menu.add(0, 2, 0, "反选").setIcon(R.drawable.toggleall);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int i = 0;
		// Only entries whose AppEntry.isChecked() is false are changed, and checkedStates is keyed
		// by list position. Case 2 unboxes the current state, so it needs an entry for each such
		// position.
		switch (item.getItemId()) {
		case 0:
			for (i = 0; i < this.fileItems.size(); i++) {
				if (!this.fileItems.get(i).isChecked()) {
					this.adapter.checkedStates.put(i, Boolean.valueOf(true));
				}
			}
			this.adapter.notifyDataSetChanged();
			break;
		case 1:
			for (i = 0; i < this.fileItems.size(); i++) {
				if (!this.fileItems.get(i).isChecked()) {
					this.adapter.checkedStates.put(i, Boolean.valueOf(false));
				}
			}
			this.adapter.notifyDataSetChanged();
			break;
		case 2:
			for (i = 0; i < this.fileItems.size(); i++) {
				if (!this.fileItems.get(i).isChecked()) {
					this.adapter.checkedStates.put(i, !this.adapter.checkedStates.get(i).booleanValue());
				}
			}
			this.adapter.notifyDataSetChanged();
			break;
		}
		// Returns false for every item, including the ones handled here.
		return false;
	}

}
