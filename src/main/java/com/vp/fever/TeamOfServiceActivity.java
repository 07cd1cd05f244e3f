/*
 * Shows the service layout opened from the registration screen. Its back image only finishes this
 * activity, so the registration screen, which was not finished, appears again with its inputs
 * intact.
 */
package com.vp.fever;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class TeamOfServiceActivity extends Activity {
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service);

        backImage = (ImageView) findViewById(R.id.team_service_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
