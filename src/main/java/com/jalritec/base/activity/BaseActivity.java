/*
 * Gives every screen a common lifecycle: onCreate sets the shared context, theme and layout, then
 * runs the subclass hooks initView, initListener and initData in that order. onResume and onPause
 * forward to the page hooks and to the analytics agent. Every finish and every activity start
 * plays a slide-style transition. showLoading and hideLoading share one lazily created
 * LoadingDialog. The class implements View.OnClickListener without defining onClick, so each
 * concrete subclass must supply it.
 */
package com.jalritec.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalritec.base.R;
import com.jalritec.base.dialog.LoadingDialog;
import com.jalritec.base.util.ActivityHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in initBase, so it is non-null from onCreate onward, including inside
     * all the init hooks.
     */
    public Context context;
    /**
     * Simple name of the runtime subclass, for example "LoginActivity", not "BaseActivity".
     */
    public String className;
    /**
     * 加载时显示的对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * setTheme runs before setContentView so the inflated layout picks up the theme. The layout
     * must be set before initView runs so that subclasses can look up their views.
     */
    private void initBase() {
        context = this;
        className = getClass().getSimpleName();
        ActivityHelper.init(this);
        setTheme(R.style.ActivityNoActionBar);
        setContentView(getLayoutId());
        // 开启push应用统计
        PushAgent.getInstance(context).onAppStart();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void onPageResume();

    protected abstract void onPagePause();

    /**
     * Creates the dialog on first use and reuses it afterwards. Does nothing once the activity is
     * finishing.
     */
    public void showLoading() {
        if (this.isFinishing()) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading never created the dialog or if the activity is finishing.
     */
    public void hideLoading() {
        if (this.isFinishing()) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onPause() {
        // The subclass hook runs before the analytics pause and super.onPause. onResume keeps the
        // reverse order: super first, the hook after.
        onPagePause();
        MobclickAgent.onPause(context);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
        MobclickAgent.onResume(context);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the exit animation applies to this finish.
        overridePendingTransition(R.anim.still_center, R.anim.push_left_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start overload applies the same entry animation, so the new screen slides in the
        // same way whichever overload is used.
        overridePendingTransition(R.anim.push_left_in, R.anim.still_center);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.still_center);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.still_center);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.still_center);
    }
}
