// Stands for com.yuandi.lbrary.window.BaseWindow: a PopupWindow showing getLayout(), built on first use; type 0 spans the screen's width (bottom sheets), type 1 wraps its content (pop-ups beside a view).
package com.yuandi.lbrary.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseWindow extends PopupWindow {

    private final Activity activity;
    private View view;

    public BaseWindow(Activity activity) {
        this(activity, 0);
    }

    public BaseWindow(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        setWidth(type == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Inflates the layout and runs initUI and setListener, once. */
    public void onCreate() {
        if (view != null) return;
        view = LayoutInflater.from(activity).inflate(getLayout(), null);
        setContentView(view);
        initUI();
        setListener();
    }

    public View getView() {
        onCreate();
        return view;
    }

    public Context getContext() {
        return activity;
    }

    public View bind(int id) {
        return getView().findViewById(id);
    }

    /** Shows the window below view. */
    public void Show(View view) {
        onCreate();
        showAsDropDown(view);
    }

    /** Shows the window below view, moved by x and y pixels. */
    public void Show(View view, int x, int y) {
        onCreate();
        showAsDropDown(view, x, y);
    }

    /** Shows the window at the bottom of view's window. */
    public void ShowBottom(View view) {
        onCreate();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void Hide() {
        dismiss();
    }

    public abstract int getLayout();

    public abstract void initUI();

    public abstract void setListener();
}
