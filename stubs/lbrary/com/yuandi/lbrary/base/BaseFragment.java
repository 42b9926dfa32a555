// Stands for com.yuandi.lbrary.base.BaseFragment: a support Fragment that inflates layout() and runs init, initUI, setListener and create once its view exists.
package com.yuandi.lbrary.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public View view_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_layout = inflater.inflate(layout(), container, false);
        return view_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initUI();
        setListener();
        create();
    }

    public View getView_layout() {
        return view_layout;
    }

    /** The inflated layout; callers use it only while the view exists. */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    /** Runs last, once the view is set up. */
    public void create() {
    }

    public abstract int layout();

    public abstract void init();

    public abstract void initUI();

    public abstract void setListener();
}
