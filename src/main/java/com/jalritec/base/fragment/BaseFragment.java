/*
 * Base for screens built as support fragments: onCreateView inflates the subclass's layout, then
 * runs the subclass hooks for views, data and listeners in that order. Resume and pause report the
 * page to the analytics agent, named by the class's simple name.
 */
package com.jalritec.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {

    protected View rootView;
    public Context context;
    protected String tag;

    private void initRootView(LayoutInflater inflater, ViewGroup container){
        this.context = inflater.getContext();
        tag = getClass().getSimpleName();
        int layoutId = getLayoutId();
        rootView = inflater.inflate(layoutId, container, false);
        rootView.setOnTouchListener(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is built and none of the hooks run.
        if (inflater == null || container == null) return null;

        // initRootView must come first: it sets context, tag and rootView, which the hooks below
        // may use.
        initRootView(inflater, container);
        initViews();
        initData();
        initListeners();
        
        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches that reach the root, so they do not fall through to
        // views behind it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        // Page end is reported before super.onPause, mirroring onResume, which reports the start
        // after super.
        MobclickAgent.onPageEnd(tag);
        super.onPause();
    }
}
