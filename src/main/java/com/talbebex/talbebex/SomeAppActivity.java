/*
 * Shows the activity_webgame layout and adds no behavior of its own; onDestroy only defers to the
 * superclass.
 */
package com.talbebex.talbebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SomeAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webgame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
