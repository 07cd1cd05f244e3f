/*
 * Handles the server reply to the login POST that MenuFragment makes with credentials. A request
 * failure, or a JSON reply whose result is not "true", shows the login_fail toast. A result of
 * "true" stores login and loginSuccess as 1, plus the username and password, in preferences; those
 * two flags are what MenuFragment checks before allowing its baby actions.
 */
package com.vp.fever.home;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

//登录网络请求实现类
final class LoginResponseHandler extends AsyncHttpResponseHandler{
	private final String username;
	private final String password;
	final MenuFragment fragment;
	
	LoginResponseHandler(MenuFragment fragment, String username, String password) {
		this.fragment = fragment;
		this.username=username;
		this.password=password;
	}
	
	@Override
    public void onFailure(int statusCode, Throwable error, String content) {
    super.onFailure(statusCode, error, content);
    Toast.makeText(fragment.getActivity(),R.string.login_fail,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        // A null body does nothing. A body that is not JSON, or that lacks result, throws
        // JSONException, which is only printed; in neither case is a toast shown or anything
        // stored.
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                String result = json.getString("result");

                if (result.equals("true")) {
                	PrefsUtil.putIntPref(fragment.getActivity(), "login", 1);
                	PrefsUtil.putIntPref(fragment.getActivity(), "loginSuccess", 1);
        			PrefsUtil.putStringPref(fragment.getActivity(), "username", username);
        			PrefsUtil.putStringPref(fragment.getActivity(), "password", password);
        			

                }else{
               	 Toast.makeText(fragment.getActivity(),R.string.login_fail,Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace(); 
            }
        }
    }
}
