/*
 * Lets the user choose phone registration, email registration, or login. The int extra "turnto"
 * sets the back target: 1 returns to EntryActivity, and any other value, including the
 * missing-extra default 0, returns to LoginActivity. Every way out finishes this screen.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class RegisterSelectActivity extends Activity implements View.OnClickListener {
    Button phoneRegisterButton;
    Button emailRegisterButton;
    Button loginButton;
    ImageView backImage;
    /**
     * The initial 2 is always replaced in onCreate by the "turnto" extra.
     */
    private int turnTo = 2;

    /**
     * Uses the same turnTo rule as the registert_back icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        super.onBackPressed();

        if (turnTo != 1) {
            intent.setClass(RegisterSelectActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(RegisterSelectActivity.this, EntryActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.registert_back:
                if (turnTo != 1) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, EntryActivity.class);
                    startActivity(intent);
                }

                finish();
                break;
            case R.id.textView1:
                intent.setClass(this, FromLoginRegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.textView2:
                intent.setClass(this, FromLoginEmailRegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.textView3:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // DeviceUtil.screenInches above 9 chooses the register_select_kr layout. Both layouts must
        // define the four ids looked up below.
        if (DeviceUtil.screenInches > 9) {
            setContentView(R.layout.register_select_kr);
        } else {
            setContentView(R.layout.register_select);
        }
        phoneRegisterButton = (Button) findViewById(R.id.textView1);
        emailRegisterButton = (Button) findViewById(R.id.textView2);
        loginButton = (Button) findViewById(R.id.textView3);
        backImage = (ImageView) findViewById(R.id.registert_back);

        backImage.setOnClickListener(this);
        phoneRegisterButton.setOnClickListener(this);
        emailRegisterButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Read after the listeners are set. That order is harmless, because no click can arrive
        // before onCreate returns.
        turnTo = getIntent().getIntExtra("turnto", 0);
    }
}
