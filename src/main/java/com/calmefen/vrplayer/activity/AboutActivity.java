/*
 * Shows the about screen: a header title, the installed app version, and rows that copy a contact
 * string to the clipboard, open a web page or start a phone call. BaseActivity supplies the layout
 * through getLayoutId and calls the init hooks. initView has to bind the views before initListener
 * writes text into them and before initData registers this activity as the click listener for each
 * row. onClick routes every tap by view id, and onPageResume and onPagePause bracket the visit for
 * analytics page tracking.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ActivityHelper;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {
    private TextView backButton;
    private TextView titleText;
    private TextView versionText;
    private RelativeLayout wechatLayout;
    private RelativeLayout qqGroupLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout websiteLayout;
    private RelativeLayout phoneLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleText = (TextView) findViewById(R.id.tv_header_title);
        versionText = (TextView) findViewById(R.id.tv_version_code);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
        qqGroupLayout = (RelativeLayout) findViewById(R.id.rl_qq_group);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_weibo);
        websiteLayout = (RelativeLayout) findViewById(R.id.rl_website);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
    }

    @Override
    protected void initListener() {
        titleText.setText("关于我们");
        // The version name is read from the installed package and prefixed with V; for example,
        // 1.2.0 is shown as V1.2.0.
        versionText.setText(String.format("V%s", ActivityHelper.getVersionName(context)));
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    protected void onPageResume() {
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPageEnd(className);
    }

    @Override
    public void onClick(View view) {
        // Taps that CommonUtils reports as too soon after the previous one are dropped, so a quick
        // double tap cannot copy twice or open two pages.
        if (!CommonUtils.isFastDoubleClick())
            switch (view.getId()) {
                case R.id.tv_header_back:
                    finish();
                    break;
                case R.id.rl_wechat:
                    // The copied text comes from a string resource, so it can change without
                    // touching this code; the toast then confirms the copy to the user.
                    StringUtils.copyToClipboard(context, getResources().getString(R.string.wechat_public_account));
                    ToastUtils.showToast(context, "微信公众号已复制到剪切板");
                    break;
                case R.id.rl_qq_group:
                    StringUtils.copyToClipboard(context, getResources().getString(R.string.qq_group));
                    ToastUtils.showToast(context, "QQ群已复制到剪切板");
                    break;
                case R.id.rl_weibo:
                    // Each web row passes a fixed URL to CommonUtils.openUrl; this method does not
                    // check whether anything can open it.
                    CommonUtils.openUrl(context, "http://weibo.com/example?refer_flag=1001030101_&is_all=1");
                    break;
                case R.id.rl_website:
                    CommonUtils.openUrl(context, "http://www.app.example");
                    break;
                case R.id.rl_phone:
                    CommonUtils.callPhone(context, "13000000000");
                    break;
            }
    }
}
