package com.talbebex.talbebex;

import androidx.appcompat.app.AppCompatActivity;

public class DAPP extends AppCompatActivity {
}
