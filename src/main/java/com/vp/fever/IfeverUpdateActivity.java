/*
 * Lets the user pick a firmware file and a Bluetooth LE device, then starts a DFU upload by
 * passing the file and device details to DfuService in intent extras. A picked file comes back
 * through onActivityResult. It arrives either as a file path or as a content URI, and a content
 * URI is resolved by a CursorLoader. updateFileInfo then sets fileReady from whether the extension
 * fits the chosen type. Local broadcasts for progress, error and log reach dfuReceiver only
 * between onResume and onPause. updateProgressBar turns negative DFU states into status text and
 * other values into a percentage. Default SharedPreferences hold the in-progress flag and the file
 * details, so a recreated activity can show the uploading view again.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vp.fever.android.dfu.ui.dialog.AbortDialog;
import com.vp.fever.android.dfu.ui.dialog.ScanListener;
import com.vp.fever.android.error.ErrorParser;
import com.vp.fever.bluetooth.DeviceConnectionListener;
import com.vp.fever.bluetooth.DeviceScanFragment;
import com.vp.fever.dfu.DfuInitiatorActivity;
import com.vp.fever.dfu.DfuService;
import com.vp.fever.dfu.MyFileManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.dfu.DfuBaseService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IfeverUpdateActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener, ScanListener,
        DeviceConnectionListener {

	private ImageView backButton;
	private TextView fileNameText;
	private TextView fileTypeText;
	private TextView fileSizeText;
	private TextView fileStatusText;
	private Button selectFileButton, uploadButton,connectButton;
	ProgressBar progressBar;
	TextView uploadingText, progressText;
	ProgressDialog progressDialog;

	private String filePath;
	private Uri fileUri;
	/**
	 * fileTypeTmp is copied into fileType only when a file pick succeeds. Both start as
	 * TYPE_APPLICATION in onCreate before any saved state is restored.
	 */
	private int fileType, fileTypeTmp;
	/**
	 * True when the picked file's extension fits fileType, when the file manager returned a file,
	 * or when an in-progress upload was restored from preferences.
	 */
	private boolean fileReady;
	/**
	 * Set in onDeviceFound and cleared in resetUploadView, so every finished or failed upload
	 * needs a new device pick.
	 */
	private BluetoothDevice selectedDevice;
	private boolean isUploading = false;

	/**
	 * Registered in onResume and unregistered in onPause, so DFU broadcasts sent while the
	 * activity is paused are not received.
	 */
	private final BroadcastReceiver dfuReceiver = new DfuBroadcastReceiver(this);

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id for the four buttons wired up in onCreate.
		switch (v.getId()) {
		case R.id.ifever_up_back:
			finish();
			break;
		case R.id.select_file: {
			final Intent fileIntent = new Intent(IfeverUpdateActivity.this, MyFileManager.class);
			// Checking resolveActivity first avoids an ActivityNotFoundException. The result comes
			// back to onActivityResult with request code 1.
			if (fileIntent.resolveActivity(getPackageManager()) != null)
				startActivityForResult(fileIntent, 1);
			break;
		}
		case R.id.action_upload: {
			onUploadClicked();
			break;
		}
		case R.id.action_connect: {
			// 알만하니까 블루투스가 켜있는지 확인한다.
			if (isBluetoothEnabled()) {
				 // The connect button's label serves as the connection state. Pressing it while it
				 // reads "DISCONNECT" only resets the label and does not clear selectedDevice.
				 if(connectButton.getText().equals("DISCONNECT")){
				 connectButton.setText("CONNECT");
				 // use scan dialog when connect
				 }else {
				
				final FragmentManager fm = getFragmentManager();
				// A device picked in this scan dialog is handled by onDeviceFound below.
				final DeviceScanFragment fragment = DeviceScanFragment.newInstance(null, true);
				fragment.show(fm, "scan_fragment");
				 }
			} else {
				// 블루투스가 켜있지 않으면 BluetoothAdapter.ACTION_REQUEST_ENABLE 처리해줌//블루투스 설정
				requestBluetoothEnable();
			}
			break;
		}
		}
	}

	private void showToast(final int messageResId) {
		Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the raw resource to the given file in 1024-byte chunks. read returns -1 at end of
	 * stream, which ends the loop. The finally block closes both streams, and any IOException ends
	 * the copy without a message.
	 */
	private void copyFirmwareToFile(File firmwarefile) {
		InputStream firmwareStream = getResources().openRawResource(R.raw.ble_app_hts);
		try {
			FileOutputStream firmwareOS = new FileOutputStream(firmwarefile);
			byte[] buffer = new byte[1024];
			int len;
			try {
				while ((len = firmwareStream.read(buffer)) > 0) {
					firmwareOS.write(buffer, 0, len);
				}
			} finally {
				firmwareStream.close();
				firmwareOS.close();
			}

		} catch (IOException e) {

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ifever_updata);

		final PackageManager manager = getPackageManager();
		// 설치된 앱중에 어떤 패키지를 가저오기 위한 클래스 android.content.pm.PackageManager
		final boolean isBle = manager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		// finish() only schedules the close, so the rest of onCreate still runs on a device
		// without BLE.
		if (!isBle) {
			showToast(R.string.no_ble);
			finish();
		}
		// The enable prompt returns with request code 2, which the switch in onActivityResult does
		// not handle.
		if (!isBluetoothEnabled())
			requestBluetoothEnable();

		backButton = (ImageView) findViewById(R.id.ifever_up_back);
		fileNameText = (TextView) findViewById(R.id.file_name);
		fileTypeText = (TextView) findViewById(R.id.file_type);
		fileSizeText = (TextView) findViewById(R.id.file_size);
		fileStatusText = (TextView) findViewById(R.id.file_status);

		uploadingText = (TextView) findViewById(R.id.textviewUploading);
		progressText = (TextView) findViewById(R.id.textviewProgress);

		selectFileButton = (Button) findViewById(R.id.select_file);
		uploadButton = (Button) findViewById(R.id.action_upload);
		connectButton = (Button) findViewById(R.id.action_connect);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_file);

		backButton.setOnClickListener(this);
		selectFileButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		connectButton.setOnClickListener(this);

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The same flag is read in onUploadClicked. When it is set, the file texts that
		// onUploadClicked saved are restored and the uploading view is shown.
		final boolean dfuInProgress = preferences
				.getBoolean("no.nordicsemi.android.dfu.PREFS_DFU_IN_PROGRESS", false);
		if (dfuInProgress) {
			fileNameText.setText(preferences.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME", ""));
			fileTypeText.setText(preferences.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE", ""));
			fileSizeText.setText(preferences.getString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE", ""));
			fileStatusText.setText(R.string.dfu_file_status_ok);
			fileReady = true;

			showUploadingView();
		}
		fileType = fileTypeTmp = DfuBaseService.TYPE_APPLICATION;

		if (savedInstanceState != null) {
			fileType = savedInstanceState.getInt("file_type");
			fileTypeTmp = savedInstanceState.getInt("file_type_tmp");
			filePath = savedInstanceState.getString("file_path");
			fileUri = savedInstanceState.getParcelable("file_stream");
			selectedDevice = savedInstanceState.getParcelable("device");
			// Using |= keeps a true set by the preference restore above even if the saved bundle
			// says false.
			fileReady |= savedInstanceState.getBoolean("status");

			// Upload is enabled only when both a device and a valid file are present.
			uploadButton.setEnabled(selectedDevice != null && fileReady);
		}

		// Runs on every onCreate and overwrites ble_app_hts.hex in the external storage root.
		File firmwarefile = new File(Environment.getExternalStorageDirectory(), "ble_app_hts.hex");
		copyFirmwareToFile(firmwarefile);

	}

	// Check Bluetooth is enabled
	private boolean isBluetoothEnabled() {
		// Android SDK에서 android.content.Context.getSystemService(String name) 의 인자로 전달할 수 있는 값들이
		// 존재요.
		// WINDOW_SERVICE, LAYOUT_INFLATER_SERVICE, ACCESSIBILITY_SERVICE,
		// ACTIVITY_SERVICE,..
		// 블루투스사용할 때는 'BLUETOOTH_SERVICE' getSystemService에서는 이렇게 사용해요 ㅜㅜ...
		// 어댑터를 얻는 방법은 아래와 같습니다.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter adapter = bluetoothManager.getAdapter();
		// A device with no Bluetooth adapter counts as disabled.
		return adapter != null && adapter.isEnabled();
	}

	// if Bluetooth is not enabled ask the user to enable it
	private void requestBluetoothEnable() {

		final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableIntent, 2);// 블루투스 허용requestCode =2
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file manager (request 1) returns name, size and path extras. These mark the file
		// ready without the extension check in updateFileInfo.
		if (1 == requestCode && null != data) {
			final Bundle extras = data.getExtras();
			if (extras != null) {
				fileNameText.setText(extras.getString("fileName"));
				fileSizeText.setText(extras.getString("fileSize"));
				fileReady = true;
				fileStatusText.setText(R.string.dfu_file_status_ok);
				filePath = extras.getString("filePath");
			}
		}

		switch (resultCode) {
		case RESULT_OK:

			switch (requestCode) {

			case 1:
				// Commits the pending type only now that a file was actually picked.
				fileType = fileTypeTmp;

				// Clears both sources so that only the new pick's path or URI reaches the service.
				filePath = null;
				fileUri = null;

				final Uri uri = data.getData();
				if (uri.getScheme().equals("file")) {
					final String path = uri.getPath();
					final File file = new File(path);
					filePath = path;

					updateFileInfo(file.getName(), file.length(), fileType);
				} else if (uri.getScheme().equals("content")) {
					fileUri = uri;
					final Bundle extras = data.getExtras();
					if (extras != null && extras.containsKey(Intent.EXTRA_STREAM))
						fileUri = extras.getParcelable(Intent.EXTRA_STREAM); // the uri returned may be file:// or content://

					final Bundle bundle = new Bundle();
					bundle.putParcelable("uri", uri);
					// restartLoader, not initLoader, so that a second pick queries the new URI
					// instead of returning the old loader's cursor.
					getLoaderManager().restartLoader(0, bundle, this);
				}
				break;
			}
			break;
		case RESULT_CANCELED:
			// Do nothing
			break;
		}
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		final Uri uri = args.getParcelable("uri");
		// A null projection requests every column, which is why onLoadFinished looks columns up by
		// name.
		return new CursorLoader(this, uri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		final Cursor cursor = (Cursor) data;
		// Only the first row is read. A null or empty cursor puts the screen into the error state
		// in the else branch.
		if (cursor != null && cursor.moveToNext()) {
			/*
			 * Here we have to check the column indexes by name as we have requested for all. The order may be different.
			 */
			final String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
			final int fileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)); // In bytes
			String filePath = null;
			final int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			// The DATA column may be absent (index -1). A missing or empty path leaves
			// this.filePath unchanged, so the service then relies on fileUri.
			if (dataIndex != -1)
				filePath = cursor.getString(dataIndex);
			if (!TextUtils.isEmpty(filePath))
				this.filePath = filePath;
			 
			updateFileInfo(fileName, fileSize, fileType);
		} else {
			fileNameText.setText(null);
			fileTypeText.setText(null);
			fileSizeText.setText(null);
			filePath = null;
			fileUri = null;
			fileStatusText.setText(R.string.dfu_file_status_error);
			fileReady = false;
		}
	}

	@Override
	public void onLoaderReset(final Loader loader) {
		fileNameText.setText(null);
		fileTypeText.setText(null);
		fileSizeText.setText(null);
		filePath = null;
		fileUri = null;
		fileReady = false;
	}

	// 파일 확장자와 선택적 모드 보여주는 거같아요
	private void updateFileInfo(final String fileName, final long fileSize, final int fileType) {
		fileNameText.setText(fileName);
		switch (fileType) {
		case DfuBaseService.TYPE_AUTO:
			fileTypeText.setText(getResources().getStringArray(R.array.dfu_file_type)[3]);
			break;
		case DfuBaseService.TYPE_SOFT_DEVICE:
			fileTypeText.setText(getResources().getStringArray(R.array.dfu_file_type)[0]);
			break;
		case DfuBaseService.TYPE_BOOTLOADER:
			fileTypeText.setText(getResources().getStringArray(R.array.dfu_file_type)[1]);
			break;
		case DfuBaseService.TYPE_APPLICATION:
			fileTypeText.setText(getResources().getStringArray(R.array.dfu_file_type)[2]);
			break;
		}

		fileSizeText.setText(getString(R.string.dfu_file_size_text, fileSize));

		// For example, "fw.hex" with TYPE_APPLICATION gives extension "hex", which matches "HEX"
		// ignoring case, so the status is ok. "fw.zip" with the same type is marked invalid.
		final String extension = fileType == DfuBaseService.TYPE_AUTO ? "ZIP" : "HEX";
		final boolean statusOk = MimeTypeMap.getFileExtensionFromUrl(fileName).equalsIgnoreCase(extension);
		fileReady = statusOk;
		fileStatusText.setText(statusOk ? R.string.dfu_file_status_ok : R.string.dfu_file_status_invalid);

		// The upload button is changed here only when the selected device is named "iFever".
		// Otherwise its state is left as it was.
		if (selectedDevice != null && "iFever".equals(selectedDevice.getName())) {
			uploadButton.setEnabled(selectedDevice != null && statusOk);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.unregisterReceiver(dfuReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(dfuReceiver, makeDfuServiceListenerIntentFilter());
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("file_type", fileType);
		outState.putInt("file_type_tmp", fileTypeTmp);
		outState.putString("file_path", filePath);
		outState.putParcelable("file_stream", fileUri);
		outState.putParcelable("device", selectedDevice);
		outState.putBoolean("status", fileReady);
	}

	public void onUploadClicked() {
		// A device named "DEFAULT DFU" only gets a message and no upload starts.
		if (selectedDevice != null && "DEFAULT DFU".equals(selectedDevice.getName())) {
			Toast.makeText(this, R.string.dfu_file_status_invalid_message_Connect, Toast.LENGTH_LONG).show();
		} else {

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			final boolean dfuInProgress = preferences.getBoolean("no.nordicsemi.android.dfu.PREFS_DFU_IN_PROGRESS", false);
			// While an upload runs, the upload button acts as cancel. It broadcasts a pause action
			// to the DFU service and then shows AbortDialog.
			if (dfuInProgress) {
				final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
				final Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
				pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", DfuBaseService.ACTION_PAUSE);
				manager.sendBroadcast(pauseAction);
				AbortDialog.newInstance().show(getFragmentManager(), "IfeverUpdateActivity");
			} else { // not started yet

				if (!fileReady) {
					Toast.makeText(this, R.string.dfu_file_status_invalid_message, Toast.LENGTH_LONG).show();
				} else {
					// Save current state in case of app kill
					SharedPreferences.Editor editor = preferences.edit();
					// This branch calls selectedDevice.getName(), so it needs a device to have
					// been chosen.
					editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_DEVICE_NAME", selectedDevice.getName());
					editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME", fileNameText.getText().toString());
					editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE", fileTypeText.getText().toString());
					editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE", fileSizeText.getText().toString());
					editor.commit();

					showUploadingView();
					final Intent service = new Intent(this, DfuService.class);
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", selectedDevice.getAddress());
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", selectedDevice.getName());
					// The MIME type follows the same rule as the extension check: zip for
					// TYPE_AUTO, octet-stream for every other type.
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE",
							fileType == DfuBaseService.TYPE_AUTO ? "application/zip" : "application/octet-stream");
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", fileType);
					// Both extras are sent. After a content pick, filePath may also hold the DATA
					// column path next to fileUri.
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", filePath); // a path or URI must be provided.
					service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", fileUri);
					startService(service);
				}

			}
		}
	}

	/**
	 * Returns to the idle state. Clearing selectedDevice and disabling upload means a new connect
	 * is needed before the next upload.
	 */
	final void resetUploadView() {
		progressBar.setVisibility(View.INVISIBLE);
		progressText.setVisibility(View.INVISIBLE);
		uploadingText.setVisibility(View.INVISIBLE);
		selectFileButton.setEnabled(true);
		connectButton.setEnabled(true);
		uploadButton.setEnabled(false);
		selectedDevice = null;
		uploadButton.setText(R.string.dfu_action_upload);
		connectButton.setText("CONNECT");
	}

	/**
	 * Locks file and device selection during the upload. The upload button stays enabled and is
	 * relabelled so that it can cancel.
	 */
	private void showUploadingView() {
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(null);
		uploadingText.setText(R.string.dfu_status_uploading);
		uploadingText.setVisibility(View.VISIBLE);
		selectFileButton.setEnabled(false);
		connectButton.setEnabled(false);
		uploadButton.setEnabled(true);
		uploadButton.setText(R.string.dfu_action_upload_cancel);
	}

	public final void onUploadAborted() {
		resetUploadView();
		showToast(R.string.dfu_aborted);

	}

	@Override
	public final void onUploadAborting() {
		progressBar.setIndeterminate(true);
		uploadingText.setText(R.string.dfu_status_aborting);
		progressText.setText(null);
	}

	@Override
	public final void onScanFinished() {
		// Nothing to do
	}

	@Override
	public final void onDeviceFound(BluetoothDevice device, String deviceName) {
		if (connectButton.getText().equals("SELECT DEVICE"))
			connectButton.setText("CONNECT");
		else if (connectButton.getText().equals("DISCONNECT")) {
			connectButton.setText("CONNECT");
		} else {
			connectButton.setText("DISCONNECT");
			selectedDevice = device;
			uploadButton.setEnabled(fileReady);
			
			Intent intent = new Intent();
			intent.setClass(this, DfuInitiatorActivity.class);
			startActivity(intent);
			Thread thread = new Thread(new UpgradeProgressTask(this));
			thread.start();

			
		}
	}

	/**
	 * Accepts the progress, error and log broadcast actions. It is registered in onResume.
	 */
	private static IntentFilter makeDfuServiceListenerIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
		return intentFilter;
	}

	/**
	 * Created during construction of the activity, with a reference to this activity.
	 */
	Handler progressHandler =new UpgradeProgressHandler(this);

	// negative values are DFU states, the others the upload progress in percent
	static void updateProgressBar(final IfeverUpdateActivity activity, final int progress, final int part,
			final int partsTotal, final boolean error) {
		switch (progress) {
		case DfuBaseService.PROGRESS_ABORTED: {
			activity.progressText.setText(R.string.dfu_status_aborted);
			// new Handler() uses the calling thread's looper, so this must run on a thread with a
			// looper. UploadAbortedTask runs 200 ms later, after the aborted text has been set.
			new Handler().postDelayed(new UploadAbortedTask(activity), 200L);
			break;
		}
		case DfuBaseService.PROGRESS_COMPLETED: {
			activity.progressText.setText(R.string.dfu_status_completed);
			new Handler().postDelayed(new UploadCompletedTask(activity), 200L);
			break;
		}
		case DfuBaseService.PROGRESS_DISCONNECTING:
			activity.progressBar.setIndeterminate(true);
			activity.progressText.setText(R.string.dfu_status_disconnecting);
			break;
		case DfuBaseService.PROGRESS_VALIDATING:
			activity.progressBar.setIndeterminate(true);
			activity.progressText.setText(R.string.dfu_status_validating);
			break;
		case DfuBaseService.PROGRESS_STARTING:
			activity.progressBar.setIndeterminate(true);
			activity.progressText.setText(R.string.dfu_status_starting);
			break;
		case DfuBaseService.PROGRESS_CONNECTING:
			activity.progressBar.setIndeterminate(true);
			activity.progressText.setText(R.string.dfu_status_connecting);
			break;
		default:
			activity.progressBar.setIndeterminate(false);
			// With error set, progress holds an error code and is not a percentage. The shown
			// number clears bits 8 and 9, so for example 0x305 & ~0x300 gives 5.
			if (error) {
				activity.resetUploadView();
				Toast.makeText(activity, "Upload failed: " + ErrorParser.parse(progress) + " (" + (progress & ~0x300) + ")",
						Toast.LENGTH_SHORT).show();
				break;
			}
			activity.progressBar.setProgress(progress);
			activity.progressText.setText(activity.getString(R.string.progress, progress));
			// Multi-part uploads show "part of total", for example part 1 of 2. A single part
			// shows the plain uploading text.
			if (partsTotal > 1) {
				activity.uploadingText.setText(activity.getString(R.string.dfu_status_uploading_part, part, partsTotal));
				break;
			}
			activity.uploadingText.setText(R.string.dfu_status_uploading);
			break;
		}
	}

	/**
	 * Resets the view, which also clears selectedDevice, and then shows the success toast.
	 */
	static void onTransferCompleted(final IfeverUpdateActivity activity) {
		activity.resetUploadView();
		activity.showToast(R.string.dfu_success);
	}
}
