/*
 * Side menu for the app. It inflates a layout chosen by locale, wires every row to this fragment's
 * click and long-click handlers, and routes taps to the host's switchFragment, to other activities
 * or to confirmation dialogs. The host must be both a MenuCallback and a MainActivity, which
 * onAttach enforces. Up to four baby slots are driven by the preference strings badyInfo to
 * badyInfo4 and by isChecked, which records the selected slot 1–4; onActivityCreated reads it and
 * each slot tap rewrites it. Login and baby deletion go through HttpClientUtil, with handlers that
 * receive this fragment.
 */
package com.vp.fever.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.AddBadyActivty;
import com.vp.fever.DeviceUtil;
import com.vp.fever.EntryActivity;
import com.vp.fever.MainActivity;
import com.vp.fever.R;
import com.vp.fever.db.BabyDao;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

/**
 * 
 * 显示菜单的Fragment
 * 
 */
public final class MenuFragment extends Fragment implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Set in onAttach; each switchFragment call checks it for null first.
	 */
	private MenuCallback menuCallback;
	private GestureDetector gestureDetector;
	private LinearLayout myBadyLayout,addBadyLayout;
	/**
	 * Same object as menuCallback, cast to MainActivity so that slot taps can call
	 * updateHeaderImage.
	 */
	MainActivity mainActivity;
	private LinearLayout homeLayout,alertLayout,exitLayout,helpLayout,settingLayout;
	TextView loginText,usernameText;
	LinearLayout badyOneLayout,badyTwoLayout,badyThreeLayout,badyFourLayout;   //四个宝贝栏
	/**
	 * &-separated baby records; AvatarLoadTask builds its URL from the eighth field of badyInfo.
	 */
	String badyInfo,badyInfo2,badyInfo3,badyInfo4;
	private ImageView logoImage;
	LinearLayout logoutLayout;
	private ImageView headerOne,headerTwo,headerThree,headerFour;    //宝贝头像
	private TextView badyToggleText;
	private ScrollView menuScroll;
	/**
	 * Selection markers for the four slots: the selected slot shows btn_select_people and the rest
	 * show pic_default_peopel.
	 */
	ImageView deleteOne,deleteTwo,deleteThree,deleteFour;    //选择标识
	/**
	 * Server image URLs built in onActivityCreated from the eighth field of each stored record;
	 * each stays null while its record is missing or empty.
	 */
	private String badyPath,badyPath2,badyPath3,badyPath4;
	/**
	 * Titles passed to switchFragment at the same index as the fragment number, e.g. the alert row
	 * sends 1 with menuTitles[1].
	 */
	private String menuTitles[] = { "                     iFever", "                   Alert Set", "                     ",
            "                          mNavMenuTitles", "                         Setting",
            "                         fgbfg"};
	private int currentIndex=-1;
	/**
	 * Starts true, so the first tap on my_bady collapses the list.
	 */
	private boolean badyExpanded=true;
	
	/**
	 * deleteChild replaces this on every call.
	 */
	RequestParams requestParams;
	RequestHandle loginRequest;
	RequestHandle deleteRequest;
	private String fieldSeparator="&";
	BabyDao babyDao;
	/**
	 * Stays null until avatarTask has run and written it; that happens on whichever thread runs
	 * the task.
	 */
	Bitmap avatarOne=null;
	Bitmap avatarTwo=null;
	Bitmap avatarThree=null;
	Bitmap avatarFour=null;
	
	/**
	 * Each task is built with this fragment; avatarTask writes avatarOne from badyInfo.
	 */
	Runnable avatarTask=new AvatarLoadTask(this);
	Runnable avatarTask2=new FirstImageLoader(this);
	Runnable avatarTask3=new SecondImageLoader(this);
	Runnable avatarTask4=new ThirdImageLoader(this);
	
	//删除宝贝的网络请求
	void deleteChild(int index, String childId) {
		requestParams = new RequestParams();
		requestParams.put("childid", childId);
		deleteRequest = HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/deleteChild.jsp", requestParams,
				new DeleteBabyHandler(this, index, childId));
	}
	
	/**
	 * Posts the given params to the login page with a ResultHandler; unlike the overload below, it
	 * passes no credentials on to be stored.
	 */
	void login(RequestParams params) {
		getActivity();
		loginRequest = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
				new ResultHandler(this));
	}
	
	/**
	 * LoginResponseHandler writes username and password to preferences only when the server
	 * answers with result "true".
	 */
	void login(RequestParams params, String username, String password) {
		getActivity();
		loginRequest = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
				new LoginResponseHandler(this, username, password));
	}
	
	/**
	 * Confirmation for deleting slot 1 to 4: the slot number goes to DeleteConfirmListener, and
	 * cancel goes to DeleteCancelListener, both bound to this fragment.
	 */
	private void showDeleteDialog(final int slot) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
				getActivity());
		confirmDialog.setMessage(R.string.menu_delect);
		confirmDialog.setTitle(R.string.menu_delecttitle);
		confirmDialog.setPositiveButton(R.string.btnpositive,
				new DeleteConfirmListener(this, slot));
		confirmDialog.setNegativeButton(R.string.btnnegative,
				new DeleteCancelListener(this));
		AlertDialog alertDialog=confirmDialog.create();
		alertDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gestureDetector = new GestureDetector(this);
		View view = null;
		// Picks the layout by country code: HK uses fragment_menu, KR and RU have their own
		// layouts, and any other country, e.g. US, falls to fragment_menu_rightside. Every layout
		// must contain each id looked up below, or findViewById returns null and registering a
		// listener throws.
		String country_code = getResources().getConfiguration().locale.getCountry();
		if (country_code.equals("CN") || country_code.equals("TW") || country_code.equals("HK"))
        {
			view = inflater.inflate(R.layout.fragment_menu, null);
        }
		else if (country_code.equals("KR"))
		{
			view = inflater.inflate(R.layout.fragment_menu_rightside_kr, null);
		}
		else if (country_code.equals("RU")){
				view = inflater.inflate(R.layout.fragment_menu_rightside_ru, null);
		}
		else
		{
			view = inflater.inflate(R.layout.fragment_menu_rightside, null);
		}
		
		myBadyLayout=(LinearLayout)view.findViewById(R.id.my_bady);
		homeLayout=(LinearLayout)view.findViewById(R.id.shouye);
		alertLayout=(LinearLayout)view.findViewById(R.id.baojing);
		exitLayout=(LinearLayout)view.findViewById(R.id.jiechu);
		helpLayout=(LinearLayout)view.findViewById(R.id.bangzhu);
		settingLayout=(LinearLayout)view.findViewById(R.id.shezhi);
		usernameText=(TextView)view.findViewById(R.id.login_username);
		badyToggleText=(TextView)view.findViewById(R.id.badyZhuan);
		menuScroll=(ScrollView)view.findViewById(R.id.menu_scroll);
		addBadyLayout=(LinearLayout)view.findViewById(R.id.addBady);
		badyOneLayout=(LinearLayout)view.findViewById(R.id.bady_one);
		badyTwoLayout=(LinearLayout)view.findViewById(R.id.bady_two);
		badyThreeLayout=(LinearLayout)view.findViewById(R.id.bady_three);
		badyFourLayout=(LinearLayout)view.findViewById(R.id.bady_four);
		deleteOne=(ImageView)view.findViewById(R.id.delete);
		deleteTwo=(ImageView)view.findViewById(R.id.delete2);
		deleteThree=(ImageView)view.findViewById(R.id.delete3);
		deleteFour=(ImageView)view.findViewById(R.id.delete4);
		loginText=(TextView)view.findViewById(R.id.login_or_username);
		logoutLayout=(LinearLayout)view.findViewById(R.id.logout);
		logoImage=(ImageView)view.findViewById(R.id.logo_menu);
		headerOne = (ImageView)view.findViewById(R.id.one_header);
		headerTwo = (ImageView)view.findViewById(R.id.two_header);
		headerThree = (ImageView)view.findViewById(R.id.three_header);
		headerFour = (ImageView)view.findViewById(R.id.four_header);
		// All rows share this fragment as listener, and onClick and onLongClick dispatch on the
		// view id. Only the four baby slots get long-click handling.
		addBadyLayout.setOnClickListener(this);
		myBadyLayout.setOnClickListener(this);
		badyOneLayout.setOnClickListener(this);
		badyTwoLayout.setOnClickListener(this);
		badyThreeLayout.setOnClickListener(this);
		badyFourLayout.setOnClickListener(this);
		badyOneLayout.setOnLongClickListener(this);
		badyTwoLayout.setOnLongClickListener(this);
		badyThreeLayout.setOnLongClickListener(this);
		badyFourLayout.setOnLongClickListener(this);
		
		homeLayout.setOnClickListener(this);
		alertLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		loginText.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		logoImage.setOnClickListener(this);

		return view;

	}

	/**
	 * Both casts must succeed; a host that fails either one gets a ClassCastException before
	 * super.onAttach runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			menuCallback = (MenuCallback) activity;
			mainActivity=(MainActivity)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The DAO needs the activity, so it is created here, before any click can reach the
		// addBady case that uses it.
		babyDao=new BabyDao(getActivity());

		String info=PrefsUtil.getStringPref(getActivity(), "badyInfo", null);
		String info2=PrefsUtil.getStringPref(getActivity(), "badyInfo2", null);
		String info3=PrefsUtil.getStringPref(getActivity(), "badyInfo3", null);
		String info4=PrefsUtil.getStringPref(getActivity(), "badyInfo4", null);
		// One try covers all four records. A record with fewer than eight fields, e.g. "a&b&c"
		// splitting into three parts, throws at temps[7] and skips every later path. String.split
		// also drops trailing empty fields, so a record that ends in empty fields can fall short
		// the same way.
		try{
		//第8个字段是服务器上的图片路径
		if((info!=null)&&(!(info.equals("")))){
			String[] temps=info.split(fieldSeparator);
			badyPath="http://203.0.113.10:8080"+temps[7];
		}
		if((info2!=null)&&(!(info2.equals("")))){
			String[] temps=info2.split(fieldSeparator);
			badyPath2="http://203.0.113.10:8080"+temps[7];
		}
		if((info3!=null)&&(!(info3.equals("")))){
			String[] temps=info3.split(fieldSeparator);
			badyPath3="http://203.0.113.10:8080"+temps[7];
		}
		if((info4!=null)&&(!(info4.equals("")))){
			String[] temps=info4.split(fieldSeparator);
			badyPath4="http://203.0.113.10:8080"+temps[7];
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
        // -1 means isChecked was never set; it is treated as slot 1 and written back, so later
        // reads see 1. A value outside 1–4 marks no slot.
        int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
        if(checked == -1 || checked == 1)
        {
        	PrefsUtil.putIntPref(getActivity(), "isChecked", 1);
            deleteOne.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
        }
        else if(checked == 2)
        {
        	deleteTwo.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
        }
        else if(checked == 3)
        {
        	deleteThree.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
        }
        else if(checked == 4)
        {
        	deleteFour.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
        }	
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_bady:
			// Both login and loginSuccess must equal 1, otherwise only the nologin toast is shown;
			// LoginResponseHandler sets both on a successful login.
			if ((1 == PrefsUtil.getIntPref(getActivity(), "login", -1))
							&& (1 == PrefsUtil.getIntPref(getActivity(), "loginSuccess", -1))) {
					// Collapsing hides the add row and all four slots. Expanding shows the add
					// row, reads the four records from preferences again and shows only the slots
					// whose record is non-null and non-empty.
					if (badyExpanded) {
						badyToggleText.setBackground(getResources().getDrawable(R.drawable.able));
						addBadyLayout.setVisibility(View.GONE);
						badyOneLayout.setVisibility(View.GONE);
						badyTwoLayout.setVisibility(View.GONE);
						badyThreeLayout.setVisibility(View.GONE);
						badyFourLayout.setVisibility(View.GONE);
						
						
						badyExpanded=false;
					} else {
						badyToggleText.setBackground(getResources().getDrawable(R.drawable.able_down));
						addBadyLayout.setVisibility(View.VISIBLE);
						String badyinfo=PrefsUtil.getStringPref(getActivity(), "badyInfo",null);
						String badyinfo2=PrefsUtil.getStringPref(getActivity(), "badyInfo2",null);
						String badyinfo3=PrefsUtil.getStringPref(getActivity(), "badyInfo3",null);
						String badyinfo4=PrefsUtil.getStringPref(getActivity(), "badyInfo4",null);
						
						if((badyinfo!=null)&&(!(badyinfo.equals("")))){
							badyOneLayout.setVisibility(View.VISIBLE);
						}
						
						if((badyinfo2!=null)&&(!(badyinfo2.equals("")))){
							badyTwoLayout.setVisibility(View.VISIBLE);
						}
						
						if((badyinfo3!=null)&&(!(badyinfo3.equals("")))){
							badyThreeLayout.setVisibility(View.VISIBLE);
						}
						
						if((badyinfo4!=null)&&(!(badyinfo4.equals("")))){
							badyFourLayout.setVisibility(View.VISIBLE);
						}
						
						badyExpanded=true;
					}
				    
				}
			   else{
					Toast.makeText(getActivity(), getResources().getString(R.string.nologin), Toast.LENGTH_LONG).show();
				}
		    
			break;
		case R.id.bady_one:
			{
				deleteOne.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
				deleteTwo.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteThree.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteFour.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
				PrefsUtil.putIntPref(getActivity(), "save_state", checked);
				PrefsUtil.putIntPref(getActivity(), "isChecked", 1);
				mainActivity.updateHeaderImage();
				
			}
			break;
		case R.id.bady_two:
			{	
				deleteTwo.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
				deleteOne.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteThree.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteFour.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
				PrefsUtil.putIntPref(getActivity(), "save_state", checked);
				PrefsUtil.putIntPref(getActivity(), "isChecked", 2);
				mainActivity.updateHeaderImage();
			}
			break;
		case R.id.bady_three:
			{	
				deleteThree.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
				deleteOne.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteTwo.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteFour.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
				PrefsUtil.putIntPref(getActivity(), "save_state", checked);
				PrefsUtil.putIntPref(getActivity(), "isChecked", 3);
				mainActivity.updateHeaderImage();
			}
			break;
		case R.id.bady_four:
			{	
				deleteFour.setBackground(getResources().getDrawable(R.drawable.btn_select_people));
				deleteOne.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteTwo.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				deleteThree.setBackground(getResources().getDrawable(R.drawable.pic_default_peopel));
				int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
				PrefsUtil.putIntPref(getActivity(), "save_state", checked);
				PrefsUtil.putIntPref(getActivity(), "isChecked", 4);
				mainActivity.updateHeaderImage();
			}
			break;
		// The home row and the logo both open fragment index 0.
		case R.id.shouye:
		case R.id.logo_menu:
			if (menuCallback != null) {
				menuCallback.switchFragment(0, menuTitles[0]);
			}
			break;
		case R.id.baojing:
			if (menuCallback != null) {
				menuCallback.switchFragment(1, menuTitles[1]);
			}
			break;
		// jiechu sends index 3 and bangzhu sends index 2, so the index order does not follow the
		// row order.
		case R.id.jiechu:
			if (menuCallback != null) {
				menuCallback.switchFragment(3, menuTitles[3]);
			}
			break;
		case R.id.bangzhu:
			if (menuCallback != null) {
				menuCallback.switchFragment(2, menuTitles[2]);
			}
			break;
		case R.id.shezhi:
			if (menuCallback != null) {
				menuCallback.switchFragment(4, menuTitles[4]);
			}
			break;
		// Guarded by the same two login flags. Exactly four babies in the DAO shows the
		// bady_num_four toast; any other count sets homeFregment to 0 and then starts
		// AddBadyActivty. A DAO exception is printed and nothing opens.
		case R.id.addBady:
			if ((1 == PrefsUtil.getIntPref(getActivity(), "login", -1))
					&& (1 == PrefsUtil.getIntPref(getActivity(), "loginSuccess", -1))) {
				try{
				if(babyDao.getAll().size()==4){
					Toast.makeText(getActivity(), R.string.bady_num_four, Toast.LENGTH_LONG).show();
				}
				else{
					PrefsUtil.putIntPref(getActivity(), "homeFregment", 0);
			        Intent addBabyIntent = new Intent();
				    addBabyIntent.setClass(getActivity(),AddBadyActivty.class);
				    startActivity(addBabyIntent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.nologin), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.login_or_username:
			// Writes the turntoentry preference before EntryActivity starts.
			DeviceUtil.putPref(getActivity(), "turntoentry","");
			Intent intent=new Intent();
			intent.setClass(getActivity(), EntryActivity.class);
			startActivity(intent);
			break;
		case R.id.logout:
			// Logout goes through a confirmation dialog; LogoutClickListener and
			// LogoutCancelListener both receive this fragment.
			AlertDialog.Builder confirmDialog=new AlertDialog.Builder(
					getActivity());
			confirmDialog.setMessage(R.string.menu_logout);
			confirmDialog.setTitle(R.string.menu_logouttitle);
			confirmDialog.setPositiveButton(R.string.btnpositive,new LogoutClickListener(this));
			confirmDialog.setNegativeButton(R.string.btnnegative,new LogoutCancelListener(this));
			AlertDialog alertDialog=confirmDialog.create();
			alertDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Counts a horizontal fling as handled when start and end x differ by more than 50 pixels
	 * either way. E.g. 300 to 200 gives 100, handled; 300 to 260 gives 40, not handled. Velocity
	 * and vertical movement are ignored, and no state changes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean handled = false;
		if (e1.getX() - e2.getX() > 50) {
			handled = true;
		} else if (e1.getX() - e2.getX() < -50) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Hands the event to gestureDetector, whose result decides whether the touch is consumed; the
	 * detector then calls the gesture callbacks above.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		event.getAction();
		return this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * Opens the delete dialog for the long-pressed slot, 1 to 4. It returns true for every view,
	 * which consumes the long press so the slot's click handler does not also fire.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.bady_one:
			showDeleteDialog(1);
			break;
		case R.id.bady_two:
			showDeleteDialog(2);
			break;
		case R.id.bady_three:
			showDeleteDialog(3);
			break;
		case R.id.bady_four:
			showDeleteDialog(4);
			break;
		default:
			break;
		}
		return true;
	}
	

}
