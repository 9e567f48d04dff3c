package com.prirovel.xswsdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * <p>Description:</p>
 * <p> SDK的主界面</p>
 */

public class XswActivity extends AppCompatActivity {
}
