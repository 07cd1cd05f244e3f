/*
 * Collects a child's profile (nickname, age, sex, birthday, height, weight and a head photo) and
 * either posts it as a new child, posts an update for an existing one, or saves it locally.
 * onCreate wires the views and, when the "homeFregment" pref is 1 and the "&"-joined record chosen
 * by the "isChecked" pref is non-empty, fills the form from that record. Choosing a photo runs as
 * a chain of activity results: the camera (3023) or the gallery (3021) leads to a crop request
 * (3033 or 3), and the cropped bitmap becomes headerBitmap. The age, sex, height and weight popups
 * share pickerClickListener, and saving validates the form, sends multipart params and closes the
 * screen.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.db.BabyDao;
import com.vp.fever.util.BitmapUtil;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.NetworkUtil;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.view.BankPickerPopup;
import com.vp.fever.view.ConfirmDialog;
import com.vp.fever.view.HeightPickerPopup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加宝宝信息
 * 
 */
public class AddBadyActivty extends Activity implements OnClickListener {

	private ImageView sava;// 保存
	private ImageView add_back;// 取消

	ImageView addHeader;
	EditText inNiCheng_et;
	private TextView nicheng_text;
	EditText age_et;
	TextView sex_text;
	TextView height_text;
	TextView weight_text;
	private LinearLayout inNiCheng_layout;
	private LinearLayout age_layout;
	private LinearLayout sex_layout;
	private LinearLayout height_layout;
	private LinearLayout weight_layout;
	TextView shengri_text;

	BankPickerPopup choicePopup;
	HeightPickerPopup heightWeightPopup;

	/**
	 * sex is "0" when the women label is shown and "1" otherwise; onCreate sets it to "1" before
	 * any saved record is read.
	 */
	String sex, badyInfo2, badyInfo3, badyInfo4;

	Bitmap headerBitmap;

	private RequestParams requestParams;

	private RequestHandle requestHandle;

	/** 拍摄照片的SD卡 **/
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/** 拍摄照片的文件 **/
	private File photoFile;

	/**
	 * Created only when dialog 1 is built, so the picker's initial date is the date at that
	 * moment.
	 */
	private Calendar calendar = null;

	/**
	 * Zero means no birthday has been set; onCreate fills these from a saved record, and saving
	 * replaces all three with a fixed default if any one is still zero.
	 */
	int year = 0;
	int month = 0;
	int day = 0;

	String age;
	String sexLabel;
	String heightLabel;
	String weightLabel;

	String paddedMonth = "";
	String paddedDay = "";
	/**
	 * Splits the saved record into nickname, age, sex, birthday, height, weight and child id, at
	 * indexes 0 to 6.
	 */
	String separator = "&";

	List childList;
	String nickname, height, weight;
	/**
	 * Stays "" unless "isChecked" is 1 to 4; getStringPref is given null as its fallback, so
	 * onCreate checks for both null and "".
	 */
	String savedInfo = "";

	RequestHandle loginHandle;
	/**
	 * Creation time in milliseconds, later used as the latest date the birthday picker allows.
	 */
	private long startTime;

	/**
	 * Field 6 of the saved record; it is sent as "childid" on an online update or passed to
	 * saveBaby offline.
	 */
	private String childId = "";

	BabyDao childRepository;

	Bitmap headBitmap1 = null;
	Bitmap headBitmap2 = null;
	Bitmap savedHeaderBitmap;
	Bitmap headBitmap3 = null;
	Bitmap headBitmap4 = null;

	private Handler handler = new AddBabyImageHandler(this);

	Runnable refreshTask = new LoadDisplayHeadRunnable(this);

	Runnable loadFirstHeadTask = new LoadFirstHeadRunnable(this);

	Runnable loadSecondHeadTask = new LoadSecondHeadRunnable(this);

	Runnable loadThirdHeadTask = new LoadThirdHeadRunnable(this);

	Runnable loadFourthHeadTask = new LoadFourthHeadRunnable(this);

	/**
	 * Both popups get this same listener; the "addItemKey" pref written just before each popup
	 * opens is the only value that differs between them.
	 */
	private OnClickListener pickerClickListener = new BabyPickerClickListener(this);

	/**
	 * Posts the given params to the login endpoint, keeps the handle in loginHandle, and hands the
	 * account and password to the response handler.
	 */
	static void requestLogin(AddBadyActivty activity, RequestParams params, String account, String password) {
		activity.loginHandle = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
				new AddBabyLoginResponseHandler(activity, account, password));
	}

	/**
	 * Formats the current time to the second as "IMG_" plus date and time with hyphens, then
	 * ".jpg". The same Date object is formatted twice, so the stored and returned names match; the
	 * stored copy is the name case 3033 uses for the saved PNG.
	 */
	private static String buildPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH-mm-ss");
		DeviceUtil.photoFileName = dateFormat.format(date) + ".jpg";
		return dateFormat.format(date) + ".jpg";

	}

	/**
	 * childList is replaced with an empty list before the request, so the response handler starts
	 * from a fresh list.
	 */
	static void loadChildList(AddBadyActivty activity) {
		activity.childList = new ArrayList();
		HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getChildList.jsp", null,
				new AddBabyChildListResponseHandler(activity));
	}

	/**
	 * 拍照
	 */
	protected final void capturePhoto() {
		try {
			// EXTRA_OUTPUT makes the camera write the full image to photoFile, and case 3023 of
			// onActivityResult crops that file rather than reading the result intent.
			cameraDir.mkdirs();
			photoFile = new File(cameraDir, buildPhotoFileName());
			String logString = "photo name= " + buildPhotoFileName();
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			// Request code 3023 routes the camera result to the crop step in onActivityResult.
			startActivityForResult(captureIntent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 打开相册
	 */
	protected final void pickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// Request code 3021 routes the chosen image to the gallery branch of onActivityResult.
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return here, so headerBitmap and the shown image keep their
		// previous values.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// Camera result: the image is taken from photoFile, not from data. The crop asks for a 1:1
		// square of 100 by 100 pixels with return-data set, so the bitmap comes back in the result
		// extras under code 3033.
		case 3023:
			try {
				Uri uri = Uri.fromFile(photoFile);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 3033);
			} catch (Exception e) {
				Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
			}

			break;
		case 3021:
			// Gallery result: the picked image URI is cropped the same way, and that crop result
			// comes back under code 3.
			if (data != null) {
				Uri uri = data.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("outputFormat", "JPEG");// 返回格式
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 3);
			}
			break;
		case 3:
			try {
				// A null "data" extra leaves both headerBitmap and the shown image unchanged; the
				// view always gets a circular copy, while headerBitmap keeps the square crop.
				headerBitmap = data.getParcelableExtra("data");
				if (headerBitmap != null) {
					addHeader.setImageBitmap(BitmapUtil.toCircle(headerBitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Camera crop result: besides showing the circular image, the square bitmap is written as
		// a PNG into the camera folder under the name buildPhotoFileName stored, but only while
		// external storage is mounted.
		case 3033:

			Bundle extras = data.getExtras();
			if (extras != null) {
				headerBitmap = (Bitmap) extras.get("data");

				addHeader.setImageBitmap(BitmapUtil.toCircle(headerBitmap));

				String mBasePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
				String mFileName = DeviceUtil.photoFileName;
				Bitmap mBitmap = headerBitmap;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File dir = new File(mBasePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File filed = new File(mBasePath, mFileName);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(filed);
						if (null != mBitmap) {
							// PNG is lossless, so the quality value 100 has no effect; the stream
							// is flushed only when compression reports success.
							if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
								fos.flush();

							}

						}
					} catch (FileNotFoundException e) {
						// A file that could not be opened or fully written is deleted so no
						// partial image stays behind.
						filed.delete();
						e.printStackTrace();

					} catch (IOException e) {
						filed.delete();
						e.printStackTrace();

					} finally {
						// Closing runs on every path, including after a failed compress.
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				Toast.makeText(this, "err****", Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_back:
			// A "homeFregment" value of 1 means an existing child is being edited, so leaving asks
			// for confirmation first; otherwise the screen just closes.
			if (1 == PrefsUtil.getIntPref(this, "homeFregment", -1)) {
				ConfirmDialog dialog = new ConfirmDialog(this, new ActivityCloseCallback(this));
				dialog.show();
				dialog.setContent(getString(R.string.giveup_edit));
			} else {
				this.finish();
			}

			break;
		case R.id.sava:
			// From here the age sent to the server or to saveBaby is always "0".
			age = "0";
			if (nickname != null && !nickname.equals("")) {

				if (null == age || age.equals("")) {
					Toast.makeText(this, this.getResources().getString(R.string.age_null), Toast.LENGTH_LONG).show();
					return;
				} else {
					// Without a chosen photo the bundled default head is used, so the
					// "childheader" part is always present.
					if (headerBitmap == null) {
						headerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_head_one2);
					}
					// Saving stops while the height label still reads "0cm" or the weight label
					// "0kg".
					if (height_text.getText().equals("0cm")) {
						Toast.makeText(this, this.getResources().getString(R.string.height_null), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (weight_text.getText().equals("0kg")) {
						Toast.makeText(this, this.getResources().getString(R.string.weight_null), Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// The birthday is sent unpadded as year-month-day, so month 3 and day 7 go out
					// as "-3-7".
					if (year == 0 || month == 0 || day == 0) {
						year = 2014;
						month = 10;
						day = 1;
					}
					requestParams = new RequestParams();
					requestParams.put("childnickname", nickname);
					requestParams.put("childage", age);
					requestParams.put("childsex", sex);
					requestParams.put("childweight", weight);
					requestParams.put("childheight", height);
					requestParams.put("childbirthday", year + "-" + month + "-" + day);
					// The header is attached as a stream of the bytes from toJpegBytes, under the
					// file name "header.png".
					requestParams.put("childheader", new ByteArrayInputStream(BitmapUtil.toJpegBytes(headerBitmap)),
							"header.png");

					int isHomeFregment = PrefsUtil.getIntPref(this, "homeFregment", -1);
					// Edit mode: online it posts an update that includes childid; offline it saves
					// locally with the header as Base64 PNG. Both paths then reach finish().
					if (1 == isHomeFregment) {
						if (NetworkUtil.isConnected(this)) {
							requestParams.put("childid", childId);

							requestHandle = HttpClientUtil.postAlt(
									"http://203.0.113.10:8080/TemperatureApp/updateChild.do", requestParams,
									new UpdateChildHttpHandler(this));
						} else {
							childRepository.saveBaby(nickname, age, height, sex, weight,
									BitmapUtil.toBase64Png(headerBitmap), year + "-" + month + "-" + day, childId);
						}

					} else {
						// Add mode needs the network; offline it shows a toast and returns, so the
						// screen stays open with its input.
						if (NetworkUtil.isConnected(this)) {
							requestHandle = HttpClientUtil.postAlt(
									"http://203.0.113.10:8080/TemperatureApp/addChild.do", requestParams,
									new AddBabyResponseHandler(this));
						} else {
							Toast.makeText(this, R.string.network_err, Toast.LENGTH_LONG).show();
							return;
						}
					}

				}
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.nicheng_null), Toast.LENGTH_LONG).show();
				return;
			}

			// The screen closes as soon as the request is started, without waiting for its
			// response.
			this.finish();
			break;
		case R.id.addHeader:

			// The chooser offers photo and gallery in a single-choice list;
			// PhotoPickerClickListener receives the chosen index.
			ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light);

			String cancelString = this.getString(R.string.btnnegative);

			final String[] addPhoto = { this.getString(R.string.photo), this.getString(R.string.gallery) };
			final ArrayAdapter<String> numberAdapter = new ArrayAdapter<String>(ctw,
					android.R.layout.simple_list_item_1, addPhoto);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle(R.string.set_header);
			builder.setSingleChoiceItems(numberAdapter, -1, new PhotoPickerClickListener(this));
			builder.setNegativeButton(cancelString, new PhotoPickerCancelListener(this));
			AlertDialog dlg = builder.create();
			dlg.show();

			break;
		// Swaps the read-only nickname label for the editable field.
		case R.id.incheng_layout:
			inNiCheng_et.clearFocus();
			nicheng_text.setVisibility(View.GONE);
			inNiCheng_et.setVisibility(View.VISIBLE);

			break;
		case R.id.age_layout:

			((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			inNiCheng_et.clearFocus();
			age_et.clearFocus();
			// addItemKey 1 marks the age picker; the sex, height and weight cases below write 2, 3
			// and 4.
			PrefsUtil.putIntPref(this, "addItemKey", 1);

			choicePopup = new BankPickerPopup(this, pickerClickListener);
			choicePopup.showAtLocation((View) this.findViewById(R.id.addbady_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.sex_layout:
			// 设置性别

			((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(age_et.getWindowToken(), 0);
			inNiCheng_et.clearFocus();
			age_et.clearFocus();
			PrefsUtil.putIntPref(this, "addItemKey", 2);

			choicePopup = new BankPickerPopup(this, pickerClickListener);
			choicePopup.showAtLocation((View) this.findViewById(R.id.addbady_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		// showDialog(1) builds the dialog through onCreateDialog on first use, and Activity reuses
		// that managed dialog on later calls.
		case R.id.shengri_text:
			// 设置生日
			showDialog(1);

			break;
		case R.id.height_layout:
			// 设置身高
			inNiCheng_et.clearFocus();
			PrefsUtil.putIntPref(this, "addItemKey", 3);

			heightWeightPopup = new HeightPickerPopup(this, pickerClickListener);
			heightWeightPopup.showAtLocation((View) this.findViewById(R.id.addbady_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.weight_layout:
			// 设置体重
			inNiCheng_et.clearFocus();
			PrefsUtil.putIntPref(this, "addItemKey", 4);

			heightWeightPopup = new HeightPickerPopup(this, pickerClickListener);
			heightWeightPopup.showAtLocation((View) this.findViewById(R.id.addbady_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add);
		startTime = System.currentTimeMillis();
		sava = (ImageView) findViewById(R.id.sava);
		add_back = (ImageView) findViewById(R.id.add_back);
		addHeader = (ImageView) findViewById(R.id.addHeader);
		inNiCheng_et = (EditText) this.findViewById(R.id.in_nicheng);
		nicheng_text = (TextView) this.findViewById(R.id.nicheng_text);
		age_et = (EditText) this.findViewById(R.id.age_text);
		sex_text = (TextView) this.findViewById(R.id.sex_text);
		height_text = (TextView) this.findViewById(R.id.height_text);
		weight_text = (TextView) this.findViewById(R.id.weight_text);

		inNiCheng_layout = (LinearLayout) this.findViewById(R.id.incheng_layout);
		age_layout = (LinearLayout) this.findViewById(R.id.age_layout);
		sex_layout = (LinearLayout) this.findViewById(R.id.sex_layout);
		height_layout = (LinearLayout) this.findViewById(R.id.height_layout);
		weight_layout = (LinearLayout) this.findViewById(R.id.weight_layout);
		shengri_text = (TextView) this.findViewById(R.id.shengri_text);

		// 设置监听事件
		inNiCheng_layout.setOnClickListener(this);
		sex_layout.setOnClickListener(this);
		height_layout.setOnClickListener(this);
		weight_layout.setOnClickListener(this);
		shengri_text.setOnClickListener(this);

		add_back.setOnClickListener(this);
		sava.setOnClickListener(this);
		addHeader.setOnClickListener(this);

		inNiCheng_et.addTextChangedListener(new AddBabyTextWatcher(this));

		age_et.addTextChangedListener(new PasswordTextWatcher(this));

		sex = "1";// 设置默认标识值
		childRepository = new BabyDao(this);
		// 尝试获取保存的宝宝信息

		int isChecked = PrefsUtil.getIntPref(this, "isChecked", -1);

		if (1 == isChecked) {
			savedInfo = PrefsUtil.getStringPref(this, "badyInfo", null);
		} else if (2 == isChecked) {
			savedInfo = PrefsUtil.getStringPref(this, "badyInfo2", null);
		} else if (3 == isChecked) {
			savedInfo = PrefsUtil.getStringPref(this, "badyInfo3", null);
		} else if (4 == isChecked) {
			savedInfo = PrefsUtil.getStringPref(this, "badyInfo4", null);
		}

		int isHomeFregment = PrefsUtil.getIntPref(this, "homeFregment", -1);
		// The form is filled only in edit mode with a non-empty record.
		if (1 == isHomeFregment && (savedInfo != null && !savedInfo.equals(""))) {

			// The record must hold at least seven "&"-separated fields in the order given by
			// separator; fewer fields throw an index exception here.
			String[] saved = savedInfo.split(separator);

			nicheng_text.setVisibility(View.VISIBLE);
			inNiCheng_et.setVisibility(View.GONE);
			nicheng_text.setText(saved[0]);
			nickname = saved[0];
			age_et.setText(saved[1]);
			age = saved[1];

			// 设置性别
			if (saved[2].equals("0")) {
				sex_text.setText(this.getString(R.string.women));
				sex = "0";
			} else {
				sex_text.setText(this.getString(R.string.man));
				sex = "1";
			}

			shengri_text.setText(saved[3]);

			// The birthday field must be "year-month-day" with numeric parts, or parseInt throws.
			String[] birthDay = saved[3].toString().split("-");
			year = Integer.parseInt(birthDay[0]);
			month = Integer.parseInt(birthDay[1]);
			day = Integer.parseInt(birthDay[2]);

			height_text.setText(saved[4] + "cm");
			height = saved[4];

			weight_text.setText(saved[5] + "kg");
			weight = saved[5];

			childId = savedInfo.split("&")[6];
			// The stored head is the Base64 string in DeviceUtil.headImage, decoded and made
			// circular; headerBitmap gets its own decoded copy, so saving without a new photo
			// sends this image again.
			savedHeaderBitmap = BitmapUtil.toCircle(BitmapUtil.decodeBase64Bitmap(DeviceUtil.headImage));
			addHeader.setImageBitmap(savedHeaderBitmap);
			headerBitmap = BitmapUtil.toCircle(BitmapUtil.decodeBase64Bitmap(DeviceUtil.headImage));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Opens on today's date.
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new BabyBirthDateListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

			// 设置可选择的最大日期
			try {
				// Reads the dialog's private mDatePicker field by reflection; if the field is
				// missing, the exception is printed and the dialog works without a latest date.
				Field field = dialog.getClass().getDeclaredField("mDatePicker");
				field.setAccessible(true);
				// 要设置的最大日期
				((DatePicker) field.get(dialog)).setMaxDate(startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return dialog;
	}
}
