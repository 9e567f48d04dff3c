/*
 * Splash screen that plays a VideoAdUtil ad into fl and then opens LoginActivity. The first ad
 * callback moves on whatever its result, and loadAdOnly keeps later callbacks from navigating
 * again. onResume also navigates when isOnPause is set, which onPause does only while isClick is
 * true.
 */
package com.talbebex.talbebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talbebex.talbebex.util.VideoAdUtil;

public class Welcome extends FragmentActivity {

    private boolean isOnPause = false;
    private FrameLayout fl;
    private Activity activity ;
    private boolean isClick = false;
    private boolean isADClick = false;
    boolean cangoto = true;
    private boolean loadAdOnly = false;
    ImageView toimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        fl = findViewById(R.id.fl);
        toimage = findViewById(R.id.toimage);
        // Posting to fl defers the ad until onCreate has returned and the view's message queue
        // runs, so the container is attached.
        fl.post(new Runnable() {
            @Override
            public void run() {
                new VideoAdUtil("开屏广告",Welcome.this,fl) {
                    @Override
                    protected void onback(String s) {
                        if(!loadAdOnly){
                            goToMainActivity();
                            loadAdOnly = true;
                        }
                    }
                }.start();
            }
        });
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Clears the ad views and shows toimage before finishing this activity.
        fl.removeAllViews();
        toimage.setVisibility(View.VISIBLE);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnPause) {
            goToMainActivity();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isClick) {
            isOnPause = true;
        }
    }
}
