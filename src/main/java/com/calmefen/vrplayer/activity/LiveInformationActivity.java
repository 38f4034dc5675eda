/*
 * Business-contact screen with a back button, a title and two buttons. One button passes a fixed
 * address and an empty second argument to the mail helper; the other starts a call to a fixed
 * number. initView binds the views, initListener sets the title, and initData makes this activity
 * the click handler, which onClick dispatches by view id. Page start and end are reported to
 * analytics on resume and pause.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util2.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class LiveInformationActivity extends BaseActivity {
    private Button businessEmailButton;
    private Button phoneButton;
    private TextView backButton;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_information;
    }

    @Override
    protected void initView() {
        businessEmailButton = (Button) findViewById(R.id.btn_business_email);
        phoneButton = (Button) findViewById(R.id.btn_phone);
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleText = (TextView) findViewById(R.id.tv_header_title);
    }

    @Override
    protected void initListener() {
        titleText.setText("业务联络");
    }

    @Override
    protected void initData() {
        businessEmailButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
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
        // No fast-repeat filter is applied here, so every tap acts, including repeated ones.
        switch (view.getId()) {
            case R.id.btn_business_email:
                CommonUtils.sendEmail(context, "sales@company.example", "");
                break;
            case R.id.btn_phone:
                CommonUtils.callPhone(context, "13000000000");
                break;
            case R.id.tv_header_back:
                finish();
                break;
        }
    }

}
