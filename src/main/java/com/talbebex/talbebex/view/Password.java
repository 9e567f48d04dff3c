package com.talbebex.talbebex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talbebex.talbebex.R;

/**
 * Asks for the second password before a money action; the confirm button hands the typed
 * password to onbtnclick. Closing it is left to the caller.
 */
public abstract class Password extends Dialog {

    public Password(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        final EditText pwd = findViewById(R.id.txtPassword);
        findViewById(R.id.negtive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling never calls onbtnclick.
                cancel();
            }
        });
        findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open, and empty input is passed on too; checking and closing
                // are the caller's job.
                onbtnclick(pwd.getText().toString());
            }
        });
    }

    /**
     * Gets the typed text unchanged.
     */
    protected abstract void onbtnclick(String password);
}
