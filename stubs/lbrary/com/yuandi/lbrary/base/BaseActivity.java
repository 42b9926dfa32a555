// Stands for com.yuandi.lbrary.base.BaseActivity: a FragmentActivity that sets its layout, then runs initUI and setListener.
package com.yuandi.lbrary.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getStatus()) {
            // the status bar takes the theme's primary colour, the colour of the title bars
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
                getWindow().setStatusBarColor(value.data);
            }
        }
        setContentView(layout());
        initUI();
        setListener();
    }

    /** Whether the status bar is coloured. */
    public boolean getStatus() {
        return true;
    }

    public abstract int layout();

    public abstract void initUI();

    public abstract void setListener();
}
