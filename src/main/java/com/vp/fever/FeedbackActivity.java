/*
 * Sends free-text feedback to the server. The send button posts the edit field's text as "content"
 * through HttpClientUtil.postAlt, with a FeedbackResponseHandler built with this activity. The
 * back image closes the screen.
 */
package com.vp.fever;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.vp.fever.util.HttpClientUtil;

public class FeedbackActivity extends Activity implements OnClickListener {

	private ImageView backButton;
	private EditText contentEdit;
	private Button sendButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			this.finish();
			break;
		case R.id.btn_send_ok:
			// The text is sent as typed, with no trimming or emptiness check, and the request
			// handle is not kept.
			String content = contentEdit.getText().toString();
			
			RequestParams params = new RequestParams();
			params.add("content",content);
			HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/opinion.jsp", params,
					new FeedbackResponseHandler(FeedbackActivity.this));
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		backButton = (ImageView) findViewById(R.id.feedback_back);
		contentEdit = (EditText) findViewById(R.id.feedback_mess);
		sendButton = (Button) findViewById(R.id.btn_send_ok);
		// These three calls let the feedback box wrap onto several lines instead of scrolling
		// sideways.
		contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentEdit.setSingleLine(false);
		contentEdit.setHorizontallyScrolling(false);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
}
