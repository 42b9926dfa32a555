// Stands for com.yuandi.lbrary.base.BaseDialog: a Dialog showing layout(), set up by initUI and setListener when first shown.
package com.yuandi.lbrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout());
        initUI();
        setListener();
    }

    public abstract int layout();

    public abstract void initUI();

    public abstract void setListener();
}
